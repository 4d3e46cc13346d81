/*
 * The life cycle of a CbExtendedComponent: the component's own, plus the extension MBean, which it
 * registers in the container's MBean server on init (under the component's custom MBean name
 * "LifeCycleExtension") and unregisters on shut down.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.JBIException;
import javax.jbi.component.ComponentContext;
import javax.jbi.component.ComponentLifeCycle;
import javax.management.JMException;
import javax.management.ObjectName;

public class CbExtendedLifeCycle implements ComponentLifeCycle {
	protected final CbExtendedComponent component;
	protected final LifeCycleExtension extensionMBean;
	protected ObjectName extensionMBeanName;

	public CbExtendedLifeCycle(CbExtendedComponent component) {
		this.component = component;
		this.extensionMBean = new LifeCycleExtension(component);
	}

	public Object getExtensionMBean() {
		return extensionMBean;
	}

	public ObjectName getExtensionMBeanName() {
		return extensionMBeanName;
	}

	public void init(ComponentContext ctx) throws JBIException {
		component.init(ctx);
		try {
			extensionMBeanName = ctx.getMBeanNames().createCustomComponentMBeanName("LifeCycleExtension");
			ctx.getMBeanServer().registerMBean(extensionMBean, extensionMBeanName);
		} catch (JMException e) {
			throw new JBIException("Could not register the extension MBean of " + ctx.getComponentName(), e);
		}
	}

	public void start() throws JBIException {
		component.start();
	}

	public void stop() throws JBIException {
		component.stop();
	}

	public void shutDown() throws JBIException {
		component.shutDown();
		try {
			component.getComponentContext().getMBeanServer().unregisterMBean(extensionMBeanName);
		} catch (JMException e) {
			throw new JBIException("Could not unregister " + extensionMBeanName, e);
		}
	}
}
