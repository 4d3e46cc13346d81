/*
 * Base of the bus's JBI components. It is its own life cycle and service unit manager: units are
 * deployed by the first of the component's deployers that can deploy them, started and stopped
 * with their endpoints. While the component is started, a thread accepts the exchanges that reach
 * it and hands each, on a pool thread, to the processor of the endpoint it is addressed to; an
 * exchange that fails there is returned with the error, so its sender does not wait for it.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jbi.JBIException;
import javax.jbi.component.Component;
import javax.jbi.component.ComponentContext;
import javax.jbi.component.ComponentLifeCycle;
import javax.jbi.component.ServiceUnitManager;
import javax.jbi.management.DeploymentException;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

public abstract class CbComponent implements Component, ComponentLifeCycle, ServiceUnitManager {
	protected final transient Log logger = LogFactory.getLog(getClass());

	protected ComponentContext context;
	protected DeliveryChannel channel;
	protected Map<String, CbServiceUnit> serviceUnits = new ConcurrentHashMap<String, CbServiceUnit>();
	private CbDeployer[] deployers;
	private volatile boolean running;
	private ExecutorService executor;

	/** The deployers of this component's units, asked in order. */
	protected abstract CbDeployer[] createDeployers();

	public ComponentContext getComponentContext() {
		return context;
	}

	public Map<String, CbServiceUnit> getServiceUnits() {
		return serviceUnits;
	}

	/** The active endpoint of a deployed unit that the service endpoint names, else null. */
	public CbEndpoint findEndpoint(ServiceEndpoint se) {
		String key = EndpointKeyUtil.getKey(se);
		for (CbServiceUnit su : serviceUnits.values())
			if (su.getEndpoints().containsKey(key))
				return su.getEndpoints().get(key);
		return null;
	}

	// Component

	public ComponentLifeCycle getLifeCycle() {
		return this;
	}

	public ServiceUnitManager getServiceUnitManager() {
		return this;
	}

	public Document getServiceDescription(ServiceEndpoint se) {
		CbEndpoint ep = findEndpoint(se);
		return ep == null ? null : ep.getDescription();
	}

	public boolean isExchangeWithConsumerOkay(ServiceEndpoint se, MessageExchange me) {
		return true;
	}

	public boolean isExchangeWithProviderOkay(ServiceEndpoint se, MessageExchange me) {
		return true;
	}

	public ServiceEndpoint resolveEndpointReference(DocumentFragment epr) {
		return null;
	}

	// ComponentLifeCycle

	public ObjectName getExtensionMBeanName() {
		return null;
	}

	public void init(ComponentContext ctx) throws JBIException {
		context = ctx;
	}

	public void start() throws JBIException {
		channel = context.getDeliveryChannel();
		executor = Executors.newCachedThreadPool();
		running = true;
		Thread acceptor = new Thread(this::accept, context.getComponentName() + "-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws JBIException {
		running = false;
		executor.shutdown();
	}

	public void shutDown() throws JBIException {
	}

	private void accept() {
		while (running) {
			try {
				MessageExchange me = channel.accept(500);
				if (me != null)
					executor.execute(() -> dispatch(me));
			} catch (MessagingException e) {
				if (running)
					logger.error("The delivery channel failed", e);
				return;
			}
		}
	}

	protected void dispatch(MessageExchange me) {
		try {
			CbEndpoint ep = findEndpoint(me.getEndpoint());
			if (ep == null)
				throw new JBIException("No endpoint " + EndpointKeyUtil.getKey(me.getEndpoint()) + " in " + context.getComponentName());
			ep.getProcessor().process(me);
		} catch (Exception e) {
			logger.error("Exchange " + me.getExchangeId() + " failed", e);
			try {
				if (ExchangeStatus.ACTIVE.equals(me.getStatus())) {
					me.setError(e);
					channel.send(me);
				}
			} catch (MessagingException ex) {
				logger.error("Could not return exchange " + me.getExchangeId(), ex);
			}
		}
	}

	// ServiceUnitManager

	public String deploy(String suName, String suRootPath) throws DeploymentException {
		if (deployers == null)
			deployers = createDeployers();
		for (CbDeployer deployer : deployers) {
			if (deployer.canDeploy(suName, suRootPath)) {
				serviceUnits.put(suName, deployer.deploy(suName, suRootPath));
				return success("deploy");
			}
		}
		throw new DeploymentException("deploy: no deployer of " + context.getComponentName() + " can deploy " + suName);
	}

	/** After a restart the container initializes units without deploying them again. */
	public void init(String suName, String suRootPath) throws DeploymentException {
		if (!serviceUnits.containsKey(suName))
			deploy(suName, suRootPath);
	}

	public void start(String suName) throws DeploymentException {
		try {
			serviceUnits.get(suName).start();
		} catch (Exception e) {
			throw new DeploymentException("start: " + suName + ": " + e, e);
		}
	}

	public void stop(String suName) throws DeploymentException {
		try {
			serviceUnits.get(suName).stop();
		} catch (Exception e) {
			throw new DeploymentException("stop: " + suName + ": " + e, e);
		}
	}

	public void shutDown(String suName) throws DeploymentException {
	}

	public String undeploy(String suName, String suRootPath) throws DeploymentException {
		serviceUnits.remove(suName);
		return success("undeploy");
	}

	/** The JBI management message of a task that succeeded. */
	private String success(String task) {
		return "<component-task-result xmlns=\"http://java.sun.com/xml/ns/jbi/management-message\"><component-name>"
				+ context.getComponentName() + "</component-name><component-task-result-details><task-result-details>"
				+ "<task-id>" + task + "</task-id><task-result>SUCCESS</task-result></task-result-details>"
				+ "</component-task-result-details></component-task-result>";
	}
}
