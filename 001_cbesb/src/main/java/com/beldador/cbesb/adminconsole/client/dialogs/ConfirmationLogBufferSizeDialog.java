/*
 * Asks before a log viewer line buffer size of 2000 or more is saved. Yes has the preferences
 * panel fill its settings from the form and send them (saveProperties); No saves nothing.
 */
package com.beldador.cbesb.adminconsole.client.dialogs;

import com.beldador.cbesb.adminconsole.client.preference.PreferencesPanelBase;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.ConsoleImageBundle;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class ConfirmationLogBufferSizeDialog extends DialogBox implements ClickListener {

	private PreferencesPanelBase panel;
	private PushButton yesButton = new PushButton(((ConsoleMessages) GWT.create(ConsoleMessages.class)).yes());
	private PushButton noButton = new PushButton(((ConsoleMessages) GWT.create(ConsoleMessages.class)).no());

	private ConfirmationLogBufferSizeDialog(PreferencesPanelBase panel) {
		super(false, true);
		this.panel = panel;
		setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).confirmation());
		HorizontalPanel message = new HorizontalPanel();
		message.add(((ConsoleImageBundle) GWT.create(ConsoleImageBundle.class)).informationImage().createImage());
		message.add(new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).logBufferSizeConfirm()));
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(yesButton);
		buttons.add(noButton);
		yesButton.addClickListener(this);
		noButton.addClickListener(this);
		VerticalPanel content = new VerticalPanel();
		content.setWidth("300px");
		content.add(message);
		content.add(buttons);
		setWidget(content);
	}

	/** The caller's settings object is not filled yet: the panel fills and sends its own. */
	public static void showConfirm(PreferencesPanelBase panel, ConsoleUserSettingInfo setting) {
		new ConfirmationLogBufferSizeDialog(panel).center();
	}

	public void onClick(Widget sender) {
		hide();
		if (sender == yesButton)
			panel.saveProperties();
	}
}
