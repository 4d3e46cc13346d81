/*
 * Builds an editable form of console preference values (refresh rates, page sizes, log viewer
 * sizes and a one/many choice), loads it from a settings RPC service and checks it before saving.
 * A subclass calls init, which wires the buttons, lays out an 11-row FlexTable and then calls
 * refresh. The subclass's refresh fetches the settings and hands them to displayUserProperties,
 * which fills the fields and attaches the table. On save, setConsoleUserSetting checks the fields,
 * then either copies them into a settings object through saveProperties or hands off to a
 * confirmation dialog when the log buffer size is large. One static RPC proxy is shared by every
 * panel instance.
 */
package com.beldador.cbesb.adminconsole.client.preference;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.client.dialogs.ConfirmationLogBufferSizeDialog;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.rpc.ConsoleSetting;
import com.beldador.cbesb.adminconsole.rpc.ConsoleSettingAsync;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Preference Panel basic widget
 * 
 * 
 */
public abstract class PreferencesPanelBase extends Admin {

    /**
     * Text boxes for the ten numeric settings; initTable puts each in column 1 of its own table
     * row, and they are read back as raw strings.
     */
    private TextBox textComponentRefreshRate = new TextBox();

    private TextBox textSaRefreshRate = new TextBox();

    private TextBox textEndpointStatusRefreshRate = new TextBox();

    private TextBox textStatisticsRefreshRate = new TextBox();

    private TextBox textAlertViewRefreshRate = new TextBox();

    private TextBox textErrorDbPageSize = new TextBox();

    private TextBox textAlertViewPageSize = new TextBox();

    private TextBox textLogViewerNumOfLine = new TextBox();

    private TextBox textLogViewerLineBufferSize = new TextBox();

    /**
     * Holds exactly two items, "one" at index 0 and "many" at index 1, added in initTable;
     * displayUserProperties and saveProperties both rely on that order.
     */
    private ListBox saInEndpointViewListBox = new ListBox();

    private TextBox textLogRefreshRate = new TextBox();

