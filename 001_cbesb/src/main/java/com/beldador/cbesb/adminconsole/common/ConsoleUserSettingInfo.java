/*
 * A console user's preferences as the client sees them: refresh rates in seconds, page sizes, the
 * log viewer's sizes and "one" or "many" service assemblies in the endpoint view. Each property
 * but UserId is stored as a CONSOLESETTING row named like the property (ComponentRefreshRate ...).
 */
package com.beldador.cbesb.adminconsole.common;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Every value travels as a String, just as the settings rows hold it; nothing here parses or
 * checks ranges, so a field never set stays null, and a screen that turns a rate or size into a
 * number must cope with null or non-numeric text itself. The class relies on the implicit
 * no-argument constructor, which GWT RPC needs to rebuild it on the client.
 */
public class ConsoleUserSettingInfo implements IsSerializable {

	/**
	 * Whose settings these are; ConsoleSetting's calls pass the same id as a separate argument.
	 */
	private String userId;
	/**
	 * Rates here are whole seconds as text, while JmxComponentInfo and JmxAssemblyInfo give their
	 * refresh rate as an int in milliseconds, so "5" here stands for 5000 there.
	 */
	private String componentRefreshRate;
	private String saRefreshRate;
	private String endpointStatusRefreshRate;
	private String statisticsRefreshRate;
	private String alertViewRefreshRate;
	private String errorDbPageSize;
	private String alertViewPageSize;
	private String logViewerNumOfLine;
	private String logViewerLineBufferSize;
	/**
	 * Only the text is kept: a value other than "one" or "many" is not rejected here.
	 */
	private String saInEndpointView;
	private String logRefreshRate;

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters replace the field with whatever they are given, null included, with no check and no
	 * notice to other holders of the same object.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComponentRefreshRate() {
		return componentRefreshRate;
	}

	public void setComponentRefreshRate(String componentRefreshRate) {
		this.componentRefreshRate = componentRefreshRate;
	}

	public String getSaRefreshRate() {
		return saRefreshRate;
	}

	public void setSaRefreshRate(String saRefreshRate) {
		this.saRefreshRate = saRefreshRate;
	}

	public String getEndpointStatusRefreshRate() {
		return endpointStatusRefreshRate;
	}

	public void setEndpointStatusRefreshRate(String endpointStatusRefreshRate) {
		this.endpointStatusRefreshRate = endpointStatusRefreshRate;
	}

	public String getStatisticsRefreshRate() {
		return statisticsRefreshRate;
	}

	public void setStatisticsRefreshRate(String statisticsRefreshRate) {
		this.statisticsRefreshRate = statisticsRefreshRate;
	}

	public String getAlertViewRefreshRate() {
		return alertViewRefreshRate;
	}

	public void setAlertViewRefreshRate(String alertViewRefreshRate) {
		this.alertViewRefreshRate = alertViewRefreshRate;
	}

	public String getErrorDbPageSize() {
		return errorDbPageSize;
	}

	public void setErrorDbPageSize(String errorDbPageSize) {
		this.errorDbPageSize = errorDbPageSize;
	}

	public String getAlertViewPageSize() {
		return alertViewPageSize;
	}

	public void setAlertViewPageSize(String alertViewPageSize) {
		this.alertViewPageSize = alertViewPageSize;
	}

	public String getLogViewerNumOfLine() {
		return logViewerNumOfLine;
	}

	public void setLogViewerNumOfLine(String logViewerNumOfLine) {
		this.logViewerNumOfLine = logViewerNumOfLine;
	}

	public String getLogViewerLineBufferSize() {
		return logViewerLineBufferSize;
	}

	public void setLogViewerLineBufferSize(String logViewerLineBufferSize) {
		this.logViewerLineBufferSize = logViewerLineBufferSize;
	}

	public String getSaInEndpointView() {
		return saInEndpointView;
	}

	public void setSaInEndpointView(String saInEndpointView) {
		this.saInEndpointView = saInEndpointView;
	}

	public String getLogRefreshRate() {
		return logRefreshRate;
	}

	public void setLogRefreshRate(String logRefreshRate) {
		this.logRefreshRate = logRefreshRate;
	}
}
