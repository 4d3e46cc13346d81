/*
 * Read-only install view: init(true) omits all buttons and the upload area.
 */
package com.beldador.cbesb.adminconsole.client.components;

public class ComponentsInstallReadOnly extends ComponentsInstallBase {

	public ComponentsInstallReadOnly() {
		init(true);
	}

	@Override
	protected void createWidget() {
		//do nothing
	}
}
