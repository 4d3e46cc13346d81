/*
 * Displays endpoint status for every service assembly as a tree of assembly, flow and component
 * nodes, with one endpoint table under each component. getAllSaInfo loads the assembly list into
 * refreshCallback. doPolling asks the polling service for status changes, and isChanged treats any
 * reported changed endpoint as a reason to redraw. This view has no tools panel, so drawTree
 * itself clears the panel and re-adds the tree each time, carrying expansion and selection over by
 * location string.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.Arrays;

public class EndpointStatusMoreUser extends EndpointBaseMore {
	
	String[] titles;
		
	public EndpointStatusMoreUser() {
		endpointView =  new EndpointViewUser(this);
	}

	@Override
	public void drawTree() {
		// The panel is emptied and the tree is re-added before the null check, so with no assembly
		// list the user still sees an empty tree.
		endpointPanel.clear();
		
		lastSaArray=itemArray;
		lastExpandArray=expandArray;
		lastSelLocation=curSelLocation;
			
		endpointPanel.add(tree);
		tree.removeItems();
		if (saList == null)
			return;
		String saName, flwEdName, compName;
		TreeItem saItem, flwFileItem, componentItem, epItem, selItem = null;
		HTMLTable table;
		String saExpandState, flwEdExpandState, compExpandState;
		int len = calculateLen();
		itemArray = new String[len];
		expandArray = new String[len];
		//loop thru the list of SA's
		int index = 0;
		
        Arrays.sort(saList);
		for (int i = 0; i < saList.length; i++) {
			
			saName = saList[i].getName();
			saItem = tree.addTextItem(saName);
			saItem.setUserObject(new CbesbItem(saName, TYPE_ASSEMBLY, index));
			saExpandState = getExpandState(saName);
			itemArray[index] = saName;
			expandArray[index++] = saExpandState;
			if ((lastSelLocation != null) && (lastSelLocation.equals(saName)))
				selItem = saItem;
			//loop thru the flows for each sa
            JmxFlowFileObj[] ffList = saList[i].getFlowFileList();
            Arrays.sort(ffList);
            for (int j = 0; j < ffList.length; j++) {
                JmxFlowFileObj flwFile = ffList[j];
				flwEdName = flwFile.getName();
				flwFileItem = saItem.addTextItem(flwEdName);
				String ffLocation = saName + "_" + flwEdName;
				flwFileItem.setUserObject(new CbesbItem(ffLocation, TYPE_FLOWEDITOR, index));
				if ((lastSelLocation != null) && (lastSelLocation.equals(ffLocation)))
					selItem = flwFileItem;
				flwEdExpandState = getExpandState(ffLocation);
				itemArray[index] = saName + "_" + flwEdName;
				expandArray[index++] = flwEdExpandState;
                JmxComponentObj[] compList = flwFile.getComponentList();
                // Components are sorted as well, and each one takes a slot in itemArray. The
                // length from calculateLen therefore has to cover assemblies, flows and components
                // alike.
                Arrays.sort(compList);                
				for (int k = 0; k < compList.length; k++) {
                    JmxComponentObj component = compList[k];
					compName = component.getName();
					componentItem = flwFileItem.addTextItem(compName);
					// For example, component C1 in flow F1 of SA1 gets the location SA1_F1_C1, and
					// its table gets SA1_F1_C1_ep.
					String compLocation = ffLocation + "_" + compName;
					componentItem.setUserObject(new CbesbItem(compLocation, TYPE_COMPONENT, index));
					if ((lastSelLocation != null) && (lastSelLocation.equals(compLocation)))
						selItem = componentItem;
					compExpandState = getExpandState(compLocation);
					itemArray[index] = compLocation;
					expandArray[index++] = compExpandState;
					// A component with no endpoints gets no table child, and its remembered
					// expansion state is not applied.
					if (component.getEndpointList().length > 0 ) {
						table = buildHtmlTable(component);
						epItem = componentItem.addItem(table);
						String epLocation = compLocation + "_ep";
						epItem.setUserObject(new CbesbItem(epLocation, TYPE_ENDPOINT, index));
						if ((lastSelLocation != null) && (lastSelLocation.equals(epLocation)))
							selItem = epItem;
						componentItem.setState(compExpandState.equals("1"));
					}
				}
				flwFileItem.setState(flwEdExpandState.equals("1"));
			}
			saItem.setState(saExpandState.equals("1"));
		}
		//Remember the previously selected cell
		if (selItem != null)
			tree.setSelectedItem(selItem);
		
		//Remove and Add Listener to handle the event
		tree.removeTreeListener(this);
		// Removing the listener before adding it keeps exactly one registration across repeated
		// redraws.
		tree.addTreeListener(this);
	}
	

	@Override
	public void getAllSaInfo() {
		getJmxOperationAsyncFromModule().getSaList(refreshCallback);
	}

	@Override
	protected void doPolling() {
		getPollingAsyncFromModule().pollingStatusChange(pollingCallback);		
	}

	@Override
	protected boolean isChanged(JmxEndpointInfo endpointinfo) {
		return (endpointinfo.getEndpointThatChanged()!= null);
	}

	@Override
	protected void createWidget() {		
	}
}
