/*
 * Displays endpoint statistics for every service assembly as a tree: the assembly, then each of
 * its flows, then one HTML statistics table holding the endpoints of all that flow's components.
 * getAllSaInfo loads the data into refreshCallback. doPolling asks the polling service for
 * statistics changes, and isChanged reads the endpoint info's statistics flag to decide whether a
 * redraw is needed. drawTree rebuilds the tree from saList and carries expansion and selection
 * over by location string. The Reset button asks for confirmation, flags polling to stop and
 * deletes all endpoint statistics, with the reply going to resetCallback.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.Vector;

public class EndpointStatisticsMore extends EndpointBaseMore {
	private HorizontalPanel toolsPanel;
	
	protected ResetCallback resetCallback;
	
	protected void doPolling(){
		getPollingAsyncFromModule().pollingStatisticsChange(pollingCallback);
	}

	/**
	 * toolsPanel and resetCallback must exist before initWidgets runs, because initWidgets adds
	 * the Reset button to toolsPanel and places the panel above the tree.
	 */
	public EndpointStatisticsMore() {
		toolsPanel = new HorizontalPanel();
		resetCallback =  new ResetCallback(this);
		endpointView =  new EndpointViewUser(this);
		initWidgets();
	}
	
	protected void initWidgets(){
		endpointPanel.clear();
        
        PushButton resetButton = new PushButton();
        resetButton.setText(" "+((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Reset()+" ");
        resetButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
            	// Window.confirm blocks until the user answers, and the reset runs only when the
            	// user presses OK.
            	if(Window.confirm(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).resetStatisricsConfirm()))
            		resetStatistics();
            }
        });
        toolsPanel.add(resetButton);
		
		endpointPanel.add(toolsPanel);
        endpointPanel.add(tree);
	}
	

	/**
	 * Polling is flagged to stop before the delete request goes out, and resetCallback receives
	 * the outcome. The reset covers all assemblies, not only one.
	 */
	public void resetStatistics(){ 
		stopPollingFlag();
		getJmxOperationAsyncFromModule().deleteAllEndpointStatistics(resetCallback);
	}
	
	@Override
	protected boolean isChanged(JmxEndpointInfo endpointinfo) {
		return endpointinfo.isStatChanged();
	}

	@Override
	protected void createWidget() {
		
	}

	@Override
	public void drawTree(){
		// The arrays from the previous draw are kept in the last* fields before new ones are
		// allocated, so the old item list, expansion states and selection are still available
		// while the tree is rebuilt.
		lastSaArray=itemArray;
		lastExpandArray=expandArray;
		lastSelLocation=curSelLocation;
	
		tree.removeItems();
		if (saList == null)
			return;
		String saName, flwEdName;
		TreeItem saItem, flwFileItem, epItem, selItem = null;
		HTMLTable table;
		String saExpandState, flwEdExpandState;
		int len = calculateLen();
		itemArray = new String[len];
		expandArray = new String[len];

		//loop thru the list of SA's
		int index = 0;
	
        Arrays.sort(saList);
		for (int i = 0; i < saList.length; i++) {
			saName = saList[i].getName();
			
			// The reset time is appended directly after the name. For example, SA1 is shown as
			// "SA1- Last reset at ..." or as "SA1- Last reset time unknown".
			saItem = tree.addTextItem(saName + getLastResetTime(saName));
			saItem.setUserObject(new CbesbItem(saName, TYPE_ASSEMBLY, index));
			saExpandState = getExpandState(saName);
			itemArray[index] = saName;
			expandArray[index++] = saExpandState;
			if ((lastSelLocation != null) && (lastSelLocation.equals(saName)))
				selItem = saItem;
			
			//loop thru the flows for each sa
            JmxFlowFileObj[] ffList = saList[i].getFlowFileList();
            Arrays.sort(ffList);
            for (int n = 0; n < ffList.length; n++) {
                JmxFlowFileObj flwFile = ffList[n];
				flwEdName = flwFile.getName();
				flwFileItem = saItem.addTextItem(flwEdName);
				// Locations join names with underscores. For example, assembly SA1 and flow F1
				// give SA1_F1, and that flow's statistics row becomes SA1_F1_ep; selection and
				// expansion are matched on these strings.
				String ffLocation = saName + "_" + flwEdName;
				flwFileItem.setUserObject(new CbesbItem(ffLocation, TYPE_FLOWEDITOR, index));
				if ((lastSelLocation != null) && (lastSelLocation.equals(ffLocation)))
					selItem = flwFileItem;
				flwEdExpandState = getExpandState(ffLocation);
				itemArray[index] = ffLocation;
				expandArray[index++] = flwEdExpandState;

				//create and add statistics for each flow
				
				Vector list =new Vector();
				// The endpoints of every component are flattened into one list, so each flow gets
				// a single table rather than one table per component. Components are not sorted
				// here and keep the order of the flow's list.
				for (int j=0; j<flwFile.getComponentList().length; j++){
					JmxComponentObj component =  flwFile.getComponentList()[j];
					for(int k=0; k < component.getEndpointList().length; k++){
						list.add(component.getEndpointList()[k]);
					}
				}
				table = buildHtmlStatisticsTable(list);
		
				epItem = flwFileItem.addItem(table);
				String epLocation = ffLocation + "_ep";
				// The statistics row takes no slot in itemArray or expandArray, so its CbesbItem
				// carries the index that the next flow or assembly will use.
				epItem.setUserObject(new CbesbItem(epLocation, TYPE_ENDPOINT, index));
				flwFileItem.setState(flwEdExpandState.equals("1"));
			}
			saItem.setState(saExpandState.equals("1"));
		}
		//Remember the previously selected cell
		if (selItem != null)
			tree.setSelectedItem(selItem);

		// Removing the listener before adding it keeps exactly one registration, however many
		// times the tree is redrawn.
		tree.removeTreeListener(this);
		tree.addTreeListener(this);
	}
	/**
	 * Searches saList linearly by name. It returns an empty suffix when saList is null or when no
	 * assembly has that name.
	 */
	private String getLastResetTime(String saName) {
		if(saList == null) {
			return "";
		}
		
		for(int i=0;i<saList.length;i++) {
			if(saList[i].getName().equals(saName)) {
				if(saList[i].getStatisticsLastResetTime() == null) {
					return "- Last reset time unknown";
				}
				return "- Last reset at "+saList[i].getStatisticsLastResetTime().toString();
			}
		}
		return "";
	}

	@Override
	public void getAllSaInfo() {
		getJmxOperationAsyncFromModule().getSaStatList(refreshCallback);
	}

	@Override
	public ConsoleCallback getStatusOperCallback() {
		return null;
	}
}
