/*
 * Shows the installed binding components, service engines and shared libraries in one table, and
 * lets the user start or shut components down. init records the read-only flag, builds the widgets
 * and starts the timer. updateContent then fetches either a polled or a full list. Every
 * JmxComponentInfo reply, whether from pollingListener or buttonClickListener, stores the name and
 * state arrays in shared fields and redraws the table from them. Clicking a name opens a version
 * dialog. In read-only mode no bulk buttons or lifecycle buttons are created.
 */
package com.beldador.cbesb.adminconsole.client.components;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.client.AdminWithTimer;
import com.beldador.cbesb.adminconsole.client.dialogs.ComponentsVersionDialog;
import com.beldador.cbesb.adminconsole.client.dialogs.UninstallConfirmDialog;
import com.beldador.cbesb.adminconsole.common.ConsoleVersion;
import com.beldador.cbesb.adminconsole.common.JmxComponentInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.ConsoleCompositeWithTimer;
import com.beldador.cbesb.console.client.PollingTimerCallback;
import com.beldador.cbesb.console.client.WidgetUtil;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public abstract class ComponentsCurrentBase extends AdminWithTimer {

	/**
	 * The confirmation dialog that is currently open, or null; delConfirmDlg deletes it and resets
	 * this field to null.
	 */
	UninstallConfirmDialog confirm = null;
	public static final String PREFIX_TOKEN = "cbesb_component_"; 
	
	VerticalPanel mainPanel = new VerticalPanel();  

	VerticalPanel currentPanel = new VerticalPanel();
	HorizontalPanel currentButtonPanel = new HorizontalPanel(); 
	/**
	 * These arrays are filled only by the handleSuccess methods of ButtonClickListener and
	 * PollingListener, and stay null until the first result arrives. bcStates and seStates are
	 * read at the same index as bcNames and seNames, so each state array must be at least as long
	 * as its name array.
	 */
	private String[] bcNames;
	private String[] seNames;
	private String[] slNames;
	private String[] bcStates;
	private String[] seStates;	
	private FlexTable currentTable = new FlexTable();
	
	private PushButton refreshButton = new PushButton(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Refresh());
	private PushButton startAll = new PushButton(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).StartAll());
	private PushButton shutdownAll = new PushButton(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).ShutdownAll());

	/**
	 * Set by init before createWidget runs; when true, the bulk buttons, the per-row lifecycle
	 * buttons and the Operation header text are never created.
	 */
	protected boolean readOnly = false;
	
	/**
	 * One instance serves both as click handler for the lifecycle and refresh buttons and as
	 * callback for the remote calls those clicks trigger.
	 */
	protected ButtonClickListener buttonClickListener = new ButtonClickListener();
	protected PollingListener pollingListener = new PollingListener(this);
	protected ComponentClickListener componentClickListener = new ComponentClickListener();
	protected LibraryClickListener libraryClickListener = new LibraryClickListener();
	
	protected void init(boolean ro) {
		// readOnly must be assigned before createWidget, which reads it to decide whether to fill
		// the button panel.
		this.readOnly = ro;
		createWidget();
 		setStyles();
	}
	
 	private void setStyles() {
	}


 	@Override
	protected void createWidget() {
       	// Replaces the field's initial table with one whose only row shows the localized updating
       	// text, until the first result arrives and redrawCurrentTable fills it.
       	currentTable = getCurrentTable();
    	if (!this.readOnly) {
    		initialCurrentButtonPanel();
    	}	
    	// The button panel is added even in read-only mode, where it stays empty.
    	currentPanel.add(currentButtonPanel);
    	currentPanel.add(currentTable);
    	currentPanel.setCellWidth(currentButtonPanel, "100%");
    	currentPanel.setCellWidth(currentTable, "100%");
    	currentPanel.setWidth("100%");
    	
    	initWidget(currentPanel);
    	
    	// The timer is initialized only after the widget is in place, because its callbacks redraw
    	// currentTable.
    	initTimer();
	}

	@Override
	public void updateContent(boolean isPolling) {
		// Both branches deliver their result to pollingListener, which stores the arrays and
		// redraws; only the remote operation differs.
		if (isPolling) {
			pollingCurrentComponentList();
		} else {
			getCurrentComponentList();
		}
		// The listeners overwrite INTERVAL with the refresh rate the server returns, so
		// rescheduling here uses the most recent rate received.
		currentTimer.scheduleRepeating(INTERVAL);
	}
	
	public void pollingCurrentComponentList() {
		getJmxOperationAsyncFromModule().pollingCurrentComponentList(pollingListener);
	}
	
	public void getCurrentComponentList() {
		getJmxOperationAsyncFromModule().getCurrentComponentList(pollingListener);
	}

	private void startComponent(String componentName) {
		// The reply goes to buttonClickListener, whose handleSuccess redraws the table when it
		// receives a JmxComponentInfo.
		getJmxOperationAsyncFromModule().startComponent(componentName, buttonClickListener);
	}
	
	private void shutdownComponent(String componentName) {
		getJmxOperationAsyncFromModule().shutdownComponent(componentName,  buttonClickListener);
	}	
	private void startAllComponent() {
		getJmxOperationAsyncFromModule().startAllComponent(buttonClickListener);
	}
	
	private void shutdownAllComponent() {
		getJmxOperationAsyncFromModule().shutdownAllComponent(buttonClickListener);
	}
	
	
	public void delConfirmDlg() {

		// The null check and reset make repeated calls harmless.
		if (confirm != null) {
			confirm.delete();
			confirm = null;
		}
	}
	
	public void continueOperation(String action, String name) {

		if (action.startsWith(
				((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
						.UninstallComponent())) {
				
		} else if (action
				.startsWith(((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class))
						.UninstallSharedLibrary())) {
			
		}
		// Whatever the action text is, the confirmation dialog is closed at the end.
		delConfirmDlg();
	}	
	
	/**
	 * Adds the lifecycle buttons of a component row: a started component
	 * gets a disabled start button and an active shutdown button, any other
	 * state gets an active start button and a disabled shutdown button.
	 * 
	 * @param tab
	 * @param row
	 * @param col
	 * @param curState
	 * @param componentName
	 */
	private void setOperation(FlexTable tab, int row, int col, String curState, String componentName) {
		// Writes one button per entry of LifeCycleState into successive columns starting at col,
		// pairing entry j with operation LifeCycleOper[j], so LifeCycleOper needs at least as many
		// entries. For example, with two states and col 2 the buttons land in columns 2 and 3,
		// which matches the two-column span of the Operation header.
		for (int j = 0; j < JmxComponentInfo.LifeCycleState.length; j++) {
			ComponentsTableButton button;
			// Index 1 is treated as the started state, both here and in redrawCurrentTable's
			// status styling, and operation index 1 is treated as start.
			if (curState.equals(JmxComponentInfo.LifeCycleState[1])) {
				if (JmxComponentInfo.LifeCycleOper[j].equalsIgnoreCase(JmxComponentInfo.LifeCycleOper[1])) {
					button = new ComponentsTableButton(images.startUnableButton().createImage());
				} else {
					button = new ComponentsTableButton(images.shutdownButton().createImage());
					button.setTitle(((AdminConsoleMessages) GWT
							.create(AdminConsoleMessages.class)).Shutdown());
				}
				} else {
					if (JmxComponentInfo.LifeCycleOper[j].equalsIgnoreCase(JmxComponentInfo.LifeCycleOper[1])) {
						button = new ComponentsTableButton(images.startButton().createImage());
						button.setTitle(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Start());
					} else {
						// shutdown button
						button = new ComponentsTableButton(images.shutdownUnableButton().createImage());
					}
				}
				button.setWidth("24px");
				button.setHeight("24px");
				button.setComponentName(componentName);
				// ButtonClickListener.onClick compares the stored operation with START and
				// SHUTDOWN, ignoring case; any other operation name sends no remote call.
				button.setOperation(JmxComponentInfo.LifeCycleOper[j]);
				button.addClickListener(buttonClickListener);
				// Apart from the image chosen above, the button whose state index equals the
				// current state is disabled; for example, a component in LifeCycleState[0] gets
				// the button at j=0 disabled.
				if (curState.equals(JmxComponentInfo.LifeCycleState[j])) {
					button.setEnabled(false);
				}
				tab.setWidget(row, col, button);
				tab.getCellFormatter().setWidth(row, col, "100%");
				col++;		
		}
	}
	
	public FlexTable getCurrentTable() {
		// Builds a placeholder table whose row 0 holds only the localized updating text.
		FlexTable table = new FlexTable();
		table.setWidth("100%");
		table.setStyleName("gwt-FlexTable");
		table.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");
		table.setText(0, 0, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Updating());
		return table;
	}
	
	public void redrawCurrentTable(FlexTable tab) {

		// Every result rebuilds the whole table from the stored arrays, starting again at row 0.
		WidgetUtil.clearTable(tab);

		tab.setWidth("100%");
		tab.setStyleName("gwt-FlexTable");
		tab.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");
		
		// Row layout example with 2 binding components, 1 service engine and 3 libraries: row 0 is
		// the header, rows 1-2 the components, row 3 the engine header, row 4 the engine, row 5
		// the library header and rows 6-8 the libraries.
		int curRow = 0;
		tab.setText(curRow, 0, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Installed() 
				+ " " + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Binding_Components());
		tab.setText(curRow, 1, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Status());
		if(!this.readOnly) {
			tab.setText(curRow, 2, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Operation());
		}
		// Column 2 spans two cells so the header covers both lifecycle buttons that setOperation
		// places in columns 2 and 3; the span is set even in read-only mode.
		tab.getFlexCellFormatter().setColSpan(curRow, 2, 2);
		curRow++;
		for (int i = 0; i < bcNames.length; i++) {
			String name = bcNames[i];
			String state = bcStates[i];
					
			Button comName = new Button(name);
			comName.setWidth("100%");
			comName.setStyleName("gwt-Button-ComponentName");
			tab.setWidget(curRow, 0, comName);
			// Clicking a name asks the server for that component's version, using the button text
			// as the name.
			comName.addClickListener(componentClickListener);
			
			tab.getCellFormatter().setWidth(curRow, 0, "70%");
			
			tab.setText(curRow, 1, state);	
			tab.getCellFormatter().setWidth(curRow, 1, "100%");	

			if(!this.readOnly) {
				setOperation(tab, curRow, 2, state, name);
			}
			
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			// State matching here ignores case, while setOperation uses exact equals; states other
			// than indices 0 and 1 get no status style.
			if (state.equalsIgnoreCase(JmxComponentInfo.LifeCycleState[1])) {
				tab.getCellFormatter().setStyleName(curRow, 1, "gwt-FlexTable-c-started");
			} else if (state.equalsIgnoreCase(JmxComponentInfo.LifeCycleState[0])) {
				tab.getCellFormatter().setStyleName(curRow, 1, "gwt-FlexTable-c-shutdown");
			}	
			curRow++;
		}
		tab.setText(curRow, 0, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Installed() 
				+ " " + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Service_Engines());
		tab.setText(curRow, 1, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Status());
		if(!this.readOnly) {
			tab.setText(curRow, 2, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Operation());
		}
		tab.getFlexCellFormatter().setColSpan(curRow, 2, 2);
		tab.getFlexCellFormatter().setVerticalAlignment(curRow, 0,HasVerticalAlignment.ALIGN_MIDDLE);
		// Later section headers are styled as header rows explicitly, because they sit in the
		// middle of the data rows.
		tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-Header");
		curRow++;
		// Service engine rows repeat the binding component layout, except that the name button is
		// not stretched to full width.
		for (int i = 0; i < seNames.length; i++) {
			String name = seNames[i];
			String state = seStates[i];
			
			Button comName = new Button(name);
			comName.setStyleName("gwt-Button-ComponentName");
			tab.setWidget(curRow, 0, comName);
			comName.addClickListener(componentClickListener);
			
			tab.getCellFormatter().setWidth(curRow, 0, "70%");
			
			tab.setText(curRow, 1, state);
			tab.getCellFormatter().setWidth(curRow, 1, "100%");

			if(!this.readOnly) {
				setOperation(tab, curRow, 2, state, name);
			}
			
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			if (state.equalsIgnoreCase(JmxComponentInfo.LifeCycleState[1])) {
				tab.getCellFormatter().setStyleName(curRow, 1, "gwt-FlexTable-c-started");
			} else if ((state.equalsIgnoreCase(JmxComponentInfo.LifeCycleState[0]))) {
				tab.getCellFormatter().setStyleName(curRow, 1, "gwt-FlexTable-c-shutdown");
			}	
			curRow++;
		}
		tab.setText(curRow, 0, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Installed() 
				+ " " + ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).SharedLibrary());
		// Shared libraries have no status or operations, so the header and each library cell span
		// six columns.
		tab.getFlexCellFormatter().setColSpan(curRow, 0, 6);
		tab.getFlexCellFormatter().setVerticalAlignment(curRow, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-Header");
		curRow++;
		for (int i = 0; i < slNames.length; i++) {
			Button sln = new Button(slNames[i]);
			sln.setStyleName("gwt-Button-ComponentName");
			// Library clicks use a separate listener because their version comes from a different
			// remote operation.
			sln.addClickListener(libraryClickListener);
			tab.setWidget(curRow, 0, sln);
			tab.getFlexCellFormatter().setColSpan(curRow, 0, 6);
			curRow++;
		}
	}
	
	private void initialCurrentButtonPanel() {
		currentButtonPanel.add(startAll);
		currentButtonPanel.add(shutdownAll);
		
		// Start all and shutdown all have their own click handlers, which show the waiting dialog
		// and send the bulk request; the reply still goes to buttonClickListener.
		startAll.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				showWaitingDialog();
				startAllComponent();
			}
		});
		
		shutdownAll.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				showWaitingDialog();
				shutdownAllComponent();
			}
		});
		
		// Refresh shares buttonClickListener, which recognizes this button only by comparing its
		// caption with the localized Refresh message.
		refreshButton.addClickListener(buttonClickListener);
		currentButtonPanel.add(refreshButton);
		currentButtonPanel.setWidth("50%");
		currentButtonPanel.setCellHorizontalAlignment(refreshButton, HasHorizontalAlignment.ALIGN_RIGHT);
	}
	
	class ButtonClickListener extends ConsoleCallback implements ClickListener {
		public ButtonClickListener() {
		}
		
		/**
		 * Shows the waiting dialog first, then dispatches by sender type: table buttons by their
		 * stored operation, push buttons by their caption.
		 */
		public void onClick(Widget sender) {	
			
			showWaitingDialog();
			if (sender instanceof ComponentsTableButton) {
				ComponentsTableButton button = (ComponentsTableButton) sender;
				if (button.getOperation().equalsIgnoreCase("START")) {
					startComponent(button.getComponentName());
				} else if (button.getOperation().equalsIgnoreCase("SHUTDOWN")) {
					shutdownComponent(button.getComponentName());
				} 
			} else if (sender instanceof PushButton) {
				PushButton button = (PushButton) sender;
				// Only a push button captioned Refresh triggers a full reload.
				if (button.getText().equals(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Refresh())) {
					getCurrentComponentList();
				} 
			}
		}

		@Override
		public void handleSuccess(Object result) {
			
			// Any JmxComponentInfo reply, from a single lifecycle call, a bulk call or a refresh,
			// replaces all five arrays and redraws; other result types are ignored.
			if (result instanceof JmxComponentInfo) {
				JmxComponentInfo info = (JmxComponentInfo) result;
				
				bcNames = info.getBindingComponents();
				seNames = info.getServiceEngines();
				slNames = info.getSharedLibraries();
				
				bcStates = info.getBcStates();
				seStates = info.getSeStates();
				redrawCurrentTable(currentTable);
				// The refresh rate is stored after the redraw and takes effect the next time
				// updateContent reschedules the timer.
				INTERVAL = info.getRefreshRate();
			}
		 }
	}
	
	/**
	 * Callback for the polled and full list fetches; the composite passed to the base constructor
	 * is this view.
	 */
	class PollingListener extends PollingTimerCallback {
		public PollingListener(ConsoleCompositeWithTimer admin) {
			super(admin);
		}
		
		@Override
		public void handleSuccess(Object result) {
			// Same storage and redraw as ButtonClickListener.handleSuccess, so both paths leave
			// the fields in the same shape.
			if (result instanceof JmxComponentInfo) {
				JmxComponentInfo info = (JmxComponentInfo) result;
				bcNames = info.getBindingComponents();
				seNames = info.getServiceEngines();
				slNames = info.getSharedLibraries();
				
				bcStates = info.getBcStates();
				seStates = info.getSeStates();
				redrawCurrentTable(currentTable);
				INTERVAL = info.getRefreshRate();
			}
		 }
	}
	
	class CurrentListListener extends ConsoleCallback  {
		public CurrentListListener(Admin admin) {
			super(admin);
		}
		
		@Override
		public void handleSuccess(Object result) {
			// Ignores the result and requests the full component list, which then arrives through
			// pollingListener.
			getCurrentComponentList();
		}		
	}
	
	class ComponentClickListener extends ConsoleCallback implements ClickListener {

		public ComponentClickListener() {
		}
		
		public void onClick(Widget sender) {
			// The sender must be a Button, because its text is cast and used as the component
			// name; the reply comes back to this same listener.
			getJmxOperationAsyncFromModule().getVersionInfo(((Button) sender).getText(), this);
		}
	
		@Override
		public void handleSuccess(Object result) {
			if (result instanceof ConsoleVersion) {
				ConsoleVersion consoleVersion = (ConsoleVersion) result;
				
				// Only a ConsoleVersion result opens the version dialog.
				ComponentsVersionDialog.showVersion(consoleVersion);
			}
		}

	}
	
	class LibraryClickListener extends ConsoleCallback implements ClickListener {

		public LibraryClickListener() {
		}
		
		public void onClick(Widget sender) {
			// Shared library versions are fetched through getCCSLVersionInfo, using the library
			// name taken from the button text.
			getJmxOperationAsyncFromModule().getCCSLVersionInfo(((Button) sender).getText(), this);
		}
	
		@Override
		public void handleSuccess(Object result) {
			if (result instanceof ConsoleVersion) {
				ConsoleVersion consoleVersion = (ConsoleVersion) result;
				
				ComponentsVersionDialog.showVersion(consoleVersion);
			}
		}

	}
}
