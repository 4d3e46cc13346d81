/*
 * A component within a flow: its endpoints there, and the titles of any columns that the endpoints'
 * display values fill. Ordered by name.
 */
package com.beldador.cbesb.adminconsole.pub;

import com.google.gwt.user.client.rpc.IsSerializable;

public class JmxComponentObj implements IsSerializable, Comparable {
	private String name;
	private JmxEndpointObj[] endpointList = new JmxEndpointObj[0];
	private String[] displayTitles;

	public JmxComponentObj() {
	}

	public JmxComponentObj(String name) {
		this.name = name;
	}

	public int compareTo(Object o) {
		return name.compareTo(((JmxComponentObj) o).name);
	}

	public String getName() { return name; }
	public JmxEndpointObj[] getEndpointList() { return endpointList; }
	public void setEndpointList(JmxEndpointObj[] endpointList) { this.endpointList = endpointList; }
	public String[] getDisplayTitles() { return displayTitles; }
	public void setDisplayTitles(String[] displayTitles) { this.displayTitles = displayTitles; }
}
