/*
 * Displays endpoint status for one chosen service assembly. Retrieve shows a waiting dialog and
 * requests the assembly list for currentSaName. getAssemblyInfo then loads that assembly with its
 * values into refreshCallback, and doPolling watches it for status changes, redrawing when
 * isChanged sees a changed endpoint status. drawTree renders currentAssembly as the assembly, its
 * flows, their components and one endpoint table per component, keeping expansion and selection by
 * location string.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;

public class EndpointStatusOneUser extends EndpointBaseOne {
	
	private HorizontalPanel toolsPanel;	

	/**
	 * toolsPanel must exist before initWidgets, which fills it with the list box and the Retrieve
	 * button.
	 */
	public EndpointStatusOneUser() {	
		toolsPanel = new HorizontalPanel();

		endpointView =  new EndpointViewUser(this);

		initWidgets();
		
	}
	
	protected void initWidgets(){
		endpointPanel.clear();
		
		// A new list box replaces saListBox here, before it is sized and placed in the tools
		// panel.
		saListBox = new ListBox();
		saListBox.setWidth("200px");
		
        retrieveButton.setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).retrieve());      
        retrieveButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
            	showWaitingDialog();
            	getSANameList();
            }
         });
          	        
		toolsPanel.add(saListBox);
		toolsPanel.add(retrieveButton);
		endpointPanel.add(toolsPanel);
        endpointPanel.add(tree);
	}
	
	protected void getAssemblyInfo() {
	    getJmxOperationAsyncFromModule().getAssemblyObjAndValues(currentSaName, refreshCallback);
	}

	@Override
	protected void drawTree() {
		lastSaArray=itemArray;
		lastExpandArray=expandArray;
		lastSelLocation=curSelLocation;
        tree.removeItems();
    	TreeItem selItem = null;

    	// Every assembly, flow and component takes one slot in these arrays, and endpoint tables
    	// take none.
    	int len = calculateLen();
    	itemArray = new String[len];
    	expandArray = new String[len];
    	HTMLTable table;
    	int index = 0;
    	// currentAssembly is used without a null check, so assembly data must have arrived before
    	// drawTree runs.
    	String saName = currentAssembly.getName();
        TreeItem saItem = tree.addTextItem(saName);
        saItem.setUserObject(new CbesbItem(saName, TYPE_ASSEMBLY, index));
        String saExpandState = getExpandState(saName);
        itemArray[index] = saName;
        expandArray[index++] = saExpandState;
        if ((lastSelLocation != null) && (lastSelLocation.equals(saName)))
        	selItem = saItem;
                
        // Add all of the flows to the SA branch
        String flwEdName, compName;
        TreeItem flwFileItem, componentItem, epItem;
		String flwEdExpandState, compExpandState;		
        JmxFlowFileObj[] ffList = currentAssembly.getFlowFileList();
        Arrays.sort(ffList);
        for (int j = 0; j < ffList.length; j++) {
            JmxFlowFileObj flwFile = ffList[j];
            flwEdName = flwFile.getName();
            flwFileItem = saItem.addTextItem(flwEdName);
            // For example, flow F1 in SA1 gets the location SA1_F1, and its component C1 gets
            // SA1_F1_C1.
            String ffLocation = saName + "_" + flwEdName;
            flwFileItem.setUserObject(new CbesbItem(ffLocation, TYPE_FLOWEDITOR, index));
            if ((lastSelLocation != null) && (lastSelLocation.equals(ffLocation)))
            	selItem = flwFileItem;
            flwEdExpandState = getExpandState(ffLocation);
            itemArray[index] = ffLocation;
            expandArray[index++] = flwEdExpandState;

            // Add all the components to the Flow Edit branch
            JmxComponentObj[] compList = flwFile.getComponentList();
            Arrays.sort(compList);            
            for (int i = 0; i < compList.length; i++) {
            	JmxComponentObj component = compList[i];
                compName = component.getName();
                componentItem = flwFileItem.addTextItem(compName);
                String compLocation = ffLocation + "_" + compName;
    			componentItem.setUserObject(new CbesbItem(compLocation, TYPE_COMPONENT, index));
    			if ((lastSelLocation != null) && (lastSelLocation.equals(compLocation)))
    				selItem = componentItem;               
    			compExpandState = getExpandState(compLocation);
    			itemArray[index] = compLocation;
    			expandArray[index++] = compExpandState;
                // A component with no endpoints gets no table child, and its remembered expansion
                // state is not applied.
                if (component.getEndpointList().length > 0) {
                	table = buildHtmlTable(component);
                    epItem = componentItem.addItem(table);
                    String epLocation = compLocation + "_ep";
        			epItem.setUserObject(new CbesbItem(epLocation, TYPE_ENDPOINT, index));
        			if ((lastSelLocation != null) && (lastSelLocation.equals(epLocation)))
        				selItem = epItem;
        			componentItem.setState(compExpandState.equals("1"));
                }
            }
            // A flow is expanded only when its remembered state is "1". Any other value leaves it
            // collapsed.
            flwFileItem.setState(flwEdExpandState.equals("1"));
        }
        saItem.setState(saExpandState.equals("1"));
		
        //Remember the previously selected cell
        if (selItem != null)
        	tree.setSelectedItem(selItem);
        
        //Remove and Add Listener to handle the event
        tree.removeTreeListener(this);
        // Removing the listener first keeps this view registered once, however often the tree is
        // redrawn.
        tree.addTreeListener(this);
	}

	@Override
	protected void doPolling() {
		getPollingAsyncFromModule().pollingStatusChangeBySA(currentSaName, pollingCallback);
	}

	@Override
	protected boolean isChanged(JmxAssemblyObj sa) {
		// Returns true exactly when the assembly reports a changed endpoint status. A null value
		// means nothing changed, so no redraw is needed.
		if (sa.getEndpointStatusChanged() != null){
			return true;
		}
		return false;
	}
	protected void getSANameList() {
		// Polling is flagged to stop before the list request. The reply shares refreshCallback
		// with the assembly data request.
		stopPollingFlag();
	    getJmxOperationAsyncFromModule().getSAListForEndpointStatus(currentSaName, refreshCallback);
	}
	
	@Override
	protected void createWidget() {
		
	}

}
