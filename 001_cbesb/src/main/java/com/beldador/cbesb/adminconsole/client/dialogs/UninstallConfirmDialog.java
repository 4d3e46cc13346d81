/*
 * The confirmation of an uninstall on the current components screen; delete closes it.
 */
package com.beldador.cbesb.adminconsole.client.dialogs;

import com.google.gwt.user.client.ui.DialogBox;

public class UninstallConfirmDialog extends DialogBox {
	public void delete() {
		hide();
		removeFromParent();
	}
}
