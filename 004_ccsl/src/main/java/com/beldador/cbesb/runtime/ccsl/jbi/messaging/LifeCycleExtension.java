/*
 * A component's extension MBean: it sends the notifications of the component's endpoints (state
 * changes, processed messages, JMS events) to the listeners registered on it, and starts, stops,
 * cycles and triggers an endpoint of the component's deployed units by endpoint name.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.JBIException;
import javax.management.NotificationBroadcasterSupport;

public class LifeCycleExtension extends NotificationBroadcasterSupport implements LifeCycleExtensionMBean {
	protected final CbExtendedComponent component;

	public LifeCycleExtension(CbExtendedComponent component) {
		this.component = component;
	}

	protected LifeCycleEndpoint getEndpoint(String endpointName) throws JBIException {
		for (CbServiceUnit su : component.getServiceUnits().values())
			for (CbEndpoint ep : su.getEndpoints().values())
				if (ep instanceof LifeCycleEndpoint && ep.getEndpoint().equals(endpointName))
					return (LifeCycleEndpoint) ep;
		throw new JBIException("No endpoint " + endpointName + " in " + component.getComponentName());
	}

	public void startEndpoint(String endpointName) throws Exception {
		getEndpoint(endpointName).activate();
	}

	public void stopEndpoint(String endpointName) throws Exception {
		getEndpoint(endpointName).deactivate();
	}

	public void cycleEndpoint(String endpointName) throws Exception {
		LifeCycleEndpoint ep = getEndpoint(endpointName);
		ep.deactivate();
		ep.activate();
	}

	public void triggerEndpoint(String endpointName) throws Exception {
		getEndpoint(endpointName).trigger();
	}
}
