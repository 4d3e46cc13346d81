/*
 * An endpoint of a service unit: its service, endpoint and interface names, its WSDL (as DOM and
 * as a definition), and the connector destination that its consumer side sends to.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.JBIException;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchange.Role;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;

/**
 * Subclasses supply the role, the activation and the processor that CbComponent.dispatch hands
 * each exchange addressed to this endpoint; CbServiceUnit keys the endpoint by
 * EndpointKeyUtil.getKey, and LifeCycleExtension reports getRole as provider or consumer.
 */
public abstract class CbEndpoint {
	protected CbServiceUnit serviceUnit;
	protected QName service;
	protected String endpoint;
	protected QName interfaceName;
	protected Document description;
	protected Definition definition;
	/**
	 * A null connector service name means there is no destination, and setMessageExchangeTarget
	 * throws; a null endpoint name addresses the exchange by service alone.
	 */
	protected QName connectorDestServiceName;
	protected String connectorDestEndpointName;

	public abstract Role getRole();

	public abstract void activate() throws Exception;

	public abstract void deactivate() throws Exception;

	public abstract IExchangeProcessor getProcessor();

	/**
	 * Addresses the exchange to the connector destination: its service, and its endpoint when one
	 * is named and active.
	 */
	public void setMessageExchangeTarget(MessageExchange me) throws JBIException {
		if (connectorDestServiceName == null)
			throw new JBIException("Endpoint " + endpoint + " has no connector destination");
		me.setService(connectorDestServiceName);
		if (connectorDestEndpointName != null) {
			// getEndpoint gives null when no endpoint of that name is active, and the exchange
			// then keeps only the service name set above.
			ServiceEndpoint target = serviceUnit.getComponent().getComponentContext()
					.getEndpoint(connectorDestServiceName, connectorDestEndpointName);
			if (target != null)
				me.setEndpoint(target);
		}
	}

	/**
	 * Delegates to the service unit, so setServiceUnit must be called first or this throws
	 * NullPointerException; the same holds for setMessageExchangeTarget when a destination
	 * endpoint name is set.
	 */
	public String getSaName() {
		return serviceUnit.getSaName();
	}

	public CbServiceUnit getServiceUnit() {
		return serviceUnit;
	}

	public void setServiceUnit(CbServiceUnit serviceUnit) {
		this.serviceUnit = serviceUnit;
	}

	public QName getService() {
		return service;
	}

	public void setService(QName service) {
		this.service = service;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setInterfaceName(QName interfaceName) {
		this.interfaceName = interfaceName;
	}

	public Document getDescription() {
		return description;
	}

	public void setDescription(Document description) {
		this.description = description;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}

	public void setConnectorDestServiceName(QName connectorDestServiceName) {
		this.connectorDestServiceName = connectorDestServiceName;
	}

	public void setConnectorDestEndpointName(String connectorDestEndpointName) {
		this.connectorDestEndpointName = connectorDestEndpointName;
	}
}
