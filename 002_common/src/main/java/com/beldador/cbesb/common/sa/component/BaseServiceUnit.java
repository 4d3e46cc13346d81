/*
 * A service unit of an assembly as a connection sees it: its name, the flow file it was drawn in
 * and a description. Its whole name, flowFileName + "_" + name, identifies it within the assembly.
 */
package com.beldador.cbesb.common.sa.component;

public abstract class BaseServiceUnit {
	protected String name = "";
	protected String flowFileName = "";
	protected String description = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlowFileName() {
		return flowFileName;
	}

	public String getDescription() {
		return description;
	}

	public String getWholeName() {
		return flowFileName + "_" + name;
	}
}
