/*
 * Shows deployed and undeployed service assemblies in one sorted table. In edit mode it adds
 * deploy, undeploy and remove buttons and an upload panel; in read-only mode it shows status text
 * only. List fetches and polls answer to pollingListener, and row actions answer to
 * refreshListener. Both listeners copy the response's deployed names, undeployed names and jar
 * names into the three array fields, redraw deployTable and store the refresh rate in INTERVAL.
 * init must run before any response arrives, because it creates deployTable and starts the timer.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

import com.beldador.cbesb.adminconsole.client.AdminWithTimer;
import com.beldador.cbesb.adminconsole.client.components.ComponentsTableButton;
import com.beldador.cbesb.adminconsole.common.JmxAssemblyInfo;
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
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AssembliesDeployBase extends AdminWithTimer{

	public static final String DEPLOY_ASSEMBLIES_TOKEN = "cbesb_deploy_assembly_";
	public static final String UNDEPLOY_ASSEMBLIES_TOKEN = "cbesb_undeploy_assembly_";
	public static final String REMOVE_ASSEMBLIES_TOKEN = "cbesb_remove_assembly_";
	public static final String PREFIX_TOKEN = "cbesb_assembly_";

	protected VerticalPanel deployPanel;
	/**
	 * Filled by the listeners: saNames holds the rows that get Undeploy buttons, undeploySANames
	 * holds the others, and undeploySaJarNames[i] is the jar name for undeploySANames[i].
	 */
	private String[] saNames;
	private String[] undeploySaJarNames;
	private String[] undeploySANames;
	
	protected VerticalPanel subPanel;// Actual content grid
	protected boolean readOnly = false;	
	protected TableButtonClickListener tableButtonClickListener = new TableButtonClickListener();
	protected RefreshListener refreshListener = new RefreshListener(); 
	protected PollingListener pollingListener = new PollingListener(this);
	/**
	 * Created by getDeployTable, held inside subPanel and redrawn by the listeners.
	 */
	protected FlexTable deployTable;
	
			
	protected void init(boolean ro) {

		//must set readOnly first.
		readOnly = ro;

		deployPanel = new VerticalPanel();
		// readOnly must already be set here, because getDeployTable uses it to decide whether to
		// add the upload panel.
		subPanel = getDeployTable();

		deployPanel.add(subPanel);
		deployPanel.setCellWidth(subPanel, "100%");
		deployPanel.setWidth("100%");

		// Initialize the widget
		initWidget(deployPanel);

		initTimer();
	}
	
	
	public void updateContent(boolean isPolling){		
		
		if(isPolling)
			pollingDeployAssemblyList();
		else
			getDeployAssemblyList();
		
		// INTERVAL changes only when a listener handles a response, so this reapplies the rate
		// from the latest handled response.
		currentTimer.scheduleRepeating(INTERVAL);		
	}	
	
	private void getDeployAssemblyList() {
		
		getJmxOperationAsyncFromModule().getDeployServiceAssemblyList(pollingListener);
	}
	
	private void pollingDeployAssemblyList(){
		getJmxOperationAsyncFromModule().pollingDeployServiceAssemblyList(pollingListener);
	}
	
	/**
	 * The assembly name stored on a Deploy button is what gets passed here.
	 */
	private void deployAssembly(String assemblyName){
		getJmxOperationAsyncFromModule().deployServiceAssembly(assemblyName, refreshListener);
	}
	
	private void undeployAssembly(String assemblyName){
		getJmxOperationAsyncFromModule().undeployServiceAssembly(assemblyName, refreshListener);
	}
	
	private void removeAssembly(String assemblyJarName){
		getJmxOperationAsyncFromModule().removeServiceAssembly(assemblyJarName, refreshListener);
	}
	

	/**
	 * Until the first response arrives, the table shows one Updating cell spanning three columns.
	 * The table sits in a vertical panel so that, in edit mode, the upload row can go beneath it;
	 * FileUploadPanel receives this composite.
	 */
	protected VerticalPanel getDeployTable() {

		deployTable = new FlexTable();

		deployTable.setWidth("100%");

		deployTable.setHTML(0, 0, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Updating());
		deployTable.getFlexCellFormatter().setColSpan(0, 0, 3);
		deployTable.getCellFormatter()
				.setHorizontalAlignment(0, 0, HasAlignment.ALIGN_CENTER);

		VerticalPanel verticalPanel = new VerticalPanel();

		verticalPanel.add(deployTable);

		if (!readOnly)	{ // If on edit mode, allow uploading new assemblies

			HorizontalPanel horizontalPanel = new HorizontalPanel();

			verticalPanel.add(horizontalPanel);
			Label label = new Label(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).CONSOLE_DEPLOY_CUSTOM());
			horizontalPanel.add(label);
			horizontalPanel.setSpacing(10);
			horizontalPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
			verticalPanel.setCellHorizontalAlignment(horizontalPanel, HasHorizontalAlignment.ALIGN_CENTER);

			FileUploadPanel upload = new FileUploadPanel(this,FileUploadPanel.ACTION_ASSEMBLY);
			upload.setWidth("500px");
			horizontalPanel.add(upload);
		}

		verticalPanel.setWidth("100%");
		verticalPanel.setCellWidth(deployTable, "100%");

		return verticalPanel;
	}	

	/**
	 * Rebuilds the table with a header spanning three columns, then one row per assembly from both
	 * lists in name order. The map gives names from saNames an empty jar name and undeployed names
	 * their jar name by index, so an empty string marks a row from saNames.
	 */
	public void redrawDeployTable(FlexTable tab) {

		WidgetUtil.clearTable(tab);
		
		
		tab.setWidth("100%");
		tab.setStyleName("gwt-FlexTable");
		tab.getRowFormatter().setStyleName(0, "gwt-FlexTable-Header");

		int curRow = 0;
		tab.setText(curRow, 0, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Deploy() + " " + ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Service_Assemblies());
		tab.getFlexCellFormatter().setVerticalAlignment(curRow, 0, HasVerticalAlignment.ALIGN_MIDDLE);

		tab.getFlexCellFormatter().setColSpan(curRow, 0, 3);

		curRow++;
		
		Map saMap = new HashMap();
		List saList = new ArrayList();
		saList.addAll(Arrays.asList(saNames));
		
		for(int i = 0; i<saList.size(); i++)
		{
			saMap.put(saList.get(i), "");
		}
		
		// undeploySaJarNames must be at least as long as undeploySANames. A name in both lists
		// maps to its jar name and appears twice in the sorted list, giving two identical rows.
		// Example: saNames [x], undeploySANames [a] and jar names [a.jar] give row a with Deploy
		// and an enabled Remove carrying a.jar, then row x with Undeploy and a disabled Remove.
		List undeployList = Arrays.asList(undeploySANames);
		
		for(int i = 0; i<undeployList.size(); i++)
		{
			saMap.put(undeployList.get(i), undeploySaJarNames[i]);
		}
		
		
		saList.addAll(undeployList);		
		Collections.sort(saList);	
		
		
		for (int i = 0; i<saList.size(); i++) {	
						
			String saName = (String)saList.get(i);
			String saJarName = (String)saMap.get(saList.get(i));

			tab.setText(curRow, 0, saName);

			if (!readOnly)
			{
				if("".equals(saJarName))
				{
					ComponentsTableButton button = new ComponentsTableButton(
							((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Undeploy());
					button.setOperation("UNDEPLOY");
					button.setComponentName(saName);
					button.addClickListener(tableButtonClickListener);
					tab.setWidget(curRow, 1, button);
					
					ComponentsTableButton removeButton = new ComponentsTableButton(
						((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).REMOVE());
					// This disabled Remove button has no operation or listener attached.
					removeButton.setEnabled(false);
					tab.setWidget(curRow, 2, removeButton);
				}
				else
				{
					ComponentsTableButton button = new ComponentsTableButton(((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).Deploy());
					button.setOperation("DEPLOY");
					button.setComponentName(saName);
					button.addClickListener(tableButtonClickListener);
					tab.setWidget(curRow, 1, button);
					
					ComponentsTableButton removeButton = new ComponentsTableButton(
							((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).REMOVE());
					removeButton.setEnabled(true);
					removeButton.setOperation("REMOVE");
					removeButton.setJarName(saJarName);
					removeButton.addClickListener(tableButtonClickListener);
					tab.setWidget(curRow, 2, removeButton);
				}
					
			}
			else
			{
				// Read-only rows show text instead of buttons, chosen by whether the jar name is
				// empty.
				if("".equals(saJarName))
					tab.setText(curRow, 1, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).deployed());
				else
					tab.setText(curRow, 1, ((AdminConsoleMessages)GWT.create(AdminConsoleMessages.class)).undeployed());
			}

			// Set the row style
			tab.getRowFormatter().setStyleName(curRow, "gwt-FlexTable-td");

			curRow++;
		}
	}
	
	/**
	 * Issues a non-polling list fetch, which pollingListener answers.
	 */
	public void refresh() {
		getDeployAssemblyList();
	}
	
	class RefreshListener extends ConsoleCallback {
		public RefreshListener(){}

		@Override
		public void handleSuccess(Object result) {					
			// The result is cast without a type check, so any other result type makes the cast
			// throw before the table changes.
			JmxAssemblyInfo info = (JmxAssemblyInfo)result;

			saNames = info.getServiceAssemblys();	
			undeploySANames = info.getUndeployServiceAssemblies();
			undeploySaJarNames = info.getSaJarName();
			
			redrawDeployTable(deployTable);
			INTERVAL = info.getRefreshRate();		
		}
	}
	
	class PollingListener extends PollingTimerCallback {
		
		public PollingListener(ConsoleCompositeWithTimer admin){
			super(admin);
		}
		
		@Override
		public void handleSuccess(Object result) {
			JmxAssemblyInfo info = (JmxAssemblyInfo)result;
			
			saNames = info.getServiceAssemblys();		
			undeploySANames = info.getUndeployServiceAssemblies();
			undeploySaJarNames = info.getSaJarName();
			
			redrawDeployTable(deployTable);
			INTERVAL = info.getRefreshRate();
			
		}
	}
	
	/**
	 * Dispatches on the operation stored on the button: DEPLOY and UNDEPLOY send the assembly
	 * name, and REMOVE sends the jar name. All replies go to refreshListener, and the waiting
	 * dialog is shown for any click.
	 */
	class TableButtonClickListener implements ClickListener{
		public void onClick(Widget sender) {
			
			showWaitingDialog();
			
			if (sender instanceof ComponentsTableButton){
				
				final ComponentsTableButton but = (ComponentsTableButton) sender;
				
				if (but.getOperation().equalsIgnoreCase("DEPLOY"))
					deployAssembly(but.getComponentName());
				else if(but.getOperation().equalsIgnoreCase("UNDEPLOY"))
					undeployAssembly(but.getComponentName());
				else if(but.getOperation().equalsIgnoreCase("REMOVE"))
					removeAssembly(but.getJarName());
			}       	           
        }
	}
	
}
