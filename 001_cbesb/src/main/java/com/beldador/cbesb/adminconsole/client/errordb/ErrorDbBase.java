/*
 * A GWT admin-console panel that pages through an error database over RPC, lists each error in a
 * table, and lets the user open the exchange behind an error, read the full exception or stack
 * text, and delete entries. A DeckPanel holds two cards: card 0 is the error list (action buttons,
 * paging controls, FlexTable) and card 1 is the exchange tree view with a back button. Every fetch
 * (show, refresh, previous, next, goto) ends in ReadErrorCallback, which stores the returned
 * ErrorListInfo in errorList, updates the paging controls and rebuilds the table. Table row
 * numbers double as indices into exceptionArray and stackTraceArray. init must run first because
 * it builds the widgets, and dbOperations is only assigned by readErrorListPage, so paging and
 * delete handlers rely on a list having been loaded already.
 */
package com.beldador.cbesb.adminconsole.client.errordb;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.common.errordb.ErrorInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ErrorListInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.rpc.ErrorDbOperations;
import com.beldador.cbesb.adminconsole.rpc.ErrorDbOperationsAsync;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.SourcesTableEvents;
import com.google.gwt.user.client.ui.TableListener;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

public abstract class ErrorDbBase extends Admin {
	private PushButton backtoerrorviewPushButton;
	private VerticalPanel exchangeView = new VerticalPanel();
	private Label exchangeIdLabel;
	private Label stackTraceLabel;
	private Label exceptionStringLabel;
	private Label errorIdLabel;

	private TextBox gotoTextbox;
	private PushButton gotoPagePushButton;
	private PushButton nextPushButton;
	private PushButton previousPushButton;
	private Label pageInfoLabel;
	private CheckBox checkBox;
	private FlexTable flexTable = new FlexTable();
	private PushButton deletePushButton;
	private PushButton deleteAllPushButton;
	private PushButton refreshPushButton;

	private HorizontalPanel horizontalPanel = new HorizontalPanel();

	private DockPanel errorView = new DockPanel();

	private HorizontalPanel backbuttonPanel = new HorizontalPanel();

	private DeckPanel deckPanel = new DeckPanel();
	private ErrorDbOperationsAsync dbOperations;
	/**
	 * Shared state: DeleteListener fills it with the checked error ids, and DeleteCallback reads
	 * it again when the server answers to find which rows to remove.
	 */
	private String[] idArray;
	private Label errorDateLabel;
	private ExchangeTreeViewPanel exchangeTreeView = new ExchangeTreeViewPanel();
	/**
	 * Last page received from the server; its current page, total pages and first/last flags drive
	 * the paging controls and the page number sent with previous/next requests.
	 */
	private ErrorListInfo errorList;
	/**
	 * Zero-based page requested by readErrorListPage: the page last received, so show and refresh
	 * stay on it.
	 */
	private int page = 0;
	/**
	 * Both arrays are indexed by table row; slot 0 belongs to the header row and stays null.
	 */
	private String[] exceptionArray;
	private String[] stackTraceArray;

	/**
	 * When true, the Delete and Delete all buttons are created but never added to the panel.
	 */
	private boolean readOnly;

	/**
	 * readOnly must be set before createWidget, which decides from it which buttons appear; the
	 * deck then becomes this composite's widget.
	 */
	public void init(boolean mode) {
		readOnly = mode;
		createWidget();
		initWidget(deckPanel);
	}

