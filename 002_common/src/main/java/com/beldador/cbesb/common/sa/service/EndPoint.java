/*
 * Describes one endpoint of a service unit: its name, role, string settings, request and reply
 * CcslUpoc lists, maps of routing rules and sequencer services, and an optional destination. The
 * getters return the live collections, so a caller that adds to them changes this endpoint
 * directly.
 */
package com.beldador.cbesb.common.sa.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class EndPoint {

	protected Properties settings = new Properties();

	protected String name = "";

	protected String role = "";

	protected List<CcslUpoc> requests = new ArrayList<CcslUpoc>();

	protected List<CcslUpoc> replys = new ArrayList<CcslUpoc>();

	// cbr endpoint rules
	protected HashMap<String, CBRRoutingRule> ruleMap = new HashMap<String, CBRRoutingRule>();

	// sequencer endpoint services
	protected HashMap<String, SequencerService> serviceMap = new HashMap<String, SequencerService>();

	protected ConnectorDestination connectorDestination = null;

	public String getName() {
		return this.name;
	}

	/**
	 * A null name is ignored, so getName never returns null; the name starts out empty.
	 */
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public Properties getSettings() {
		return this.settings;
	}

	/**
	 * The boolean is stored as the text "true" or "false", because Properties holds strings. A
	 * null name is dropped.
	 */
	public void addSetting(String name, boolean value) {
		if (name == null) {
			return;
		}
		this.settings.setProperty(name, Boolean.toString(value));

	}

	/**
	 * A null name or value is skipped silently because Properties rejects nulls. An existing key
	 * is overwritten.
	 */
	public void addSetting(String name, String value) {
		if (name == null || value == null) {
			return;
		} else {
			this.settings.setProperty(name, value);
		}
	}

	public void addRequest(CcslUpoc ccslUpoc) {
		requests.add(ccslUpoc);
	}

	public List<CcslUpoc> getRequests() {
		return requests;
	}

	public void addReply(CcslUpoc ccslUpoc) {
		replys.add(ccslUpoc);
	}

	public List<CcslUpoc> getReplys() {
		return replys;
	}

	/**
	 * The comparison ignores case. Unlike PropertyUtil, a role such as "both" matches neither this
	 * method nor isConumer.
	 */
	public boolean isProvider() {
		return getRole().equalsIgnoreCase("provider");
	}

	public boolean isConumer() {
		return getRole().equalsIgnoreCase("consumer");
	}

	public ConnectorDestination getConnectorDestination() {
		return connectorDestination;
	}

	public void setConnectorDestination(
			ConnectorDestination connectorDestination) {
		this.connectorDestination = connectorDestination;
	}

	public HashMap<String, CBRRoutingRule> getRuleMap() {
		return ruleMap;
	}

	public void setRuleMap(HashMap<String, CBRRoutingRule> ruleMap) {
		this.ruleMap = ruleMap;
	}

	public HashMap<String, SequencerService> getServiceMap() {
		return serviceMap;
	}

	public void setServiceMap(HashMap<String, SequencerService> serviceMap) {
		this.serviceMap = serviceMap;
	}

}
