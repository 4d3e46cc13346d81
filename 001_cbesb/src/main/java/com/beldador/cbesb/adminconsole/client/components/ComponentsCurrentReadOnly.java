/*
 * The current components screen without buttons.
 */
package com.beldador.cbesb.adminconsole.client.components;

public class ComponentsCurrentReadOnly extends ComponentsCurrentBase {
	public ComponentsCurrentReadOnly() {
		init(true);
	}
}
