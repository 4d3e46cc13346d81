/*
 * An endpoint of a deployed unit: where it is (assembly, unit, flow, component), its role
 * ("consumer" or "provider") and state, its message statistics, and its settings when asked for.
 * Ordered by name.
 */
package com.beldador.cbesb.adminconsole.pub;

import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Only setters fill it, and compareTo reads name, so name must be set before any sort: a null name
 * on either side throws NullPointerException, and comparing with anything but a JmxEndpointObj
 * throws ClassCastException.
 */
public class JmxEndpointObj implements IsSerializable, Comparable {
	private String name;
	private String saName;
	private String suName;
	private String flowFileName;
	private String componentName;
	private String role;
	/**
	 * JmxEndpointInfo.isDownStatus reads this: "Started" in any case means up, so "STARTED" is up
	 * while "Stopped" or null is down.
	 */
	private String status;
	/**
	 * Column i of the owning component's displayTitles shows displayValues[i], so index i of one
	 * pairs with index i of the other; this array starts null, unlike properties.
	 */
	private String[] displayValues;
	private long messagesCount;
	/**
	 * A double because a rate can be fractional: for example, 3 messages over 2 seconds gives 1.5.
	 */
	private double messagesPerSecond;
	private long latency;
	/**
	 * Starts as an empty array, so a loop over it needs no null check unless setProperties(null)
	 * is called.
	 */
	private ConsoleEndpointProperty[] properties = new ConsoleEndpointProperty[0];

	public int compareTo(Object o) {
		return name.compareTo(((JmxEndpointObj) o).name);
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSaName() { return saName; }
	public void setSaName(String saName) { this.saName = saName; }
	public String getSuName() { return suName; }
	public void setSuName(String suName) { this.suName = suName; }
	public String getFlowFileName() { return flowFileName; }
	public void setFlowFileName(String flowFileName) { this.flowFileName = flowFileName; }
	public String getComponentName() { return componentName; }
	public void setComponentName(String componentName) { this.componentName = componentName; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String[] getDisplayValues() { return displayValues; }
	public void setDisplayValues(String[] displayValues) { this.displayValues = displayValues; }
	public long getMessagesCount() { return messagesCount; }
	public void setMessagesCount(long messagesCount) { this.messagesCount = messagesCount; }
	public double getMessagesPerSecond() { return messagesPerSecond; }
	public void setMessagesPerSecond(double messagesPerSecond) { this.messagesPerSecond = messagesPerSecond; }
	public long getLatency() { return latency; }
	public void setLatency(long latency) { this.latency = latency; }
	public ConsoleEndpointProperty[] getProperties() { return properties; }
	public void setProperties(ConsoleEndpointProperty[] properties) { this.properties = properties; }
}
