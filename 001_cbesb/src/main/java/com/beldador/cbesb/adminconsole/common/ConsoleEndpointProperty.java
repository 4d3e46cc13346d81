/*
 * One setting of an endpoint as the settings dialog edits it: name, value, type (the dialog picks
 * its control by type), the allowed values of an enum, and whether the user changed it.
 */
package com.beldador.cbesb.adminconsole.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ConsoleEndpointProperty implements IsSerializable {
	public static final String TYPE_STRING = "string";
	public static final String TYPE_INTEGER = "integer";
	public static final String TYPE_FLOAT = "float";
	public static final String TYPE_BOOLEAN = "boolean";
	public static final String TYPE_ENUM = "enum";
	public static final String TYPE_PASSWORD = "password";

	private String name;
	private String value;
	private String type = TYPE_STRING;
	private String[] values;
	private boolean changed;

	public ConsoleEndpointProperty() {
	}

	public ConsoleEndpointProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String[] getValues() { return values; }
	public void setValues(String[] values) { this.values = values; }
	public boolean hasChanged() { return changed; }
	public void setChanged(boolean changed) { this.changed = changed; }
}
