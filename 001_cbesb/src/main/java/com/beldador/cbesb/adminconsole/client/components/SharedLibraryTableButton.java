/*
 * A table button of the install screen that acts on a shared library: its name, the archive an
 * install takes, and its operation (INSTALL, UNINSTALL).
 */
package com.beldador.cbesb.adminconsole.client.components;

import com.google.gwt.user.client.ui.PushButton;

public class SharedLibraryTableButton extends PushButton {
	private String sharedLibraryName;
	private String jarName;
	private String operation;

	public SharedLibraryTableButton(String text) {
		super(text);
	}

	public String getSharedLibraryName() { return sharedLibraryName; }
	public void setSharedLibraryName(String sharedLibraryName) { this.sharedLibraryName = sharedLibraryName; }
	public String getJarName() { return jarName; }
	public void setJarName(String jarName) { this.jarName = jarName; }
	public String getOperation() { return operation; }
	public void setOperation(String operation) { this.operation = operation; }
}
