/*
 * Shows the name, version (if it has one) and description of an installed component or shared library.
 */
package com.beldador.cbesb.adminconsole.client.dialogs;

import com.beldador.cbesb.adminconsole.common.ConsoleVersion;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Label;

public class ComponentsVersionDialog {
	public static void showVersion(ConsoleVersion version) {
		MessageViewDialog.showInfo(version.getName() + (version.getVersion() == null ? "" : " " + ((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).Version() + ": " + version.getVersion()), new Label(version.getDescription()));
	}
}
