/*
 * Builds an admin panel that lists binding components, service engines and shared libraries, each
 * split into entries not yet installed and entries already installed, with per-row Install or
 * Uninstall buttons unless the view is read-only. A subclass calls init, which builds the table,
 * button bar and upload area and then starts the timer. After that, updateContent asks the JMX
 * service for the list, either as a full request behind a waiting dialog or as a silent poll. Both
 * listeners copy the returned JmxComponentInfo into the six name arrays, redraw the table and
 * adopt the server's refresh rate as INTERVAL.
 */
package com.beldador.cbesb.adminconsole.client.components;

import com.beldador.cbesb.adminconsole.client.AdminWithTimer;
import com.beldador.cbesb.adminconsole.common.JmxComponentInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.ConsoleCompositeWithTimer;
import com.beldador.cbesb.console.client.FileUploadPanel;
import com.beldador.cbesb.console.client.PollingTimerCallback;
import com.beldador.cbesb.console.client.WidgetUtil;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasAlignment;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public abstract class ComponentsInstallBase extends AdminWithTimer{

	public static final String REMOVE_COMPONENT_TOKEN = "cbesb_remove_bc_";
	public static final String REMOVE_SHAREDLIBRARY_TOKEN = "cbesb_remove_sl_";

	public static final String INSTALL_COMPONENT_TOKEN = "cbesb_install_bc_";
	public static final String INSTALL_SHAREDLIBRARY_TOKEN = "cbesb_install_sl_";
	public static final String UNINSTALL_COMPONENT_TOKEN = "cbesb_uninstall_bc_";
	public static final String UNINSTALL_SHAREDLIBRARY_TOKEN = "cbesb_uninstall_sl_";
	public static final String PREFIX_TOKEN = "cbesb_component_";

	VerticalPanel currentPanel;
	HorizontalPanel currentButtonPanel;

	/**
	 * Splits each not-yet-installed entry into display name and jar name, so "x#y.jar" gives
	 * name[0] "x" and name[1] "y.jar". Every such entry must contain this character, because
	 * name[1] is read unconditionally.
	 */
	private static final String DELIMITER = "#";

	/**
	 * The six arrays stay null until the first JmxComponentInfo arrives, and redrawInstallTable
	 * reads all of them, so the table can only be redrawn from a success callback.
	 */
	private String[] bcNames;
	private String[] seNames;
	private String[] slNames;
	/**
	 * These hold plain names of installed items, which are offered for uninstall; unlike the
	 * arrays above, they carry no jar part and are not split.
	 */
	private String[] uninstallBCNames;
	private String[] uninstallSENames;
	private String[] uninstallSLNames;
	
	private FlexTable installTable;

	/**
	 * Set during the shared-library loops of redrawInstallTable. It ends true when at least one
	 * installed library row was drawn, false when only uninstalled ones were, and keeps its old
	 * value when both lists are empty.
	 */
	boolean installCCSL = false;

	final PushButton installAll = new PushButton((((AdminConsoleMessages) GWT
			.create(AdminConsoleMessages.class)).InstallAll()));
	final PushButton uninstallAll = new PushButton((((AdminConsoleMessages) GWT
			.create(AdminConsoleMessages.class)).UninstallAll()));

	VerticalPanel installPanel = new VerticalPanel();
	HorizontalPanel installButtonPanel = new HorizontalPanel();
	
	private PushButton refreshButton = new PushButton((((AdminConsoleMessages) GWT
	.create(AdminConsoleMessages.class)).Refresh()));
	
	/**
	 * Must be assigned before getInstallPanel and redrawInstallTable run, since both decide from
	 * it whether to build buttons and the upload panel.
	 */
	protected boolean readOnly = false;

	/**
	 * Created by field initialisers, so both listeners exist before a subclass constructor calls
	 * init.
	 */
	protected PollingListener pollingListener = new PollingListener(this);
	protected ButtonClickListener buttonClickListener = new ButtonClickListener();

	/**
	 * The order matters here: readOnly is set first, getInstallPanel creates installTable before
	 * setCellWidth refers to it, and initWidget wraps the panel before the timer starts.
	 */
	protected void init(boolean ro) {
		readOnly = ro;
		VerticalPanel subPanel = getInstallPanel();
		
		if (!readOnly) {
			initialInstallButtonPanel();
		}
		// The button bar is added even in read-only mode, where it stays empty, so no Refresh
		// button exists there.
		installPanel.add(installButtonPanel);
		installPanel.add(subPanel);
		installPanel.setCellWidth(installButtonPanel, "100%");
		installPanel.setCellWidth(installTable, "100%");
		installPanel.setWidth("100%");
		
		initWidget(installPanel);
		initTimer();
	}
	
	@Override
	public void updateContent(boolean isPolling) {
		// A poll skips the waiting dialog, while a full request shows it. Either way the answer
		// arrives asynchronously, so the rescheduling below uses the INTERVAL from the previous
		// response.
		if (isPolling) {
			pollingInstallComponentList();
		} else {
			getInstallComponentList();
		}
		currentTimer.scheduleRepeating(INTERVAL);
	}

	private void initialInstallButtonPanel() {
		installButtonPanel.add(installAll);
		installButtonPanel.add(uninstallAll);
		installAll.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				showWaitingDialog();
				installAllComponents();
			}
		});
		uninstallAll.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				showWaitingDialog();
				uninstallAllComponents();
			}
		});
		// The Refresh button shares buttonClickListener, which recognises it only by its label
		// text.
		refreshButton.addClickListener(buttonClickListener);
		installButtonPanel.add(refreshButton);
		installButtonPanel.setWidth("50%");
		// The whole bar takes half the width, with Refresh pushed to the right.
		installButtonPanel.setCellHorizontalAlignment(refreshButton,
				HasHorizontalAlignment.ALIGN_RIGHT);
	}

	/********************************* Callback Functions ******************************************/
	
	private void getInstallComponentList() {
		// The result goes to pollingListener even for this full request, so the table redraw is
		// the same for both paths.
		showWaitingDialog();
		getJmxOperationAsyncFromModule().getInstallComponentList(pollingListener);
	}

	private void pollingInstallComponentList() {
		// Poll without a dialog, used for timer ticks.
		getJmxOperationAsyncFromModule().pollingInstallComponentList(pollingListener);
	}

	private void installComponent(String componentName, String jarName) {
		// Every install and uninstall call reports to buttonClickListener, whose handleSuccess
		// only reacts to a JmxComponentInfo result and ignores any other result.
		getJmxOperationAsyncFromModule().installComponent(componentName, jarName, buttonClickListener);
	}

	private void installSharedLibrary(String libName, String jarName) {
		getJmxOperationAsyncFromModule().installSharedLibrary(libName, jarName, buttonClickListener);
	}

	private void uninstallComponent(String componentName) {
		getJmxOperationAsyncFromModule().uninstallComponent(componentName, buttonClickListener);
	}
	
	private void uninstallSharedLibrary(String libName) {
		getJmxOperationAsyncFromModule().uninstallSharedLibrary(libName, buttonClickListener);
	}
	
	private void installAllComponents() {
		getJmxOperationAsyncFromModule().installAllComponents(buttonClickListener);
	}

	private void uninstallAllComponents() {
		getJmxOperationAsyncFromModule().uninstallAllComponents(buttonClickListener);
	}
	
	/*********************************** UI Functions ****************************************/

	private VerticalPanel getInstallPanel() {
		installTable = new FlexTable();
		installTable.setWidth("100%");
		// A single placeholder cell spanning three columns shows the Updating message until the
		// first response redraws the table.
		installTable.setHTML(0, 0, (((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Updating()));
		installTable.getFlexCellFormatter().setColSpan(0, 0, 3);
		installTable.getCellFormatter().setHorizontalAlignment(0, 0,
				HasAlignment.ALIGN_CENTER);

		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.add(installTable);
		verticalPanel.setHorizontalAlignment(HasAlignment.ALIGN_RIGHT);

		// The custom upload area appears only in editable mode and uses the component upload
		// action.
		if (!readOnly) {
			HorizontalPanel horizontalPanel = new HorizontalPanel();
			verticalPanel.add(horizontalPanel);
			horizontalPanel.setHorizontalAlignment(HasAlignment.ALIGN_CENTER);

			Label label = new Label((((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).InstallCustom()));
			horizontalPanel.add(label);
			horizontalPanel.setSpacing(10);
			verticalPanel.setCellHorizontalAlignment(horizontalPanel,
					HasHorizontalAlignment.ALIGN_CENTER);

			FileUploadPanel upload = new FileUploadPanel(this,
				FileUploadPanel.ACTION_COMPONENT);
			upload.setWidth("500px");
			horizontalPanel.add(upload);
		}
		verticalPanel.setCellWidth(installTable, "100%");
		verticalPanel.setWidth("100%");
		return verticalPanel;
	}

	public void redrawInstallTable(FlexTable tab) {
		// Rebuilds from scratch in a fixed order: a header followed by uninstalled and then
		// installed rows, first for binding components, then service engines, then shared
		// libraries. With two uninstalled and one installed binding component, the header is row
		// 0, Install rows are 1-2, the Uninstall row is 3 and the service engine header is row 4.
		// Column 1 holds the button, or a status text when read-only.
		WidgetUtil.clearTable(tab);
		tab.setWidth("100%");
		tab.setStyleName("gwt-FlexTable");
		int curRow = 0;
		
		/** BindingComponents **/
		tab.setText(curRow, 0, (((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).Binding_Components()));
		tab.getFlexCellFormatter().setVerticalAlignment(curRow, 0,
				HasVerticalAlignment.ALIGN_MIDDLE);
		tab.getFlexCellFormatter().setColSpan(curRow, 0, 3);
		tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-Header");
		curRow++;
		
		//BC not yet installed
		for (int i = 0; i < bcNames.length; i++) {
			// name[0] is shown and name[1] is carried on the button as the jar to install.
			String[] name = bcNames[i].split(DELIMITER);
			tab.setText(curRow, 0, name[0]);
			if (!readOnly) {
				ComponentsTableButton button = new ComponentsTableButton((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Install()));
				// Operation strings are matched case-insensitively in onClick.
				button.setOperation("INSTALL");
				button.setComponentName(name[0]);
				button.setJarName(name[1]);
				button.addClickListener(buttonClickListener);
				tab.setWidget(curRow, 1, button);
			} else {
				tab.setText(curRow, 1, (((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).unInstalled()));
			}
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			curRow++;
		}
		
		//installed BC
		for (int i = 0; i < uninstallBCNames.length; i++) {
			// Installed entries are shown as they are, with no delimiter split.
			tab.setText(curRow, 0, uninstallBCNames[i]);
			if (!readOnly) {
				ComponentsTableButton button = new ComponentsTableButton((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Uninstall()));
				button.setOperation("UNINSTALL");
				button.setComponentName(uninstallBCNames[i]);
				button.addClickListener(buttonClickListener);
				tab.setWidget(curRow, 1, button);
			} else  {
				tab.setText(curRow, 1, (((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).Installed()));
			}
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			curRow++;
		}
			
		/** Service Engines **/
		tab.setText(curRow, 0, (((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).Service_Engines()));
		tab.getFlexCellFormatter().setColSpan(curRow, 0, 3);
		tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-Header");
		curRow++;
		
		//SE not yet installed
		for (int i = 0; i < seNames.length; i++) {
			String[] name = seNames[i].split(DELIMITER);
			tab.setText(curRow, 0, name[0]);
			if (!readOnly) {
				ComponentsTableButton button = new ComponentsTableButton((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Install()));
				button.setOperation("INSTALL");
				button.setComponentName(name[0]);
				button.setJarName(name[1]);
				button.addClickListener(buttonClickListener);
				tab.setWidget(curRow, 1, button);
			} else {
				tab.setText(curRow, 1, (((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).unInstalled()));
			}
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			curRow++;
		}
		
		//installed SE
		for (int i = 0; i < uninstallSENames.length; i++) {
			tab.setText(curRow, 0, uninstallSENames[i]);
			if (!readOnly) {
				ComponentsTableButton button = new ComponentsTableButton((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Uninstall()));
				button.setOperation("UNINSTALL");
				button.setComponentName(uninstallSENames[i]);
				button.addClickListener(buttonClickListener);
				tab.setWidget(curRow, 1, button);
			} else {
				tab.setText(curRow, 1, (((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).Installed()));
			}
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			curRow++;
		}
	
		/** Shared Libraries **/
		Label sharedLibraryLabel = new Label((((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).SharedLibrary()));
		tab.setWidget(curRow, 0, sharedLibraryLabel);
		tab.getFlexCellFormatter().setColSpan(curRow, 0, 3);
		tab.getFlexCellFormatter().setVerticalAlignment(curRow, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-Header");
		curRow++;
		
		//libraries not yet installed
		for (int i = 0; i < slNames.length; i++) {
			String[] name = slNames[i].split(DELIMITER);
			tab.setText(curRow, 0, name[0]);
			// Reset for each uninstalled library row; see the field.
			installCCSL = false;
			if (!readOnly) {
				SharedLibraryTableButton button = new SharedLibraryTableButton((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Install()));
				button.setOperation("INSTALL");
				button.setSharedLibraryName(name[0]);
				button.setJarName(name[1]);
				button.addClickListener(buttonClickListener);
				tab.setWidget(curRow, 1, button);
			} else {
				tab.setText(curRow, 1, (((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).unInstalled()));
			}
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			curRow++;
		}
	
		//installed libraries
		for (int i = 0; i < uninstallSLNames.length; i++) {
			Label libName = new Label(uninstallSLNames[i]);
			tab.setWidget(curRow, 0, libName);
			// Marked for each installed library row.
			installCCSL = true;
			if (!readOnly) {
				SharedLibraryTableButton button = new SharedLibraryTableButton((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Uninstall()));
				button.setOperation("UNINSTALL");
				button.setSharedLibraryName(uninstallSLNames[i]);
				button.addClickListener(buttonClickListener);
				tab.setWidget(curRow, 1, button);
			} else {
				tab.setText(curRow, 1, (((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).Installed()));
			}
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");
			curRow++;
		}
	}
	
	@Override
	public void refresh() {
		// A manual refresh always does a full request with the waiting dialog.
		getInstallComponentList();
	}
	
	/************************** Callback Listener ***********************************/
	
	class ButtonClickListener extends ConsoleCallback implements ClickListener {

		public ButtonClickListener() {
		}

		public void onClick(Widget sender) {
			// Dispatches first on the button class and then on its operation string; an operation
			// other than INSTALL or UNINSTALL only leaves the waiting dialog shown.
			showWaitingDialog();
			if (sender instanceof ComponentsTableButton) {
				ComponentsTableButton button = (ComponentsTableButton) sender;
				if (button.getOperation().equalsIgnoreCase("INSTALL")) {
					installComponent(button.getComponentName(), button.getJarName());
				} else if (button.getOperation().equalsIgnoreCase(
						"UNINSTALL")) {
					uninstallComponent(button.getComponentName());
				}
			} else  if (sender instanceof SharedLibraryTableButton) {
				SharedLibraryTableButton button = (SharedLibraryTableButton) sender;
				if (button.getOperation().equalsIgnoreCase("INSTALL")) {
					installSharedLibrary(button.getSharedLibraryName(), button.getJarName());
				} else if (button.getOperation().equalsIgnoreCase(
						"UNINSTALL")) {
					uninstallSharedLibrary(button.getSharedLibraryName());
				}
			} else if (sender instanceof PushButton) {
				PushButton button = (PushButton) sender;
				// Compares against the localised Refresh text, so another plain PushButton with a
				// different label does nothing here.
				if (button.getText().equals((((AdminConsoleMessages) GWT
						.create(AdminConsoleMessages.class)).Refresh()))) {
					getInstallComponentList();
				}
			}
		}

		@Override
		public void handleSuccess(Object result) {
			// The install and uninstall calls share this handler, so a response that carries a
			// JmxComponentInfo refreshes the arrays and the table at once. INTERVAL is taken after
			// the redraw and applies from the next updateContent.
			if (result instanceof JmxComponentInfo) {
				JmxComponentInfo info = (JmxComponentInfo) result;
				bcNames = info.getBindingComponents();
				seNames = info.getServiceEngines();
				slNames = info.getSharedLibraries();
				uninstallBCNames = info.getUninstallBC();
				uninstallSENames = info.getUninstallSE();
				uninstallSLNames = info.getUninstallSL();
				redrawInstallTable(installTable);
				INTERVAL = info.getRefreshRate();
			}
		}
	}

	class PollingListener extends PollingTimerCallback {
		/**
		 * The composite is handed to PollingTimerCallback; its handleSuccess repeats
		 * ButtonClickListener's update exactly.
		 */
		public PollingListener(ConsoleCompositeWithTimer admin) {
			super(admin);
		}

		@Override
		public void handleSuccess(Object result) {
			if (result instanceof JmxComponentInfo) {
				JmxComponentInfo info = (JmxComponentInfo) result;
				bcNames = info.getBindingComponents();
				seNames = info.getServiceEngines();
				slNames = info.getSharedLibraries();
				uninstallBCNames = info.getUninstallBC();
				uninstallSENames = info.getUninstallSE();
				uninstallSLNames = info.getUninstallSL();
				redrawInstallTable(installTable);
				INTERVAL = info.getRefreshRate();
			}
		}
	}
}
