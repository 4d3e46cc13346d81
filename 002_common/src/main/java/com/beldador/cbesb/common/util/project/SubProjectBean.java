/*
 * A project that a project names in its projectinfo.xml: its name and its type (ESB or JBI).
 */
package com.beldador.cbesb.common.util.project;

public class SubProjectBean {
	private String name;
	private String type;

	public SubProjectBean() {
	}

	public SubProjectBean(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
