/*
 * Displays endpoint statistics for one chosen service assembly. Retrieve shows a waiting dialog
 * and requests the assembly list. getAssemblyInfo fetches the statistics of currentSaName into
 * refreshCallback, and doPolling watches that assembly for statistics changes, with isChanged
 * reading the assembly's statistic flag. drawTree renders currentAssembly as the assembly, its
 * flows and one statistics table per flow, and it also refreshes the last-reset label. Reset
 * deletes only the statistics of currentSaName, and only after the user confirms.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.Vector;

public class EndpointStatisticsOne extends EndpointBaseOne {

	private HorizontalPanel toolsPanel;
	
	protected ResetCallback resetCallback;
	
	protected Label lastReset;
	
	/**
	 * toolsPanel and lastReset must be created before initWidgets, which places them. The label
	 * reads "No reset" until the first draw replaces its text.
	 */
	public EndpointStatisticsOne() {
		toolsPanel = new HorizontalPanel();
		
		resetCallback =  new ResetCallback(this);
		lastReset = new Label("No reset");
		endpointView =  new EndpointViewUser(this);
		initWidgets();
	}
	
	protected void initWidgets(){
		
		endpointPanel.clear();
		 
		saListBox.setWidth("200px");
        retrieveButton.setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).retrieve());      
        retrieveButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
            	showWaitingDialog();
            	getSANameList();
            }
         });
               
        PushButton resetButton = new PushButton();
        resetButton.setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Reset());
        resetButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
            	if(Window.confirm(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).resetStatisricsConfirm()))
            		resetStatistics();
            }
        });
        
		toolsPanel.add(saListBox);
		toolsPanel.add(retrieveButton);
		toolsPanel.add(resetButton);
		toolsPanel.add(lastReset);
		endpointPanel.add(toolsPanel);
        endpointPanel.add(tree);
	}
	

	/**
	 * Runs only after the confirmation dialog. Polling is flagged to stop first, then the
	 * statistics of currentSaName alone are deleted, and resetCallback takes the reply.
	 */
	public void resetStatistics(){ 
		stopPollingFlag();
		getJmxOperationAsyncFromModule().deleteEndpointStatistics(currentSaName, resetCallback);
	}
	
	protected void drawTree() {
		
		setLastResetLabel();
		
		lastSaArray=itemArray;
		lastExpandArray=expandArray;
		lastSelLocation=curSelLocation;
		tree.removeItems();
		TreeItem selItem = null;

		// The arrays get one slot for the assembly plus one slot per flow, because statistics rows
		// take no slot. For example, three flows give arrays of length four. currentAssembly is
		// dereferenced without a check, so it must be loaded before drawTree runs.
		int len = currentAssembly.getFlowFileList().length + 1;
		itemArray = new String[len];
		expandArray = new String[len];
		HTMLTable table;

		String flwEdExpandState;
		int index = 0;
		String saName = currentAssembly.getName();
		TreeItem saItem = tree.addTextItem(saName);
		saItem.setUserObject(new CbesbItem(saName, TYPE_ASSEMBLY, index));
		String saExpandState = getExpandState(saName);
		itemArray[index] = saName;
		expandArray[index++] = saExpandState;
		if ((lastSelLocation != null) && (lastSelLocation.equals(saName)))
			selItem = saItem;
		TreeItem flwFileItem, epItem;
		String flwEdName;
		
		// Add the flows for each service assembly
				JmxFlowFileObj[] ffList = currentAssembly.getFlowFileList();
				// Flows are sorted so that their order stays stable across redraws. Their
				// components are not sorted, so table rows follow the order of each flow's
				// component list.
				Arrays.sort(ffList);
				for (int i = 0; i < ffList.length; i++) {
					JmxFlowFileObj flwFile = ffList[i];
					flwEdName = flwFile.getName();
					flwFileItem = saItem.addTextItem(flwEdName);
					// For example, assembly SA1 and flow F1 give the location SA1_F1, and the
					// flow's table row becomes SA1_F1_ep.
					String ffLocation = saName + "_" + flwEdName;
					flwFileItem.setUserObject(new CbesbItem(ffLocation,
							TYPE_FLOWEDITOR, index));
					if ((lastSelLocation != null)
							&& (lastSelLocation.equals(ffLocation)))
						selItem = flwFileItem;
					flwEdExpandState = getExpandState(ffLocation);
					itemArray[index] = ffLocation;
					expandArray[index++] = flwEdExpandState;

					//create and add statistics for each flow
					
					Vector list =new Vector();
					for (int j=0; j<flwFile.getComponentList().length; j++){
						JmxComponentObj component =  flwFile.getComponentList()[j];
						for(int k=0; k < component.getEndpointList().length; k++){
							list.add(component.getEndpointList()[k]);
						}
					}
					table = buildHtmlStatisticsTable(list);
					
					epItem = flwFileItem.addItem(table);
					String epLocation = ffLocation + "_ep";
					epItem.setUserObject(new CbesbItem(epLocation,
							TYPE_ENDPOINT, index));
					// A flow is expanded only when its remembered state is "1". Any other value
					// leaves it collapsed.
					flwFileItem.setState(flwEdExpandState.equals("1"));
				}
				saItem.setState(saExpandState.equals("1"));
			
		// Remember the previously selected cell
		if (selItem != null)
			tree.setSelectedItem(selItem);

		// Remove and Add Listener to handle the event
		tree.removeTreeListener(this);
		// Removing the listener first keeps this view registered once, however often the tree is
		// redrawn.
		tree.addTreeListener(this);
	}


	@Override
	protected void getAssemblyInfo() {
		getJmxOperationAsyncFromModule().getSaStatObj(currentSaName, refreshCallback);
	}
	
	protected void doPolling(){
		getPollingAsyncFromModule().pollingStatisticsChangeBySA(currentSaName, pollingCallback);
	}

	@Override
	public ConsoleCallback getStatusOperCallback() {
		return null;
	}

	@Override
	protected boolean isChanged(JmxAssemblyObj sa) {
		return sa.isStatisticChanged();
	}

	@Override
	protected void createWidget() {
		
	}
	
	@Override
	protected void getSANameList() {
		// Polling is flagged to stop before the assembly list is requested. The reply goes to the
		// same refreshCallback that receives assembly data.
		stopPollingFlag();
		getJmxOperationAsyncFromModule().getSAListForEndpointStat(currentSaName, refreshCallback);
	}
	/**
	 * Falls back to the unknown message when no assembly is loaded or the assembly has no reset
	 * time. The leading space separates the text from the Reset button in the tools panel.
	 */
	public void setLastResetLabel() {
		if(currentAssembly != null && currentAssembly.getStatisticsLastResetTime() != null) {
			lastReset.setText(" Last reset at "+ currentAssembly.getStatisticsLastResetTime().toString());
		}else {
			lastReset.setText(" Last reset time unknown");
		}
	}
}
