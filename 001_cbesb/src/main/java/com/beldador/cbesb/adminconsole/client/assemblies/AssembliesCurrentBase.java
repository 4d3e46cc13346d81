/*
 * Shows the currently deployed service assemblies with their lifecycle state in a sorted table.
 * Unless read-only, it adds start and shutdown buttons on each row, plus start-all, shutdown-all
 * and refresh buttons. Every JMX request answers through one of the listener fields: list fetches
 * and polls go to pollingListener, bulk actions and shutdowns go to refreshListener, and single
 * starts go to startAssemblyListener. Each listener copies the response's names and states into
 * saNames and saStates, redraws currentTable from them and stores the response's refresh rate in
 * INTERVAL. init must run before any response arrives, because it builds the table the listeners
 * redraw and starts the timer.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

import com.beldador.cbesb.adminconsole.client.AdminWithTimer;
import com.beldador.cbesb.adminconsole.client.components.ComponentsTableButton;
import com.beldador.cbesb.adminconsole.common.JmxAssemblyInfo;
import com.beldador.cbesb.adminconsole.common.JmxComponentInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.ConsoleCompositeWithTimer;
import com.beldador.cbesb.console.client.PollingTimerCallback;
import com.beldador.cbesb.console.client.WidgetUtil;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AssembliesCurrentBase extends AdminWithTimer {
	public static final String DEPLOY_ASSEMBLIES_TOKEN = "cbesb_deploy_assembly_";
	public static final String UNDEPLOY_ASSEMBLIES_TOKEN = "cbesb_undeploy_assembly_";
	public static final String REMOVE_ASSEMBLIES_TOKEN = "cbesb_remove_assembly_";
	public static final String PREFIX_TOKEN = "cbesb_assembly_";
	
	VerticalPanel currentPanel;	
	/**
	 * Parallel arrays taken from the last handled response: saStates[i] is the state of
	 * saNames[i]. Both stay null until a listener fills them, and redrawCurrentTable is only
	 * called after that.
	 */
	private String[] saNames;
	private String[] saStates;
	private FlexTable currentTable;// Actual content grid	
	/**
	 * When true, no action buttons are created and rows get no operation buttons.
	 */
	private boolean readOnly = false;
		
	HorizontalPanel currentButtonPanel = new HorizontalPanel();
	private PushButton refreshButton = new PushButton(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Refresh());
	private PushButton startAll= new PushButton(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).StartAll());
	private PushButton shutdownAll= new PushButton(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).ShutdownAll());
	protected TableButtonClickListener tableButtonClickListener = new TableButtonClickListener();
	protected RefreshListener refreshListener = new RefreshListener(); 
	protected StartAssemblyListener startAssemblyListener = new StartAssemblyListener(); 
	protected PollingListener pollingListener = new PollingListener(this);
	
	
	protected void init(boolean ro) {

		//must set readOnly first.
		readOnly = ro;

		currentPanel = new VerticalPanel();
		// createWidget reads both readOnly and currentPanel, so both must be set before it runs.
		// The timer starts only after the table exists for the listeners to redraw.
		createWidget();

		initTimer();
	}

	/**
	 * The button panel is always added, but it is only filled in edit mode, so in read-only mode
	 * it stays an empty row above the table.
	 */
	protected void createWidget() {

		currentTable = getCurrentTable();
		
		if (!readOnly)
			initialCurrentButtonPanel();
		
		currentPanel.add(currentButtonPanel);
		currentPanel.add(currentTable);

		currentPanel.setCellWidth(currentButtonPanel, "100%");
		currentPanel.setCellWidth(currentTable, "100%");
		currentPanel.setWidth("100%");

		// Initialize the widget
		initWidget(currentPanel);
	}
	
	//implement the abstract method in super
	public void updateContent(boolean isPolling) {
		
		// Polls and direct fetches differ only in the request issued; both hand their results to
		// pollingListener.
		if(isPolling)
			pollingCurrentAssemblyList();
		else
			getCurrentAssemblyList();
		
		// INTERVAL is reassigned only when a listener handles a response, so this reapplies
		// whatever rate the latest handled response stored.
		currentTimer.scheduleRepeating(INTERVAL);		
	}	
	
	public void getCurrentAssemblyList(){
		getJmxOperationAsyncFromModule().getCurrentServiceAssemblyList(pollingListener);
	}
	
	public void pollingCurrentAssemblyList(){
		getJmxOperationAsyncFromModule().pollingCurrentServiceAssemblyList(pollingListener);
	}
		
	private void startAssembly(String assemblyName){
		// The start listener is shared, so it remembers only the most recently started name; on
		// failure it shuts down that name.
		startAssemblyListener.setAssemblyName(assemblyName);
		getJmxOperationAsyncFromModule().startServiceAssembly(assemblyName, startAssemblyListener);
	}
	
	private void shutdownAssembly(String assemblyName){
		getJmxOperationAsyncFromModule().shutdownServiceAssembly(assemblyName,refreshListener);
	}


	/**
	 * Returns an empty table whose row 0 is pre-styled as a header; redrawCurrentTable fills the
	 * rows later.
	 */
	public FlexTable getCurrentTable() {

		FlexTable table = new FlexTable();
		table.setWidth("100%");
		table.setStyleName("gwt-FlexTable");
		table.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");

		return table;
	} 
	
	
	/**
	 * Adds one 24px button per entry of JmxAssemblyInfo.LifeCycleState, in consecutive columns
	 * starting at col. If curState equals LifeCycleState[1], the entry matching LifeCycleOper[1]
	 * gets the startUnableButton image and every other entry gets the shutdown image; otherwise it
	 * is the reverse. Each button carries JmxComponentInfo.LifeCycleOper[j] as its operation,
	 * which TableButtonClickListener matches against START and SHUTDOWN. The button whose
	 * LifeCycleState[j] equals curState is disabled.
	 */
	private void setOperation(FlexTable tab, int row, int col,String curState,String assemblyName) {

		ComponentsTableButton but = null;

		for (int j = 0; j < JmxAssemblyInfo.LifeCycleState.length; j++) {

			if (curState.equals(JmxAssemblyInfo.LifeCycleState[1])) {

				if (JmxAssemblyInfo.LifeCycleOper[j].equalsIgnoreCase(JmxAssemblyInfo.LifeCycleOper[1]))
				{
					but = new ComponentsTableButton(images.startUnableButton().createImage());
				}
				else
				{
					but = new ComponentsTableButton(images.shutdownButton().createImage());
					but.setTitle(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Shutdown());
				}
			} 
			else 
			{
				if (JmxAssemblyInfo.LifeCycleOper[j].equalsIgnoreCase(JmxAssemblyInfo.LifeCycleOper[1]))
				{
					but = new ComponentsTableButton(images.startButton().createImage());
					but.setTitle(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Start());
				}
				else
				{
					but = new ComponentsTableButton(images.shutdownUnableButton().createImage());

				}
				
			}
			
			
			
			but.setWidth("24px");
			but.setHeight("24px");
			but.setComponentName(assemblyName);
			but.setOperation(JmxComponentInfo.LifeCycleOper[j]);
			but.addClickListener(tableButtonClickListener);
			if (curState.equals(JmxAssemblyInfo.LifeCycleState[j]))
					but.setEnabled(false);
			
			tab.setWidget(row, col,but);
			
			tab.getCellFormatter().setWidth(row, col, "100%");
			
			col++;
		}
	}
	
	/**
	 * Rebuilds the whole table from saNames and saStates: a header row, then one row per assembly
	 * in name order. In read-only mode the operation header is left out, but the column span on
	 * row 0, column 2 is still set.
	 */
	public void redrawCurrentTable(FlexTable tab) {
		
		WidgetUtil.clearTable(tab);
		
		tab.setWidth("100%");
		tab.setStyleName("gwt-FlexTable");
		tab.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");

		int curRow = 0;
		tab.setText(curRow, 0, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Service_Assemblies());
		tab.getFlexCellFormatter().setVerticalAlignment(curRow, 0, HasVerticalAlignment.ALIGN_MIDDLE);

		tab.setText(curRow, 1, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Status());

		if(!readOnly){
			tab.setText(curRow, 2, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Operation());
		}

		tab.getFlexCellFormatter().setColSpan(curRow, 2, 2);

		tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-Header");

		curRow++;
		
				
		// States are paired with names through a map before sorting, so sorting keeps each row's
		// state. Example: names [b, a] with states [S1, S2] give rows a S2, then b S1. saStates
		// must be at least as long as saNames. If a name repeats, both of its rows show the state
		// of its last occurrence.
		List saList = new ArrayList();
		saList.addAll(Arrays.asList(saNames));
		Map saMap = new HashMap();
		for(int i = 0; i<saList.size(); i++)
		{
			saMap.put(saList.get(i), saStates[i]);
		}
		
		Collections.sort(saList);	
				
		for (int i = 0; i<saList.size(); i++) {	
						
			String name = (String)saList.get(i);
			String state  = (String)saMap.get(saList.get(i));

			tab.setText(curRow, 0, name);					
			tab.setText(curRow, 1, state);
			
			tab.getCellFormatter().setWidth(curRow, 0, "70%");
		    tab.getCellFormatter().setWidth(curRow, 1, "100%");
			
			if (!readOnly)
			{			
				setOperation(tab, curRow, 2, state,name);
			}

			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");

			// The status cell is coloured by a case-insensitive comparison with
			// JmxComponentInfo.LifeCycleState[1] and [0]; any other state keeps only the row
			// style.
			if (state.equalsIgnoreCase(JmxComponentInfo.LifeCycleState[1]))
				tab.getCellFormatter().setStyleName(curRow, 1, "gwt-FlexTable-c-started");
			else if (state.equalsIgnoreCase(JmxComponentInfo.LifeCycleState[0]))
				tab.getCellFormatter().setStyleName(curRow, 1, "gwt-FlexTable-c-shutdown");
		

			curRow++;
		}
	}
	
	/**
	 * Called only in edit mode. The refresh button is added last and right-aligned, and its fetch
	 * is answered by pollingListener, like a timer-driven update.
	 */
	private void initialCurrentButtonPanel() {


		currentButtonPanel.add(startAll);
		currentButtonPanel.add(shutdownAll);
		
		// The waiting dialog is shown before each bulk request; the reply goes to refreshListener,
		// which redraws the table.
		startAll.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
            	showWaitingDialog();
            	startAllAssemblies();
            }
		});
		
		shutdownAll.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
            	showWaitingDialog();
            	shutdownAllAssemblies();
            }
		});
		
		refreshButton.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {

				showWaitingDialog();
				getCurrentAssemblyList();
			}
		}); 
				
		currentButtonPanel.add(refreshButton);
		currentButtonPanel.setWidth("50%");
		currentButtonPanel.setCellHorizontalAlignment(refreshButton, HasHorizontalAlignment.ALIGN_RIGHT);	
						
	}
	
	protected void startAllAssemblies(){
		getJmxOperationAsyncFromModule().startAllServiceAssembly(refreshListener);
	}
	
	
	protected void shutdownAllAssemblies(){
		getJmxOperationAsyncFromModule().shutdownAllServiceAssembly(refreshListener);
	}

	
	/**
	 * Handles replies to bulk actions and shutdowns. A result that is not a JmxAssemblyInfo is
	 * ignored, leaving the table and INTERVAL unchanged.
	 */
	class RefreshListener extends ConsoleCallback {
		public RefreshListener(){}	
		
		@Override
		public void handleSuccess(Object result) {
			if (result instanceof JmxAssemblyInfo)
			{
				JmxAssemblyInfo info = (JmxAssemblyInfo)result;

				saNames = info.getServiceAssemblys();
				saStates = info.getSaStates();
		
				redrawCurrentTable(currentTable);
				INTERVAL = info.getRefreshRate();
			}	
		}
	}
	
	/**
	 * Inherits the redraw on success. On failure it shows the exception text followed by the
	 * start-error message, then shuts down the name given by the last setAssemblyName call.
	 */
	class StartAssemblyListener extends RefreshListener{
		protected String assemblyName;
	     
		public void setAssemblyName(String assemblyName) {
			this.assemblyName = assemblyName;
		}
				
		public void handleFailure(String exceptionText, String exceptionTrace) {
			String errorText = exceptionText + "\n" + ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Start_sa_error();
			MessageViewDialog.showError(errorText, exceptionTrace);
			//shut down this assembly.
			getJmxOperationAsyncFromModule().shutdownServiceAssembly(assemblyName, refreshListener);
		}
	}
	
	/**
	 * Updates the state the same way as RefreshListener, but through PollingTimerCallback, which
	 * receives the owning composite.
	 */
	class PollingListener extends PollingTimerCallback {
				
		public PollingListener(ConsoleCompositeWithTimer admin){
			super(admin);
		}
		
		@Override
		public void handleSuccess(Object result) {			
			if (result instanceof JmxAssemblyInfo)
			{
				JmxAssemblyInfo info = (JmxAssemblyInfo)result;	

				saNames = info.getServiceAssemblys();
				saStates = info.getSaStates();
		
				redrawCurrentTable(currentTable);
				INTERVAL = info.getRefreshRate();
			}
		}
	}
	
	/**
	 * Shared by every row button; it reads the operation and assembly name stored on the clicked
	 * button. Only START and SHUTDOWN, matched ignoring case, issue a request, but the waiting
	 * dialog is shown for any click.
	 */
	class TableButtonClickListener implements ClickListener
	{
		public void onClick(Widget sender)
		{
			showWaitingDialog();

			if (sender instanceof ComponentsTableButton)
			{
				final ComponentsTableButton but = (ComponentsTableButton)sender;
				
				if (but.getOperation().equalsIgnoreCase("START"))
					startAssembly(but.getComponentName());
				else if(but.getOperation().equalsIgnoreCase("SHUTDOWN")){
					shutdownAssembly(but.getComponentName());
				}

			}
		}
	}

	
}
