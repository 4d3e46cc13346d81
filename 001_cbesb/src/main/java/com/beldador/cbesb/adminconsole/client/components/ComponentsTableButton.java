/*
 * A table button of the component and assembly screens: it carries the component (or assembly) it
 * acts on, the archive that an install or deploy takes, and its operation (START, SHUTDOWN,
 * INSTALL, UNINSTALL, DEPLOY, UNDEPLOY, REMOVE).
 */
package com.beldador.cbesb.adminconsole.client.components;

import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;

public class ComponentsTableButton extends PushButton {
	private String componentName;
	private String jarName;
	private String operation;

	public ComponentsTableButton(Image image) {
		super(image);
	}

	public ComponentsTableButton(String text) {
		super(text);
	}

	public String getComponentName() { return componentName; }
	public void setComponentName(String componentName) { this.componentName = componentName; }
	public String getJarName() { return jarName; }
	public void setJarName(String jarName) { this.jarName = jarName; }
	public String getOperation() { return operation; }
	public void setOperation(String operation) { this.operation = operation; }
}
