/*
 * Holds one step of a sequencer: its order, operation name, timeout text and the
 * ConnectorDestination that serves it. The interface, unit, service, SA and whole names are read
 * through that destination on each call, so replacing it with setConnectorDestination changes them
 * all.
 */
package com.beldador.cbesb.common.sa.service;

public class SequencerService {
	/**
	 * A new step defaults to order 0, an empty operation and timeout "0". The timeout stays a
	 * string and is never parsed here.
	 */
	private int order = 0;
	private String operation = "";
	private String timeout = "0";

	private ConnectorDestination connectorDestination = null;

	public SequencerService(ConnectorDestination connectorDestination) {
		this.connectorDestination = connectorDestination;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getInterfaceName() {
		return this.connectorDestination.getInterfaceName();
	}

	public String getSuName() {
		return this.connectorDestination.getSuName();
	}

	public String getServiceName() {
		return this.connectorDestination.getServiceName();
	}

	public String getSaName() {
		return this.connectorDestination.getSaName();
	}

	public String getWholeName() {
		return this.connectorDestination.getWholeName();
	}

	public ConnectorDestination getConnectorDestination() {
		return connectorDestination;
	}

	public void setConnectorDestination(
			ConnectorDestination connectorDestination) {
		this.connectorDestination = connectorDestination;
	}

}
