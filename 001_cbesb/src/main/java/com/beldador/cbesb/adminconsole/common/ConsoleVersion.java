/*
 * What the version dialog shows of an installed component or shared library: its name, description
 * and version.
 */
package com.beldador.cbesb.adminconsole.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ConsoleVersion implements IsSerializable {
	private String name;
	private String description;
	private String version;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
