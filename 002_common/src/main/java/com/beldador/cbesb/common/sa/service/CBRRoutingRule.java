/*
 * Holds one content-based routing rule: an expression, a type, a rule number, a timeout kept as
 * text, and the ConnectorDestination it routes to. The name, interface, service, whole and SA name
 * getters all read through that destination, so they follow whatever setConnectorDestination last
 * stored.
 */
package com.beldador.cbesb.common.sa.service;

public class CBRRoutingRule {

	/**
	 * A fresh rule has an empty expression and type, rule number 0 and timeout "0" until the
	 * setters run.
	 */
	private String expression = "";
	private int ruleNumber = 0;
	private String type = "";
	private String timeout = "0";

	private ConnectorDestination connectorDestination = null;

	public CBRRoutingRule(ConnectorDestination connectorDestination) {
		this.connectorDestination = connectorDestination;
	}

	/**
	 * Uses the destination's service unit name, so a rule built with a null destination throws
	 * NullPointerException here.
	 */
	public String getName() {
		return this.connectorDestination.getSuName();
	}

	public String getExp() {
		return expression;
	}

	public void setExp(String expression) {
		this.expression = expression;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRuleNumber() {
		return ruleNumber;
	}

	public void setRuleNumber(int ruleNumber) {
		this.ruleNumber = ruleNumber;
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

	public String getServiceName() {
		return this.connectorDestination.getServiceName();
	}

	public String getWholeName() {
		return this.connectorDestination.getWholeName();
	}

	public String getSaName() {
		return this.connectorDestination.getSaName();
	}

	public ConnectorDestination getConnectorDestination() {
		return connectorDestination;
	}

	public void setConnectorDestination(ConnectorDestination connectorDestination) {
		this.connectorDestination = connectorDestination;
	}

}
