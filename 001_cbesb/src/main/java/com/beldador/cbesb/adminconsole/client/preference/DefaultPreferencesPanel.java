/*
 * Preferences page for only the user fields of the system settings, with no fields of its own.
 * refresh loads the settings and shows the user fields through the base class. The save button
 * builds a new ConsoleSystemSettingInfo for the current user, lets setConsoleUserSetting fill and
 * check it, and sends it through saveConsoleSystemSetting, which stores it and calls
 * saveProperties. A success dialog is shown when the save returns.
 */
package com.beldador.cbesb.adminconsole.client.preference;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.common.ConsoleSystemSettingInfo;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;

public class DefaultPreferencesPanel extends PreferencesPanelBase {
	
	/**
	 * Set by saveConsoleSystemSetting or by the first saveProperties call, and filled from the form
	 * again by every later saveProperties call.
	 */
	private ConsoleSystemSettingInfo consoleSystemSetting;

	public DefaultPreferencesPanel() {
		init("0", false);
	}

	@Override
	public void addSaveButtonClickListener() {
		saveButton.addClickListener(new SaveButtonClickListener(this));
	}

	@Override
	public void refresh() {
		getConsoleSettingAsyncFromModule().getConsoleSystemSetting(
				new RefreshCallback(this));

	}

	class RefreshCallback extends ConsoleCallback {

		public RefreshCallback(Admin admin) {
			super(admin);
		}

		@Override
		public void handleSuccess(Object result) {
			if (result instanceof ConsoleSystemSettingInfo) {
				// Only a ConsoleSystemSettingInfo result is shown; any other result is ignored.
				displayUserProperties((ConsoleUserSettingInfo) result);
			}
		}

	}

	class SaveButtonClickListener extends ConsoleCallback implements
			ClickListener {

		public SaveButtonClickListener(Admin admin) {
			super(admin);
		}

		@Override
		public void onClick(Widget sender) {
			if (sender == saveButton) {
				ConsoleSystemSettingInfo consoleSystemSetting = new ConsoleSystemSettingInfo();
				consoleSystemSetting.setUserId(userId);
				if (setConsoleUserSetting(consoleSystemSetting)) {
					// This calls the outer class's saveConsoleSystemSetting, which stores the
					// object and sends it with a new listener as the callback.
					saveConsoleSystemSetting(consoleSystemSetting);
				}
			}

		}

		@Override
		public void handleSuccess(Object result) {
			MessageViewDialog
					.showInfo(((AdminConsoleMessages) GWT
							.create(AdminConsoleMessages.class))
							.saveSuccessfully());

		}

	}

	@Override
	public void saveProperties() {
		// Without a stored object, one is created for the current user; either way the base
		// saveProperties fills it from the form before it is sent.
		if(consoleSystemSetting==null)
		{
			consoleSystemSetting = new ConsoleSystemSettingInfo();
			consoleSystemSetting.setUserId(userId);
		}
		super.saveProperties(consoleSystemSetting);
		getConsoleSettingAsyncFromModule().saveConsoleSystemSetting(userId,
				consoleSystemSetting, new SaveButtonClickListener(this));
	}
	
	public void saveConsoleSystemSetting(ConsoleSystemSettingInfo consoleSystemSetting){
		this.consoleSystemSetting=consoleSystemSetting;
		saveProperties();
	}

}
