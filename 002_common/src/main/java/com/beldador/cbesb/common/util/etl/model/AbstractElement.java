/*
 * An element of a message model: a table, a group or a column. It has a display name, the database
 * object it maps to, and the used flag that a data source map keeps as its checkFlag.
 */
package com.beldador.cbesb.common.util.etl.model;

public abstract class AbstractElement {
	public enum ElementTypeEnum {
		TABLE, COLUMN, GROUP
	}

	private String name;
	private boolean used = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The database object the element maps to: "table" for a table, "table.column" for a column.
	 */
	public abstract String getMap();

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public void printOut(String tabs) {
		System.out.println(tabs + this.getClass().getName() + ":" + name + " -> " + getMap());
	}
}
