/*
 * Supplies the user-specific part of the preferences form: it fetches one user's settings by
 * userId, shows them through the base class and saves them back through the shared settings RPC
 * service. A save click builds a new setting object and lets the base class check and fill it. The
 * filled object is then stored in a field, which saveProperties sends.
 */
package com.beldador.cbesb.adminconsole.client.preference;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;

/**
 * UserPreferencesPanel that extends the PreferencesPanelBase class.
 * 
 * 
 * 
 */
public class UserPreferencesPanel extends PreferencesPanelBase {

    /**
     * The setting object most recently handed to saveConsoleSetting; saveProperties fills it from
     * the form and sends it, and makes one when it is still null.
     */
    private ConsoleUserSettingInfo consoleSetting;

    public UserPreferencesPanel(String userId) {

        // Passing true marks this as the user's own preferences, which adds the restore button and
        // the user header.
        init(userId, true);

    }

    public void refresh() {
        // The result arrives asynchronously in RefreshCallback, which fills the form.
        getConsoleSettingAsyncFromModule().getConsoleUserSetting(userId, new RefreshCallback(this));
    }

    public void addSaveButtonClickListener() {
        saveButton.addClickListener(new SaveButtonClickListener(this));
    }

    /**
     * Internal click listener class.
     */
    class SaveButtonClickListener extends ConsoleCallback implements ClickListener {
        public SaveButtonClickListener(Admin admin) {
            super(admin);
        }

        public void onClick(Widget sender) {
            if (sender == saveButton) {
                ConsoleUserSettingInfo consoleSetting = new ConsoleUserSettingInfo();
                consoleSetting.setUserId(userId);
                // Sends the setting only when the checks passed and the fields were copied; when
                // the buffer-size confirmation is needed, nothing is sent from here.
                if (setConsoleUserSetting(consoleSetting)) {

                    saveConsoleSetting(consoleSetting);
                }
            }
        }

        public void handleSuccess(Object result) {

            // Shown for every successful save response, whatever the result type.
            MessageViewDialog.showInfo(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
                    .saveSuccessfully());
        }
    }

    /**
     * Internal listener class.
     */
    class RefreshCallback extends ConsoleCallback {
        public RefreshCallback(Admin admin) {
            super(admin);
        }

        public void handleSuccess(Object result) {
            // Results of any other type are ignored, leaving the form unchanged.
            if (result instanceof ConsoleUserSettingInfo) {
                displayUserProperties((ConsoleUserSettingInfo) result);
            }
        }
    }

    public void saveConsoleSetting(ConsoleUserSettingInfo consoleSetting) {
        this.consoleSetting = consoleSetting;
        saveProperties();
    }

    public void saveProperties() {
        // When no setting has been stored yet, a new one is made; either way it is filled from the
        // form fields, without the checks that setConsoleUserSetting performs.
        if (this.consoleSetting == null) {
            this.consoleSetting = new ConsoleUserSettingInfo();
            consoleSetting.setUserId(userId);
        }
        super.saveProperties(consoleSetting);

        // A new SaveButtonClickListener serves here only as the RPC callback, so its handleSuccess
        // shows the success message.
        getConsoleSettingAsyncFromModule().saveConsoleUserSetting(userId, consoleSetting,
                new SaveButtonClickListener(this));
    }

}
