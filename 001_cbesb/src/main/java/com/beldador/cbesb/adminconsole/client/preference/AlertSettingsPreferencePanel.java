/*
 * Edits the alert monitoring settings as a preferences page: a table of labeled text boxes, one
 * per setting, with a time-unit label beside each interval. refresh asks the settings service for
 * the system settings, and RefreshCallback copies the result into the user fields and the boxes.
 * The save button's listener reads the boxes back, checks them, and sends a new
 * ConsoleSystemSettingInfo to the service, then reports success in a dialog. saveProperties and
 * saveConsoleSystemSetting provide a second save path through the consoleSystemSetting field.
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
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class AlertSettingsPreferencePanel extends PreferencesPanelBase {

	// TextBox
	private TextBox textMemoryPingInterval = new TextBox();

	private TextBox textCpuPingInterval = new TextBox();

	private TextBox textLicensePingInterval = new TextBox();

	private TextBox textDiskPingInterval = new TextBox();

	private TextBox textServerPingInterval = new TextBox();

	private TextBox textSAPingInterval = new TextBox();

	private TextBox textComponentPingInterval = new TextBox();

	private TextBox textFileStatusPingInterval = new TextBox();

	/**
	 * This is the only box exempt from the empty and confirmeText checks on save, and the only row
	 * without a time-unit label.
	 */
	private TextBox textCustomStatusValues = new TextBox();
	
	private TextBox textErrorCountPingInterval = new TextBox();
	
	private TextBox textJMXPollingInterval = new TextBox();

	// label
	private Label memoryPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.memoryPingInterval()) + ":");

	private Label cpuPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.cpuPingInterval()) + ":");

	private Label licensePingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.licensePingInterval()) + ":");

	private Label diskPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.diskPingInterval()) + ":");

	private Label serverPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.serverPingInterval()) + ":");

	private Label sAPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.sAPingInterval()) + ":");

	private Label componentPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.componentPingInterval()) + ":");

	private Label fileStatusPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.fileStatusPingInterval()) + ":");

	private Label customStatusValuesLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.customStatusValues()) + ":");
	
	private Label errorCountPingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.errorCountPingInterval()) + ":");
	
	private Label JMXPollingIntervalLabel = new Label(
			(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
					.JMXPollingInterval()) + ":");

	/**
	 * Used by saveProperties. It stays null until saveConsoleSystemSetting stores an object or
	 * saveProperties creates one, and every later saveProperties call then fills it again.
	 */
	private ConsoleSystemSettingInfo consoleSystemSetting;
	
	public AlertSettingsPreferencePanel() {
		// init runs before initTable, so the rows are laid out after the base setup.
		init("0", false);
		initTable();
	}

	private void initTable() {
		// Rows from 1 down are cleared first so a repeated layout leaves no old rows; row 0 is
		// kept.
		cleanCells(preferenceTable);

		// Both counters start at row 1. propertyRow walks down the nine setting rows, while
		// unitRow stays at 1 as the first unit row.
		int propertyRow = 1;
		int unitRow = 1;

		// Styles rows 1 to 9, one row per setting below row 0.
		for (int i = propertyRow; i < propertyRow + 9; i++) {
			preferenceTable.getRowFormatter().setStyleName(i, "gwt-FlexTable-td");
		}

		// The screen order differs from the field order: license, server, SA, component, file
		// status, memory, error count, JMX, then custom status values.
		preferenceTable.setWidget(propertyRow, 0, licensePingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textLicensePingInterval);
		propertyRow++;

		preferenceTable.setWidget(propertyRow, 0, serverPingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textServerPingInterval);
		propertyRow++;

		preferenceTable.setWidget(propertyRow, 0, sAPingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textSAPingInterval);
		propertyRow++;

		preferenceTable.setWidget(propertyRow, 0, componentPingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textComponentPingInterval);
		propertyRow++;

		preferenceTable.setWidget(propertyRow, 0, fileStatusPingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textFileStatusPingInterval);
		propertyRow++;

		preferenceTable.setWidget(propertyRow, 0, memoryPingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textMemoryPingInterval);
		propertyRow++;
		
		preferenceTable.setWidget(propertyRow, 0, errorCountPingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textErrorCountPingInterval);
		propertyRow++;
		
		preferenceTable.setWidget(propertyRow, 0, JMXPollingIntervalLabel);
		preferenceTable.setWidget(propertyRow, 1, textJMXPollingInterval);
		propertyRow++;
		
		preferenceTable.setWidget(propertyRow, 0, customStatusValuesLabel);
		preferenceTable.setWidget(propertyRow, 1, textCustomStatusValues);
		propertyRow++;
		
		// Rows 1 to 8, the eight interval rows, get the timeUnit text in column 2, padded with a
		// space on each side.
		for (int i = unitRow; i < unitRow + 8; i++) {
			Label unitLabel = new Label(" "
					+ (((AdminConsoleMessages) GWT
							.create(AdminConsoleMessages.class)).timeUnit())
					+ " ");
			preferenceTable.setWidget(i, 2, unitLabel);
		}
		// Row 9, the custom status values row, gets a blank label in column 2 instead of a unit.
		preferenceTable.setWidget(unitRow + 8, 2,new Label(" "));
	}
	
	@Override
	public void addSaveButtonClickListener() {
		// The listener both handles the click and serves as the callback of the save it starts.
		saveButton.addClickListener(new SaveButtonClickListener(this));
	}

	@Override
	public void refresh() {
		// Loading is asynchronous, so the boxes are filled only when RefreshCallback receives the
		// result.
		getConsoleSettingAsyncFromModule().getConsoleSystemSetting(
				new RefreshCallback(this));

	}

	class RefreshCallback extends ConsoleCallback {

		public RefreshCallback(Admin admin) {
			super(admin);
		}

		@Override
		public void handleSuccess(Object result) {
			// A result of any other type is ignored, and the boxes keep their current text.
			if (result instanceof ConsoleSystemSettingInfo) {
				// The common user fields are shown first through the base class; then each box
				// gets its matching value from the result.
				displayUserProperties((ConsoleUserSettingInfo) result);
				textMemoryPingInterval
						.setText(((ConsoleSystemSettingInfo) result)
								.getMemoryPingInterval());
				textLicensePingInterval
						.setText(((ConsoleSystemSettingInfo) result)
								.getLicensePingInterval());
				textServerPingInterval
						.setText(((ConsoleSystemSettingInfo) result)
								.getServerPingInterval());
				textSAPingInterval
						.setText(((ConsoleSystemSettingInfo) result)
								.getSAPingInterval());
				textComponentPingInterval
						.setText(((ConsoleSystemSettingInfo) result)
								.getComponentPingInterval());
				textFileStatusPingInterval
						.setText(((ConsoleSystemSettingInfo) result)
								.getFileStatusPingInterval());
				textCustomStatusValues
						.setText(((ConsoleSystemSettingInfo) result)
								.getCustomStatusValues());
				textErrorCountPingInterval
				.setText(((ConsoleSystemSettingInfo) result)
						.getErrorCountPingInterval());
				
				textJMXPollingInterval.setText
				(((ConsoleSystemSettingInfo) result)
						.getJMXPollingInteval());
				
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
			// Only clicks on saveButton start a save.
			if (sender == saveButton) {
				ConsoleSystemSettingInfo consoleSystemSetting = new ConsoleSystemSettingInfo();
				consoleSystemSetting.setUserId(userId);
				// The interval checks run only when setConsoleUserSetting returns true for the
				// base fields.
				if (setConsoleUserSetting(consoleSystemSetting)) {

				
					// All eight interval boxes must be non-empty. If any is empty,
					// nullPropertiesMessage is shown and nothing is sent.
					if (!textMemoryPingInterval.getText().equals("")
							&& !textLicensePingInterval.getText().equals("")
							&& !textSAPingInterval.getText().equals("")
							&& !textServerPingInterval.getText().equals("")
							&& !textComponentPingInterval.getText().equals("")
							&& !textFileStatusPingInterval.getText().equals("")
							&& !textErrorCountPingInterval.getText().equals("")
						    && !textJMXPollingInterval.getText().equals("")	) {
						// Each interval must then pass confirmeText; the && chain stops at the
						// first failure, numberConfirmMessage is shown, and nothing is sent.
						if (confirmeText(textMemoryPingInterval.getText())
								&& confirmeText(textLicensePingInterval.getText())
								&& confirmeText(textServerPingInterval.getText())
								&& confirmeText(textSAPingInterval.getText())
								&& confirmeText(textComponentPingInterval.getText())
								&& confirmeText(textFileStatusPingInterval.getText())
								&& confirmeText(textErrorCountPingInterval.getText())
								&& confirmeText(textJMXPollingInterval.getText())) {
							// Only when both checks pass are all nine values copied into the new
							// settings object, with the custom status values taken as typed.
							setAlertSettings(consoleSystemSetting);
					
				

					// This listener is passed as the callback, so its handleSuccess reports the
					// result of this save.
					getConsoleSettingAsyncFromModule()
							.saveConsoleSystemSetting(userId,
									consoleSystemSetting, this);
						}else{
							MessageViewDialog
							.showWarning(((AdminConsoleMessages) GWT
									.create(AdminConsoleMessages.class))
									.numberConfirmMessage());
						}
					
					}else{
						MessageViewDialog
						.showWarning(((AdminConsoleMessages) GWT
								.create(AdminConsoleMessages.class))
								.nullPropertiesMessage());
					}
				}
			}
		}

		/**
		 * The success dialog is shown for any success, whatever the result value.
		 */
		@Override
		public void handleSuccess(Object result) {
			MessageViewDialog
					.showInfo(((AdminConsoleMessages) GWT
							.create(AdminConsoleMessages.class))
							.saveSuccessfully());
		}
	}

	/**
	 * Removes row 1 repeatedly rather than row i, because each removal shifts the rows below it
	 * up. With 4 rows, for example, it removes row 1 three times and leaves only row 0; with 0 or
	 * 1 rows it does nothing.
	 */
	public void cleanCells(FlexTable flexTable) {
		int rows = flexTable.getRowCount();
		for (int i = 1; i < rows; i++) {
			flexTable.removeRow(1);
		}
	}

	/** Copies the nine alert fields of the form into the settings, the custom status values as typed. */
	private void setAlertSettings(ConsoleSystemSettingInfo consoleSystemSetting) {
		consoleSystemSetting.setMemoryPingInterval(textMemoryPingInterval.getText());
		consoleSystemSetting.setLicensePingInterval(textLicensePingInterval.getText());
		consoleSystemSetting.setServerPingInterval(textServerPingInterval.getText());
		consoleSystemSetting.setSAPingInterval(textSAPingInterval.getText());
		consoleSystemSetting.setComponentPingInterval(textComponentPingInterval.getText());
		consoleSystemSetting.setFileStatusPingInterval(textFileStatusPingInterval.getText());
		consoleSystemSetting.setCustomStatusValues(textCustomStatusValues.getText());
		consoleSystemSetting.setErrorCountPingInterval(textErrorCountPingInterval.getText());
		consoleSystemSetting.setJMXPollingInteval(textJMXPollingInterval.getText());
	}

	@Override
	public void saveProperties() {
		// With no stored object, a new one is made for the current user; either way it is filled
		// from the form, the base fields and the alert fields, before it is sent.
		if(consoleSystemSetting==null)
		{
			consoleSystemSetting = new ConsoleSystemSettingInfo();
			consoleSystemSetting.setUserId(userId);
		}
		super.saveProperties(consoleSystemSetting);
		setAlertSettings(consoleSystemSetting);
		// A new SaveButtonClickListener serves only as the callback here, so a successful save
		// shows the same saved dialog.
		getConsoleSettingAsyncFromModule().saveConsoleSystemSetting(userId,
				consoleSystemSetting, new SaveButtonClickListener(this));
	}
	
	/**
	 * Stores the given settings so that the following saveProperties sends this object instead of
	 * creating one.
	 */
	public void saveConsoleSystemSetting(ConsoleSystemSettingInfo consoleSystemSetting){
		this.consoleSystemSetting=consoleSystemSetting;
		saveProperties();
	}
}
