/*
 * The system settings (the rows of user 0): the user preferences' defaults plus the alert
 * monitor's ping intervals in seconds and its custom status values.
 */
package com.beldador.cbesb.adminconsole.common;

/**
 * Extends the user settings so one object carries both the defaults and the system-only values.
 * Each value here is a String stored as given, with no parsing or range check, and is null until
 * set.
 */
public class ConsoleSystemSettingInfo extends ConsoleUserSettingInfo {

	private String memoryPingInterval;
	private String licensePingInterval;
	private String serverPingInterval;
	private String saPingInterval;
	private String componentPingInterval;
	private String fileStatusPingInterval;
	/**
	 * Holds all custom status values in one String; nothing here splits it.
	 */
	private String customStatusValues;
	private String errorCountPingInterval;
	/**
	 * The accessors spell this property getJMXPollingInteval and setJMXPollingInteval, with a
	 * capitalized prefix unlike the field.
	 */
	private String jmxPollingInteval;

	public String getMemoryPingInterval() {
		return memoryPingInterval;
	}

	public void setMemoryPingInterval(String memoryPingInterval) {
		this.memoryPingInterval = memoryPingInterval;
	}

	public String getLicensePingInterval() {
		return licensePingInterval;
	}

	public void setLicensePingInterval(String licensePingInterval) {
		this.licensePingInterval = licensePingInterval;
	}

	public String getServerPingInterval() {
		return serverPingInterval;
	}

	public void setServerPingInterval(String serverPingInterval) {
		this.serverPingInterval = serverPingInterval;
	}

	/**
	 * The accessor names write SA in capitals, so bean-style lookups see the property as
	 * SAPingInterval, not saPingInterval.
	 */
	public String getSAPingInterval() {
		return saPingInterval;
	}

	public void setSAPingInterval(String saPingInterval) {
		this.saPingInterval = saPingInterval;
	}

	public String getComponentPingInterval() {
		return componentPingInterval;
	}

	public void setComponentPingInterval(String componentPingInterval) {
		this.componentPingInterval = componentPingInterval;
	}

	public String getFileStatusPingInterval() {
		return fileStatusPingInterval;
	}

	public void setFileStatusPingInterval(String fileStatusPingInterval) {
		this.fileStatusPingInterval = fileStatusPingInterval;
	}

	public String getCustomStatusValues() {
		return customStatusValues;
	}

	public void setCustomStatusValues(String customStatusValues) {
		this.customStatusValues = customStatusValues;
	}

	public String getErrorCountPingInterval() {
		return errorCountPingInterval;
	}

	public void setErrorCountPingInterval(String errorCountPingInterval) {
		this.errorCountPingInterval = errorCountPingInterval;
	}

	public String getJMXPollingInteval() {
		return jmxPollingInteval;
	}

	public void setJMXPollingInteval(String jmxPollingInteval) {
		this.jmxPollingInteval = jmxPollingInteval;
	}
}
