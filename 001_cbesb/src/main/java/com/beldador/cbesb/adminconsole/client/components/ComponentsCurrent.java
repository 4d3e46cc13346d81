/*
 * The current components screen with its start and shut down buttons.
 */
package com.beldador.cbesb.adminconsole.client.components;

public class ComponentsCurrent extends ComponentsCurrentBase {
	public ComponentsCurrent() {
		init(false);
	}
}