    /**
     * Row captions, each a localized message followed by a colon.
     */
    private Label componentRefreshRateLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).ComponentRefreshRate()
            + ":");

    private Label saRefreshRateLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).SaRefreshRate()
            + ":");

    private Label endpointStatusRefreshRateLabel = new Label(
            ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).EndpointStatusRefreshRate()
                    + ":");

    private Label statisticsRefreshRateLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).StatisticsRefreshRate()
            + ":");

    private Label alertViewRefreshRateLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).AlertViewRefreshRate()
            + ":");

    private Label errorDbPageSizeLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).ErrorDbPageSize()
            + ":");

    private Label alertViewPageSizeLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).AlertViewPageSize()
            + ":");

    private Label logViewerNumOfLineLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).LogViewerNumOfLine()
            + ":");

    private Label logViewerLineBufferSizeLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).LogViewerLineBufferSize()
            + ":");

    private Label saInEndpointViewLabel = new Label(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).SaInEndpointView()
            + ":");
    private Label logRefreshRateLabel = new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
            .LogRefreshRate()
            + ":");

    /**
     * Reassigned for every row in initTable, so after layout it refers only to the last row's unit
     * label.
     */
    Label unitLabel;

    private VerticalPanel preferencePanel = new VerticalPanel();

    private HorizontalPanel buttonPanel = new HorizontalPanel();

    /**
     * Row 0 is the header; rows 1 to 11 each hold one setting, with the caption in column 0, the
     * input in column 1 and the unit in column 2.
     */
    FlexTable preferenceTable = new FlexTable();

    PushButton saveButton = new PushButton(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
            .Save_Configuration());

    private PushButton restoreButton = new PushButton(((AdminConsoleMessages) GWT
            .create(AdminConsoleMessages.class)).RestoreToDefault());

    /**
     * Created lazily by getConsoleSettingAsyncFromModule and, being static, shared across all
     * instances.
     */
    private static ConsoleSettingAsync setting = null;

    /**
     * Identifies whose settings are fetched, saved and restored in every RPC call made here.
     */
    String userId;

    /**
     * True for a user's own preferences and false for the defaults view; it decides the header
     * text and whether the restore button is shown.
     */
    private boolean isUser;

    /**
     * Must be called once, from a subclass constructor, before the panel is used. userId and
     * isUser are assigned first because createWidget and initTable read isUser and refresh sends
     * userId. The wrapped panel is still empty when initWidget runs; the button row and table are
     * added only when displayUserProperties receives the first result.
     */
    public void init(String userId, boolean isUser) {
        this.userId = userId;
        this.isUser = isUser;
        addSaveButtonClickListener();
        createWidget();
        initTable();
        initWidget(preferencePanel);
        showWaitingDialog();
        refresh();
    }

    /**
     * Each subclass attaches its own save handler to saveButton.
     */
    abstract void addSaveButtonClickListener();

    public void onHide() {
    }

    /**
     * The subclass decides how the collected settings reach the server.
     */
    public abstract void saveProperties();

    public void onShow() {
        // Fetches the settings again each time the panel is shown, so unsaved edits are replaced
        // by the stored values.
        refresh();
    }

    protected void createWidget() {
        // initialize the button panel
        restoreButton.addClickListener(new RestoreButtonClickListener(this));

        buttonPanel.add(saveButton);
        /** only user can reset his own properties */
        if (isUser) {
            // The defaults view gets only the save button.
            buttonPanel.add(restoreButton);
        }
    }

    /*
     * confirm this text whether is the right type
     */
    public boolean confirmeText(String text) {
        // Returns true only if every character is a digit: "30" gives true, while "3a" and "-5"
        // give false. An empty string also gives true, which is why setConsoleUserSetting rejects
        // empty fields before calling this.
        boolean isvalid = true;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                isvalid = false;
            }
        }
        return isvalid;
    }

    /**
     * initialize the table
     */
    private void initTable() {
        // Row 0 gets header styling and rows 1 to 11 get body styling, matching the eleven setting
        // rows laid out below.
        preferenceTable.setBorderWidth(3);
        preferenceTable.setStyleName("gwt-FlexTable");
        preferenceTable.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");
        for (int i = 1; i < 12; i++) {
            preferenceTable.getRowFormatter().setStyleName(i, "gwt-FlexTable-td");
        }

        if (isUser) {
            preferenceTable.setHTML(0, 0, "<h4>"
                    + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).UserPreferences() + "</h4>");
        } else {
            preferenceTable.setHTML(0, 0, "<h4>"
                    + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).DefaultPreferences() + "</h4>");
        }

        preferenceTable.setHTML(0, 1, "<h4>"
                + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).unit() + "</h4>");

        preferenceTable.getFlexCellFormatter().setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_MIDDLE);
        // The header cell spans the caption and input columns, so the unit heading set at (0, 1)
        // sits over column 2, where the unit labels go.
        preferenceTable.getFlexCellFormatter().setColSpan(0, 0, 2);
        preferenceTable.setWidget(1, 0, componentRefreshRateLabel);
        preferenceTable.setWidget(1, 1, textComponentRefreshRate);
        preferenceTable.getCellFormatter().setHorizontalAlignment(1, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(2, 0, saRefreshRateLabel);
        preferenceTable.setWidget(2, 1, textSaRefreshRate);
        preferenceTable.getCellFormatter().setHorizontalAlignment(2, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(3, 0, endpointStatusRefreshRateLabel);
        preferenceTable.setWidget(3, 1, textEndpointStatusRefreshRate);
        preferenceTable.getCellFormatter().setHorizontalAlignment(3, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(4, 0, statisticsRefreshRateLabel);
        preferenceTable.setWidget(4, 1, textStatisticsRefreshRate);
        preferenceTable.getCellFormatter().setHorizontalAlignment(4, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(5, 0, alertViewRefreshRateLabel);
        preferenceTable.setWidget(5, 1, textAlertViewRefreshRate);
        preferenceTable.getCellFormatter().setHorizontalAlignment(5, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(6, 0, errorDbPageSizeLabel);
        preferenceTable.setWidget(6, 1, textErrorDbPageSize);
        preferenceTable.getCellFormatter().setHorizontalAlignment(6, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(7, 0, alertViewPageSizeLabel);
        preferenceTable.setWidget(7, 1, textAlertViewPageSize);
        preferenceTable.getCellFormatter().setHorizontalAlignment(7, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(8, 0, logViewerNumOfLineLabel);
        preferenceTable.setWidget(8, 1, textLogViewerNumOfLine);
        preferenceTable.getCellFormatter().setHorizontalAlignment(8, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(9, 0, logViewerLineBufferSizeLabel);
        preferenceTable.setWidget(9, 1, textLogViewerLineBufferSize);
        preferenceTable.getCellFormatter().setHorizontalAlignment(9, 1, HasHorizontalAlignment.ALIGN_CENTER);
        preferenceTable.setWidget(10, 0, logRefreshRateLabel);
        preferenceTable.setWidget(10, 1, textLogRefreshRate);
        preferenceTable.getCellFormatter().setHorizontalAlignment(10, 1, HasHorizontalAlignment.ALIGN_CENTER);

        preferenceTable.setWidget(11, 0, saInEndpointViewLabel);
        preferenceTable.setWidget(11, 1, saInEndpointViewListBox);

        // Index 0 must be "one" and index 1 "many", because other methods select and read items by
        // these positions.
        saInEndpointViewListBox.addItem("one");
        saInEndpointViewListBox.addItem("many");
        saInEndpointViewListBox.setWidth("100%");

        preferenceTable.getCellFormatter().setHorizontalAlignment(11, 1, HasHorizontalAlignment.ALIGN_CENTER);

        // Rows 1 to 5 (refresh rates) and row 10 (log refresh rate) get the time-unit label; rows
        // 6 to 9 (page and buffer sizes) and row 11 (list box) get a blank one. For example, i =
        // 10 fails the i != 10 test and takes the time-unit branch.
        for (int i = 1; i < 12; i++) {
            if (i >= 6 && i != 10) {
                unitLabel = new Label("  ");
                preferenceTable.setWidget(i, 2, unitLabel);
            } else {

                unitLabel = new Label(" "
                        + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).timeUnit() + " ");
                preferenceTable.setWidget(i, 2, unitLabel);

            }
        }
    }

    // confirm user setting whether can save or not
    public boolean setConsoleUserSetting(ConsoleUserSettingInfo consoleSetting) {
        // Checks the form in three stages and returns true only when the values have been copied
        // into consoleSetting and the caller may send it. In the first stage, if any of the ten
        // text boxes is empty, a warning is shown and false is returned.
        if (textComponentRefreshRate.getText().equals("") || textSaRefreshRate.getText().equals("")
                || textEndpointStatusRefreshRate.getText().equals("")
                || textStatisticsRefreshRate.getText().equals("") || textAlertViewRefreshRate.getText().equals("")
                || textErrorDbPageSize.getText().equals("") || textAlertViewPageSize.getText().equals("")
                || textLogViewerNumOfLine.getText().equals("") || textLogViewerLineBufferSize.getText().equals("")
                || textLogRefreshRate.getText().equals("")) {
            MessageViewDialog.showWarning(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
                    .nullPropertiesMessage());
            return false;
        }
        // In the second stage, every text box must contain only digits; otherwise a warning is
        // shown and false is returned.
        if (confirmeText(textComponentRefreshRate.getText()) && confirmeText(textSaRefreshRate.getText())
                && confirmeText(textEndpointStatusRefreshRate.getText())
                && confirmeText(textStatisticsRefreshRate.getText())
                && confirmeText(textAlertViewRefreshRate.getText())
                && confirmeText(textErrorDbPageSize.getText())
                && confirmeText(textAlertViewPageSize.getText())
                && confirmeText(textLogViewerNumOfLine.getText())
                && confirmeText(textLogViewerLineBufferSize.getText()) && confirmeText(textLogRefreshRate.getText())) {

            // In the third stage, a line buffer size of 2000 or more (for example "2000") is not
            // copied here: the confirmation dialog is shown and false is returned. A value of
            // "1999" is copied straight away and true is returned.
            if (Double.parseDouble(textLogViewerLineBufferSize.getText()) >= 2000) {
                showConfirmDialogBox(consoleSetting);
                return false;
            } else {
                saveProperties(consoleSetting);
                return true;
            }

        } else {
            MessageViewDialog.showWarning(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
                    .numberConfirmMessage());
            return false;
        }

    }

    public void saveProperties(ConsoleUserSettingInfo consoleSetting) {
        // Every value is stored as the raw typed text; no numeric conversion happens here.
        consoleSetting.setComponentRefreshRate(textComponentRefreshRate.getText());
        consoleSetting.setSaRefreshRate(textSaRefreshRate.getText());
        consoleSetting.setEndpointStatusRefreshRate(textEndpointStatusRefreshRate.getText());
        consoleSetting.setStatisticsRefreshRate(textStatisticsRefreshRate.getText());
        consoleSetting.setAlertViewRefreshRate(textAlertViewRefreshRate.getText());
        consoleSetting.setErrorDbPageSize(textErrorDbPageSize.getText());
        consoleSetting.setAlertViewPageSize(textAlertViewPageSize.getText());
        consoleSetting.setLogViewerNumOfLine(textLogViewerNumOfLine.getText());
        consoleSetting.setLogViewerLineBufferSize(textLogViewerLineBufferSize.getText());
        // Stores the selected item's text, so the saved value is "one" or "many".
        consoleSetting.setSaInEndpointView(saInEndpointViewListBox.getItemText(saInEndpointViewListBox
                .getSelectedIndex()));
        consoleSetting.setLogRefreshRate(textLogRefreshRate.getText());
    }

    /**
     * shows a confirmation dialog box
     */
    private void showConfirmDialogBox(ConsoleUserSettingInfo consoleSetting) {
        // The setting object passed to the dialog has not yet been filled from the form fields.
        ConfirmationLogBufferSizeDialog.showConfirm(this, consoleSetting);
    }

    public void displayUserProperties(ConsoleUserSettingInfo result) {
        // Fills every field from a fetched setting object.
        textComponentRefreshRate.setText(result.getComponentRefreshRate());
        textSaRefreshRate.setText(result.getSaRefreshRate());
        textEndpointStatusRefreshRate.setText(result.getEndpointStatusRefreshRate());
        textStatisticsRefreshRate.setText(result.getStatisticsRefreshRate());
        textAlertViewRefreshRate.setText(result.getAlertViewRefreshRate());
        textErrorDbPageSize.setText(result.getErrorDbPageSize());
        textAlertViewPageSize.setText(result.getAlertViewPageSize());
        textLogViewerNumOfLine.setText(result.getLogViewerNumOfLine());
        textLogViewerLineBufferSize.setText(result.getLogViewerLineBufferSize());
        textLogRefreshRate.setText(result.getLogRefreshRate());
        // Any view value other than "one", compared case-insensitively, selects "many".
        if (result.getSaInEndpointView().equalsIgnoreCase("one")) {
            saInEndpointViewListBox.setSelectedIndex(0);
        } else {
            saInEndpointViewListBox.setSelectedIndex(1);
        }
        // The button row and table are attached here rather than in init, so the form becomes
        // visible only after the first fetched result arrives.
        preferencePanel.add(buttonPanel);
        preferencePanel.add(preferenceTable);
    }

    public static ConsoleSettingAsync getConsoleSettingAsyncFromModule() {
        // Creates the GWT RPC proxy on the first call and points it at the "consoleSetting" path
        // under the module base URL; later calls return the same static instance.
        if (setting == null) {
            setting = (ConsoleSettingAsync) GWT.create(ConsoleSetting.class);
            ((ServiceDefTarget) setting).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.CONSOLE_SETTING);
        }
        return setting;
    }

    /**
     * Internal listener class.
     */
    class RestoreButtonClickListener extends ConsoleCallback implements ClickListener {
        /**
         * Acts both as the restore button's click handler and as the RPC callback for the restore
         * request.
         */
        public RestoreButtonClickListener(Admin admin) {
            super(admin);
        }

        public void onClick(Widget sender) {
            if (sender == restoreButton) {
                // Passes itself as the callback, so handleSuccess below runs with the result of
                // this restore request.
                getConsoleSettingAsyncFromModule().restoreConsoleUserSetting(userId, this);
            }
        }

        public void handleSuccess(Object result) {
            // Reloads the form so it shows the restored values.
            refresh();
        }
    }

}
