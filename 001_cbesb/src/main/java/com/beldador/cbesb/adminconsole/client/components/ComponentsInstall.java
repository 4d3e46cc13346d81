/*
 * Concrete component install view whose constructor calls the inherited init with false.
 */
package com.beldador.cbesb.adminconsole.client.components;

public class ComponentsInstall extends ComponentsInstallBase {
	public ComponentsInstall() {
		init(false);
	}

	@Override
	protected void createWidget() {
	}
}