	/**
	 * Creates a fresh RPC proxy on each call, points it at the module base URL plus "errorDB", and
	 * requests page `page`, with ReadErrorCallback handling the reply.
	 */
	private void readErrorListPage() {
		showWaitingDialog();
		dbOperations = (ErrorDbOperationsAsync) GWT
				.create(ErrorDbOperations.class);
		((ServiceDefTarget) dbOperations).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.ERROR_DB_SERVLET);
		dbOperations.readErrorTable(page, new ReadErrorCallback());
	}

	/**
	 * Rebuilds the table from errorList; each row's checkbox title carries the error id for
	 * deletes, and the id button's title carries the exchange id for ErrorIdButtonClickListener.
	 */
	private void setErrorlist() {

		clearFlexTable();

		ClickListener listener = new ErrorIdButtonClickListener();
		setFlexTableHeader();
		int row;

		// One slot longer than the row count because data rows start at table row 1; with 3
		// errors, rows 1 to 3 use slots 1 to 3.
		exceptionArray = new String[errorList.getRows().size() + 1];
		stackTraceArray = new String[errorList.getRows().size() + 1];

		Iterator iter = errorList.getRows().iterator();
		while (iter.hasNext()) {
			ErrorInfo err = (ErrorInfo) iter.next();
			// Taken from the current row count, so the first error lands at row 1, just below the
			// header.
			row = flexTable.getRowCount();
			flexTable.getRowFormatter().setStyleName(row,
					"gwt-FlexTable-td");

			CheckBox checkBox = new CheckBox();
			checkBox.setTitle("" + err.getErrorId());
			flexTable.setWidget(row, 0, checkBox);

			PushButton errorIdpushButton = new PushButton("" + err.getErrorId());
			errorIdpushButton.setTitle("" + err.getExchangeId());
			errorIdpushButton.addClickListener(listener);
			flexTable.setWidget(row, 1, errorIdpushButton);

			flexTable.setText(row, 2, err.getErrorTime());

			exceptionArray[row] = err.getMessageException();
			String str = err.getMessageException();
			// A 30-character message shows its first 22 characters plus "..."; the full text stays
			// in exceptionArray for the detail dialog.
			if (str.length() > 22) {
				str = str.substring(0, 22) + "...";
			}
			flexTable.setText(row, 3, str);
			flexTable.getCellFormatter().setStyleName(row, 3,
					"gwt-FlexTable-td-hyperlink");

			stackTraceArray[row] = err.getStackTrace();
			str = err.getStackTrace();
			// Stack traces are cut at 40 characters in the same way, with the full text kept in
			// stackTraceArray.
			if (str.length() > 40) {
				str = str.substring(0, 40) + "...";
			}
			flexTable.setText(row, 4, str);
			flexTable.getCellFormatter().setStyleName(row, 4,
					"gwt-FlexTable-td-hyperlink");

			flexTable.setText(row, 5, String.valueOf(err.getExchangeId()));

			flexTable.getRowFormatter().setStyleName(row, "gwt-FlexTable-td");
		}
	}

	/**
	 * Starts at row 0, so the header checkbox is set too, which already holds the requested state
	 * when it is the sender.
	 */
	private void setAllCheckBoxes(boolean checked) {
		int n = flexTable.getRowCount();
		Widget w;
		for (int i = 0; i < n; i++) {
			w = flexTable.getWidget(i, 0);
			if (w instanceof CheckBox)
				((CheckBox) w).setChecked(checked);
		}
	}

	/**
	 * Builds header row 0; its checkbox checks or unchecks every row checkbox. flexTable.clear()
	 * removes widgets but leaves the cells in place.
	 */
	private void setFlexTableHeader() {
		flexTable.clear();
		flexTable.setWidth("100%");
		flexTable.setStyleName("gwt-FlexTable");
		flexTable.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");
		checkBox = new CheckBox();
		checkBox.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				setAllCheckBoxes(((CheckBox) sender).isChecked());
			}
		});
		flexTable.setWidget(0, 0, checkBox);
		flexTable.getCellFormatter().setWidth(0, 0, "2ex");

		errorIdLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).errorId());
		flexTable.setWidget(0, 1, errorIdLabel);

		errorDateLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).errorDate());
		flexTable.setWidget(0, 2, errorDateLabel);

		exceptionStringLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).exceptionString());
		flexTable.setWidget(0, 3, exceptionStringLabel);
		flexTable.getCellFormatter().setWidth(0, 3, "20%");

		stackTraceLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).stackTrace());
		flexTable.setWidget(0, 4, stackTraceLabel);
		flexTable.getCellFormatter().setWidth(0, 4, "35%");

		exchangeIdLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).exchangeId());
		flexTable.setWidget(0, 5, exchangeIdLabel);

	}

	/**
	 * Builds both cards; the order of the deckPanel.add calls fixes errorView at index 0 and
	 * exchangeView at index 1, which every showWidget call relies on.
	 */
	protected void createWidget() {
		exchangeView.setSize("100%", "100%");

		exchangeView.add(backbuttonPanel);
		exchangeView.setCellWidth(backbuttonPanel, "100%");

		exchangeView.add(exchangeTreeView);
		exchangeTreeView.setSize("100%", "100%");
		exchangeView.setCellWidth(exchangeTreeView, "100%");
		exchangeView.setCellHeight(exchangeTreeView, "100%");

		backtoerrorviewPushButton = new PushButton(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).backToErrorView());
		backtoerrorviewPushButton
				.addClickListener(new BackToErrorViewPushButtonClickListener());

		backbuttonPanel.add(backtoerrorviewPushButton);

		errorView.add(horizontalPanel, DockPanel.NORTH);
		horizontalPanel.setSize("100%", "100%");

		deletePushButton = new PushButton(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).Delete());
		deleteAllPushButton = new PushButton(
				((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).deleteAll());
		refreshPushButton = new PushButton(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).Refresh());
		HorizontalPanel buttonPanel = new HorizontalPanel();
		// In read-only mode only Refresh is shown, although click listeners are still attached to
		// the hidden delete buttons below.
		if (!readOnly) {
			buttonPanel.add(deletePushButton);
			buttonPanel.add(deleteAllPushButton);
		}
		buttonPanel.add(refreshPushButton);
		horizontalPanel.add(buttonPanel);
		horizontalPanel.setCellHorizontalAlignment(buttonPanel,
				HasHorizontalAlignment.ALIGN_LEFT);

		deletePushButton.addClickListener(new DeleteListener());
		deleteAllPushButton.addClickListener(new DeleteAllListener(this));
		refreshPushButton.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				refresh();
			}
		});

		pageInfoLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).pageInfo());
		HorizontalPanel pagePanel = new HorizontalPanel();
		pagePanel.add(pageInfoLabel);
		horizontalPanel.add(pagePanel);
		horizontalPanel.setCellHorizontalAlignment(pagePanel,
				HasHorizontalAlignment.ALIGN_RIGHT);

		gotoTextbox = new TextBox();
		gotoTextbox.setWidth("40px");
		pagePanel.add(gotoTextbox);

		gotoPagePushButton = new PushButton(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).pageGoto());
		pagePanel.add(gotoPagePushButton);
		gotoPagePushButton.addClickListener(new GotoPagePushButtonListener());

		previousPushButton = new PushButton(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).previousPage());
		pagePanel.add(previousPushButton);
		pagePanel
				.setCellHorizontalAlignment(previousPushButton,
						HasHorizontalAlignment.ALIGN_LEFT);
		// Sets the same label text the constructor already gave.
		previousPushButton.setText(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).previousPage());
		previousPushButton
				.addClickListener(new PreviousPushButtonListener());

		nextPushButton = new PushButton(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).nextPage());
		pagePanel.add(nextPushButton);
		pagePanel.setCellHorizontalAlignment(nextPushButton,
				HasHorizontalAlignment.ALIGN_LEFT);
		nextPushButton.setText(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).nextPage());
		nextPushButton.addClickListener(new NextPushButtonListener());

		errorView.add(flexTable, DockPanel.CENTER);
		errorView.setCellHorizontalAlignment(flexTable,
				HasHorizontalAlignment.ALIGN_CENTER);
		errorView.setCellHeight(flexTable, "100%");
		errorView.setCellWidth(flexTable, "100%");
		errorView
				.setCellVerticalAlignment(flexTable, HasVerticalAlignment.ALIGN_TOP);

		// A single table listener serves the exception and stack-trace columns of every row.
		flexTable.addTableListener(new ShowDetailListener());

		deckPanel.setSize("100%", "100%");
		deckPanel.add(errorView);
		deckPanel.add(exchangeView);
		deckPanel.showWidget(0);

	}

	public void onHide() {
	}

	public void onShow() {
		readErrorListPage();
	}

	public void refresh() {
		readErrorListPage();
	}

	/**
	 * Reads the exchange id from the button title set in setErrorlist, loads that exchange into
	 * the tree view and switches to card 1.
	 */
	class ErrorIdButtonClickListener implements ClickListener {
		public void onClick(Widget sender) {
			if (sender instanceof PushButton) {
				exchangeTreeView.readExchange(Integer.parseInt(((PushButton) sender)
						.getTitle()));
				deckPanel.showWidget(1);
			}
		}
	}

	/**
	 * Returns to the list card without reloading, so the table is shown as it was left.
	 */
	class BackToErrorViewPushButtonClickListener implements ClickListener {

		public void onClick(Widget sender) {

			deckPanel.showWidget(0);
		}
	}

	/**
	 * Callback that reads a page of the error table and shows it.
	 */
	class ReadErrorCallback extends ConsoleCallback {
		public ReadErrorCallback() {
		}

		/**
		 * Results of any other type are ignored, leaving errorList and the table unchanged;
		 * setStats runs first, then the table is rebuilt and the list card shown.
		 */
		public void handleSuccess(Object result) {
			if (result instanceof ErrorListInfo) {
				errorList = (ErrorListInfo) result;
				page = errorList.getCurrentPage();
				setStats();
				setErrorlist();
				deckPanel.showWidget(0);
			}
		}
	}

	/**
	 * The label shows a one-based page: currentPage 2 with 5 total pages reads "3/5"; with zero
	 * pages it reads "0/1" and Goto is disabled.
	 */
	public void setStats() {

		if (errorList.getTotalPages() == 0) {
			pageInfoLabel.setText(((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).pageInfo()
					+ " " + 0 + "/" + 1);
		} else {
			pageInfoLabel.setText(((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).pageInfo()
					+ " "
					+ (errorList.getCurrentPage() + 1)
					+ "/"
					+ errorList.getTotalPages());
		}

		if (errorList.getTotalPages() == 0)
			gotoPagePushButton.setEnabled(false);
		else
			gotoPagePushButton.setEnabled(true);

		nextPushButton.setEnabled(!errorList.isLastPage());
		previousPushButton.setEnabled(!errorList.isFirstPage());

	}

	/**
	 * Sends the current page and leaves the server to step back; the table is emptied down to a
	 * fresh header while the request is pending.
	 */
	class PreviousPushButtonListener implements ClickListener {

		public void onClick(Widget sender) {

			showWaitingDialog();

			clearFlexTable();
			setFlexTableHeader();
			dbOperations.readErrorTablePreviousPage(
					errorList.getCurrentPage(), new ReadErrorCallback());
		}
	}

	/**
	 * Always removes row 1 because later rows shift up after each removal; with 4 rows,
	 * removeRow(1) runs three times, leaving the header, whose widgets clear() then removes.
	 */
	private void clearFlexTable() {
		int rows = flexTable.getRowCount();
		for (int i = 1; i < rows; i++) {
			flexTable.removeRow(1);
		}
		flexTable.clear();
	}

	/**
	 * Mirror of PreviousPushButtonListener, asking the server for the page after the current one.
	 */
	class NextPushButtonListener implements ClickListener {

		public void onClick(Widget sender) {

			showWaitingDialog();

			clearFlexTable();
			setFlexTableHeader();
			dbOperations.readErrorTableNextPage(errorList.getCurrentPage(),
					new ReadErrorCallback());

		}
	}

	/**
	 * The text box is one-based: "3" with 5 pages calls gotoPage(2), "7" warns with the page count
	 * 5, and "abc" triggers the number warning.
	 */
	class GotoPagePushButtonListener implements ClickListener {

		public void onClick(Widget sender) {
			try {
				if (Integer.parseInt(gotoTextbox.getText()) <= errorList
						.getTotalPages()
						&& Integer.parseInt(gotoTextbox.getText()) >= 1) {
					showWaitingDialog();
					gotoPage(Integer.parseInt(gotoTextbox.getText()) - 1);
				} else {
					MessageViewDialog
							.showWarning(((AdminConsoleMessages) GWT
									.create(AdminConsoleMessages.class))
									.pageInvalidMessage(errorList.getTotalPages()));
				}
			} catch (NumberFormatException e) {
				MessageViewDialog.showWarning(((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class))
						.numberConfirmMessage());
			}

		}
	}

	/**
	 * Only clears the table; the header and rows are rebuilt by setErrorlist when
	 * ReadErrorCallback receives the page.
	 */
	public void gotoPage(int page) {
		showWaitingDialog();
		clearFlexTable();
		dbOperations.readErrorTableGotoPage(page, new ReadErrorCallback());

	}

	/**
	 * Collects the titles of checked row checkboxes, skipping header row 0, into an array sized to
	 * rowsPerPage; slots past the last checked row remain null and are sent as they are.
	 */
	class DeleteListener implements ClickListener {
		public void onClick(Widget sender) {
			showWaitingDialog();

			Widget w;
			int j = 0;
			idArray = new String[errorList.getRowsPerPage()];

			int n = flexTable.getRowCount();
			for (int i = 1; i < n; i++) {
				w = flexTable.getWidget(i, 0);
				if (w instanceof CheckBox) {
					if (((CheckBox) w).isChecked()) {
						idArray[j] = ((CheckBox) w).getTitle();
						j++;
					}
				}
			}

			delete(idArray);

		}
	}

	/**
	 * Serves as both the button listener and its own RPC callback; after the server confirms, the
	 * list is reloaded through readErrorListPage.
	 */
	class DeleteAllListener extends ConsoleCallback implements ClickListener {

		public DeleteAllListener(Admin admin) {
			super(admin);
		}

		public void onClick(Widget sender) {
			showWaitingDialog();

			dbOperations.deleteAll(this);
		}

		public void handleSuccess(Object result) {
			readErrorListPage();
		}
	}

	/**
	 * Passes this panel to the callback, which then removes the matching table rows.
	 */
	public void delete(String[] idArray) {
		

		dbOperations.delete(idArray, new DeleteCallback(this));
	}

	class DeleteCallback extends ConsoleCallback {

		public DeleteCallback(Admin admin) {
			super(admin);
		}

		/**
		 * For each requested id, scans the table and removes the first row whose checkbox title
		 * matches; the row count is re-read each pass because removals shrink the table, and null
		 * ids match no row.
		 */
		public void handleSuccess(Object result) {

			int n;
			Widget w;
			// delete flextable rows
			for (int k = 0; k < idArray.length; k++) {
				n = flexTable.getRowCount();
				for (int i = 0; i < n; i++) {
					w = flexTable.getWidget(i, 0);
					if (w instanceof CheckBox) {
						if (((CheckBox) w).getTitle().equals(idArray[k])) {
							flexTable.removeRow(i);
							// the detail texts follow their rows up
							System.arraycopy(exceptionArray, i + 1, exceptionArray, i, exceptionArray.length - i - 1);
							System.arraycopy(stackTraceArray, i + 1, stackTraceArray, i, stackTraceArray.length - i - 1);
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Column 3 opens the full exception text and column 4 the full stack trace; clicks on header
	 * row 0 are ignored.
	 */
	class ShowDetailListener implements TableListener {
		public void onCellClicked(SourcesTableEvents sender, int row, int cell) {
			if (row > 0 && cell == 3) {
				showDetailInfo(true, row);
			} else if (row > 0 && cell == 4) {
				showDetailInfo(false, row);
			}
		}
	}

	/**
	 * flag selects the exception array over the stack-trace array, and row indexes the slots
	 * filled by setErrorlist.
	 */
	private void showDetailInfo(boolean flag, int row) {
		TextArea textArea = new TextArea();
		textArea.setVisibleLines(10);
		textArea.setWidth("600px");

		if (flag) {
			textArea.setText(exceptionArray[row]);
		} else {
			textArea.setText(stackTraceArray[row]);
		}

		MessageViewDialog.showInfo(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).detailedInformation(),
				textArea);
	}

}
