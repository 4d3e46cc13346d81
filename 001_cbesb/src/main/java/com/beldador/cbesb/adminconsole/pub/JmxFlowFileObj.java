/*
 * A flow of a service assembly: the components its units are deployed to. Ordered by name.
 */
package com.beldador.cbesb.adminconsole.pub;

import com.google.gwt.user.client.rpc.IsSerializable;

public class JmxFlowFileObj implements IsSerializable, Comparable {
	private String name;
	private JmxComponentObj[] componentList = new JmxComponentObj[0];

	public JmxFlowFileObj() {
	}

	public JmxFlowFileObj(String name) {
		this.name = name;
	}

	public int compareTo(Object o) {
		return name.compareTo(((JmxFlowFileObj) o).name);
	}

	public String getName() { return name; }
	public JmxComponentObj[] getComponentList() { return componentList; }
	public void setComponentList(JmxComponentObj[] componentList) { this.componentList = componentList; }
}
