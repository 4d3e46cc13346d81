/*
 * Shared base for the admin console's endpoint views. It keeps a GWT tree of assemblies,
 * components and endpoints, builds the per-component endpoint and statistics tables, and sends
 * endpoint operations and property changes through the JMX async service. Each operation stops
 * polling first. The matching callback then redraws and restarts polling or calls refresh():
 * EndpointOperCallback for start, stop, cycle and trigger, EndpointSettingCallback for property
 * reads, and SettingCallback for writes. Click listeners store the component tree item above the
 * selected row in curComponentItem, and EndpointOperCallback later refills that item with a
 * rebuilt table.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.client.AdminEndPoints;
import com.beldador.cbesb.adminconsole.client.dialogs.EndpointOperDialog;
import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.BaseRPCResultInfo;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Unchecked warnings come from the raw Vector that buildHtmlStatisticsTable sorts and reads.
 */
@SuppressWarnings("unchecked")
public abstract class EndpointBase extends AdminEndPoints implements TreeListener {

	/**
	 * Supplies the consumer status cell and the settings dialog; it is never assigned in this
	 * class, so it must be set before buildHtmlTable or a settings response runs, since both call
	 * it without a null check.
	 */
	protected IEndpointView endpointView;

	/**
	 * Receives the property lookup started by EndpointSettingListener; property writes go to
	 * settingCallback instead.
	 */
	protected EndpointSettingCallback endpointSettingCallback = new EndpointSettingCallback(this);
	/**
	 * used for Asynchronous call. We need designate a response object to do
	 * the business logic when we get the response(success or fail).
	 */
	private EndpointOperCallback operCallback = new EndpointOperCallback(this);
	/**
	 * Shared by trigger, start, stop and cycle, so every status operation ends in
	 * EndpointOperCallback.
	 */
	public ConsoleCallback getStatusOperCallback(){return operCallback;}

	/**
	 * Completes a status operation: the server returns the updated component, and its table
	 * replaces the rows under curComponentItem.
	 */
	class EndpointOperCallback extends ConsoleCallback {

		public EndpointOperCallback(Admin admin) {
			super(admin);
		}

		public void handleSuccess(Object result) {
			if (result instanceof JmxComponentObj) {
				JmxComponentObj componentObj = (JmxComponentObj) result;
                
				// Existing children are removed first so the old table is replaced rather than
				// appended; curComponentItem was set by the click that opened the operation.
				curComponentItem.removeItems();
				curComponentItem.addItem(buildHtmlTable(componentObj));
			} else {
				System.out
						.println("unexpected callback object, expecting JmxComponentObj");
			}
			// The operation methods stopped polling, and it resumes here, whatever the result, or
			// in handleExtFailure.
			startPollingFlag();
			polling();
			// Clearing operDialog lets EndpointOperListener open a new dialog on the next click;
			// this happens even when the result type is unexpected.
			operDialog = null;
		}
		
		/**
		 * Polling resumes after a failure too, so the view keeps updating after a failed
		 * operation.
		 */
		public void handleExtFailure(Object result) {
			super.handleExtFailure(result);
			operDialog = null;
			startPollingFlag();
			polling();
		}
	}

	public class EndpointOperListener implements ClickListener {

		private String endpointName = "";
		private String status = "";
		private String componentName = "";
		private String saName = "";
		private String flowFileName = "";

		public EndpointOperListener(String saName, String componentName,
				String flowFileName, String endpointName, String status) {
			this.endpointName = endpointName;
			this.status = status;
			this.componentName = componentName;
			this.saName = saName;
			this.flowFileName = flowFileName;
		}

		public void onClick(Widget sender) {
			
			// Assumes a tree item is selected; its parent is the component row whose table is
			// rebuilt after the operation.
			curComponentItem = tree.getSelectedItem().getParentItem();
			
			// Only one operation dialog exists at a time: while operDialog is set, further clicks
			// just show the waiting dialog until EndpointOperCallback clears it.
			if(operDialog==null){
				operDialog = new EndpointOperDialog(this.saName, this.flowFileName, this.componentName, this.endpointName, status, EndpointBase.this);
			}else{
				showWaitingDialog();
			}
		}
	}
	
	/**
	 * Setting Action Listener
	 */
	public class EndpointSettingListener implements ClickListener {

		private String endpointName = "";
		private String suName = "";
		private String role = "";
		private String componentName = "";
		private String saName = "";

		public EndpointSettingListener(String saName, String compName,
				String endpointName, String suName, String role) {
			this.endpointName = endpointName;
			this.suName = suName;
			this.role = role;
			this.componentName = compName;
			this.saName = saName;
		}

		/**
		 * Polling is stopped before the property request, and EndpointSettingCallback restarts it.
		 */
		public void onClick(Widget sender) {
			showWaitingDialog();
			
			curComponentItem = tree.getSelectedItem().getParentItem();
			
			stopPollingFlag();
			getJmxOperationAsyncFromModule().getPropertyObjects(this.saName,
					this.componentName, this.endpointName, this.suName,
					this.role, endpointSettingCallback);

		}
	}

	class EndpointSettingCallback extends ConsoleCallback {

		public EndpointSettingCallback(Admin admin) {
			super(admin);

		}

		/**
		 * Opens the settings dialog for the endpoint the server resolved; any other result type is
		 * only logged. Polling resumes either way.
		 */
		public void handleSuccess(Object result) {
			if (result instanceof JmxEndpointInfo) {
				JmxEndpointInfo ep = (JmxEndpointInfo) result;
				JmxEndpointObj endpointObj = ep.getCurEndpointObj();

				endpointView.showSettingDialog(endpointObj);

			} else {
				System.out
						.println("unexpected callback object, expecting JmxEndpointInfo");
			}
			startPollingFlag();
			polling();
		}

		/**
		 * Polling resumes after a failed lookup too.
		 */
		public void handleExtFailure(Object result) {
			super.handleExtFailure(result);
			startPollingFlag();
			polling();
		}
	}

	VerticalPanel mainPanel = new VerticalPanel();

	VerticalPanel endpointPanel;

	
	/**
	 * Rebuilt by the subclass's drawTree(); clearTree() empties it.
	 */
	protected Tree tree = new Tree();
	protected TreeItem curComponentItem = null;//current component is used to add a dialog

	
	/**
	 * Assembly data that drawTree reads; the refresh and polling callbacks in EndpointBaseMore
	 * replace it.
	 */
	protected JmxAssemblyObj[] saList;

	protected String[] itemArray;

	/**
	 * Holds "1" for an open node and "0" for a closed one, indexed by CbesbItem.index;
	 * onTreeItemStateChanged writes it.
	 */
	protected String[] expandArray;
	
	/**
	 * Parallel to lastExpandArray: a name at one position in lastSaArray has its saved state at
	 * the same position there, and getExpandState reads the pair.
	 */
	protected String[] lastSaArray = null;
	
	protected String[] lastExpandArray = null;
	
	protected String lastSelLocation = null;
	
	/**
	 * Set from the selected item's CbesbItem.location.
	 */
	protected String curSelLocation = null;
	
	protected boolean readOnly = true;

	/**
	 * Node kinds stored in CbesbItem.type. Their order matters because onTreeItemStateChanged
	 * tracks expansion only for kinds below TYPE_ENDPOINT.
	 */
	protected final static int TYPE_ASSEMBLY = 0;
	
	protected final static int TYPE_COMPONENT = 1;
	
	protected final static int TYPE_ENDPOINT = 2;
	
	protected final static int TYPE_FLOWEDITOR = 3;	

	/**
	 * Attached to each TreeItem as its user object; index is the node's slot in expandArray and is
	 * -1 when the node has none.
	 */
	protected class CbesbItem {
		public String location;

		public int type;

		public int index = -1;

		public CbesbItem(String location, int type, int index) {
			this.location = location;
			this.type = type;
			this.index = index;
		}

	}

	/**
	 * init() runs from this constructor, so an override executes before subclass field
	 * initializers.
	 */
	public EndpointBase() {
		init();
	}

	protected void init() {
		initContent();
		// mainPanel becomes this widget's root, with the empty endpointPanel inside it.
		initWidget(mainPanel);
	}

	private void initContent() {
		endpointPanel = new VerticalPanel();
		mainPanel.add(endpointPanel);
	}

	/**
	 * Items without a CbesbItem leave the previous value in curSelLocation.
	 */
	public void onTreeItemSelected(TreeItem item) {
		if (item.getUserObject() != null) {
			CbesbItem cbesbItem = (CbesbItem) item.getUserObject();
			curSelLocation = cbesbItem.location;
		}
	}

	public void onTreeItemStateChanged(TreeItem item) {
		if (item.getUserObject() != null) {
			CbesbItem cbesbItem = (CbesbItem) item.getUserObject();
			// Only assembly and component nodes are recorded, and endpoint and flow editor nodes
			// are ignored. expandArray must already cover index.
			if (cbesbItem.type<TYPE_ENDPOINT) {
				int index = cbesbItem.index;
				if (item.getState()) {
					// open
					expandArray[index] = "1";
				} else {
					// close
					expandArray[index] = "0";
				}
			}
		}
	}

	/**
	 * Linear search that skips null entries and returns -1 when the value is absent; for example,
	 * ["a", null, "b"] searched for "b" gives 2.
	 */
	private int findIndex(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null && array[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Restores a node's earlier expand state by name. With no saved state, or with a name not seen
	 * last time, it returns "1", so new nodes start expanded. lastSaArray must be non-null
	 * whenever lastExpandArray is.
	 */
	protected String getExpandState(String itemName) {
		if (lastExpandArray != null) {
			int index = findIndex(lastSaArray, itemName);
			if (index > -1) {
				return lastExpandArray[index];
			} else {
				// default
				return "1";
			}
		} else {
			// default
			return "1";
		}
	}

	protected abstract void drawTree();

	protected void clearTree() {
		tree.removeItems();
	}
	
	//for expand or collapse l-f-c
	protected HTMLTable buildHtmlTable(JmxComponentObj component) {		

		// One header row plus one row per endpoint; the columns are name, status, then one per
		// display title. Example: 3 endpoints and 2 titles give a 4 by 4 grid.
		int titleLen = 0;
		if (component.getDisplayTitles() != null) {
			titleLen = component.getDisplayTitles().length;
		}
		Grid table = new Grid(component.getEndpointList().length + 1,
				titleLen + 2);
		table.setStyleName("gwt-FlexTable");
		table.getRowFormatter().setStyleName(0,
				"gwt-FlexTable-Header");
		table.setText(0, 0, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).messageName());
		table.setText(0, 1, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Status());
		for (int i = 0; i < titleLen; i++) {
			table.setText(0, i + 2, component.getDisplayTitles()[i]);
		}
		JmxEndpointObj[] endpoints = component.getEndpointList();
        // Sorts the array returned by getEndpointList in place, which requires JmxEndpointObj to
        // be Comparable; the rows follow this order.
        Arrays.sort(endpoints);
        
        // endpoint table
		for (int i = 0; i < endpoints.length; i++) {
			JmxEndpointObj endpoint = endpoints[i];
			PushButton link = new PushButton(endpoint
					.getName());
			link.setStylePrimaryName("gwt-PushButton-text-left");
			// Clicking a name fetches that endpoint's settings through EndpointSettingListener.
			link.addClickListener(new EndpointSettingListener(endpoint
					.getSaName(), endpoint.getComponentName(), endpoint
					.getName(), endpoint.getSuName(), endpoint.getRole()));
			table.setWidget(i + 1, 0, link);

			// Consumer rows get their status cell from endpointView. Other roles show the status
			// text, styled as shutdown or started according to JmxEndpointInfo.isDownStatus.
			if (endpoint.getRole().equalsIgnoreCase("consumer")) {

				table.getRowFormatter().setStyleName(i + 1,
						"gwt-FlexTable-c-td");

				endpointView.setStatusCell(table, i+1, endpoint);
			} else {
				table.setText(i + 1, 1, endpoint.getStatus());
				table.getRowFormatter().setStyleName(i + 1,
						"gwt-FlexTable-td");

				if (JmxEndpointInfo.isDownStatus(endpoint.getStatus())) {
					table.getCellFormatter().setStyleName(i + 1, 1,
							"gwt-FlexTable-c-shutdown");
				} else {
					table.getCellFormatter().setStyleName(i + 1,
							1, "gwt-FlexTable-c-started");
				}
			}

			// Display values fill the columns from index 2 onward. A null array adds none, and a
			// null or empty value is written as a single space, so no cell is set to an empty
			// string.
			for (int j = 0; j < (endpoint.getDisplayValues() == null ? 0
					: endpoint.getDisplayValues().length); j++) {
				String value = endpoint.getDisplayValues()[j];
				if(value==null){
					value = "";
				}
				if(value.length()==0){
					value += " ";
				}
				table.setText(i + 1, j + 2, value);

			}
		}
		return table;
	}
	
	//for Statistics In l-f-c
	protected HTMLTable buildHtmlStatisticsTable(Vector endpointList) {
		// Always four columns: name, message count, messages per second and latency.
		Grid table = new Grid(endpointList.size() + 1, 4);
		table.setStyleName("gwt-FlexTable");

		table.getRowFormatter().setStyleName(0,
				"gwt-FlexTable-Header");
        table.setText(0, 0, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).messageName());
		table.setText(0, 1, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).messageCounts());
		table.setText(0, 2, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).messagePerSecond());
		table.setText(0, 3, ((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).latency());

		// Collections.sort reorders the caller's Vector itself, so the caller sees the new order
		// too.
		Collections.sort(endpointList);

		for (int i = 0; i < endpointList.size(); i++) {
			JmxEndpointObj endpoint = (JmxEndpointObj)endpointList.get(i);
			Button link = new Button(endpoint
					.getName());
			link.setStylePrimaryName("gwt-PushButton-text-left");
			link.addClickListener(new EndpointSettingListener(endpoint
					.getSaName(), endpoint.getComponentName(), endpoint
					.getName(), endpoint.getSuName(), endpoint.getRole()));
			table.setWidget(i + 1, 0, link);
			
			table.setText(i + 1, 1, String.valueOf(endpoint.getMessagesCount()));
			table.setText(i + 1, 2, String.valueOf(endpoint.getMessagesPerSecond()));
			table.setText(i + 1, 3, String.valueOf(endpoint.getLatency()));

			// Here the role only picks the row style; this table has no status cell.
			if (endpoint.getRole().equalsIgnoreCase("consumer")) {
				table.getRowFormatter().setStyleName(i + 1,
						"gwt-FlexTable-c-td");		
			} else {
				table.getRowFormatter().setStyleName(i + 1,
						"gwt-FlexTable-td");
			}
		}

		return table;
	}


	/**
	 * trigger action
	 * 
	 * @param saName
	 * @param componentName
	 * @param flowFileName
	 * @param endpointName
	 */
	public void triggerAction(String saName, String componentName,
			String flowFileName, String endpointName) {
		// Polling stops before the request, and EndpointOperCallback restarts it on success or
		// failure; startEndpoint, stopEndpoint and cycleEndpoint follow the same pattern.
		stopPollingFlag();
		getJmxOperationAsyncFromModule().triggerAction(saName, componentName,
				flowFileName, endpointName, getStatusOperCallback());
	}

	/**
	 * start endpoint
	 * 
	 * @param saName
	 * @param componentName
	 * @param flowFileName
	 * @param endpointName
	 */
	public void startEndpoint(String saName, String componentName,
			String flowFileName, String endpointName) {
		stopPollingFlag();
		getJmxOperationAsyncFromModule().startEndpoint(saName, componentName,
				flowFileName, endpointName, getStatusOperCallback());
	}

	/**
	 * stop endpoint
	 * 
	 * @param saName
	 * @param componentName
	 * @param flowFileName
	 * @param endpointName
	 */
	public void stopEndpoint(String saName, String componentName,
			String flowFileName, String endpointName) {
		stopPollingFlag();
		getJmxOperationAsyncFromModule().stopEndpoint(saName, componentName,
				flowFileName, endpointName, getStatusOperCallback());
	}

	/**
	 * cycle endpoint
	 * 
	 * @param saName
	 * @param componentName
	 * @param flowFileName
	 * @param endpointName
	 */
	public void cycleEndpoint(String saName, String componentName,
			String flowFileName, String endpointName) {
		stopPollingFlag();
		getJmxOperationAsyncFromModule().cycleEndpoint(saName, componentName,
				flowFileName, endpointName, getStatusOperCallback());
	}

	/**
	 * Writes endpoint properties given as a two-dimensional String array, and settingCallback then
	 * refreshes the view; the next overload takes ConsoleEndpointProperty objects.
	 */
	public void setPropertyObjects(String saName,
			String suName, String componentName, String endpointName,
			String type, String[][] newProperties) {
		showWaitingDialog();
		getJmxOperationAsyncFromModule().setPropertyObjects(
				saName, suName, componentName, endpointName, type,
				newProperties, settingCallback);
	}
	public void setPropertyObjects(String saName,
			String suName, String componentName, String endpointName,
			String type, ConsoleEndpointProperty[] newProperties) {
		showWaitingDialog();
		getJmxOperationAsyncFromModule().setPropertyObjects(
				saName, suName, componentName, endpointName, type,
				newProperties, settingCallback);
	}

	/**
	 * Deletes the endpoint's properties; like the setters, it ends in settingCallback and a
	 * refresh.
	 */
	public void deletePropertyObjects(String saName, String suName,
			String endpointName, String type) {
		showWaitingDialog();
		getJmxOperationAsyncFromModule().deletePropertyObjects(saName,
				suName, endpointName, type, settingCallback);
	}

	/**
	 * Handles every property write and delete. It always calls refresh(), and when the result's
	 * call type is 15 it first shows the redeploy prompt for the result's source.
	 */
	public class SettingCallback extends ConsoleCallback {
		public void handleSuccess(Object result) {
			if (result instanceof BaseRPCResultInfo) {
				BaseRPCResultInfo info = (BaseRPCResultInfo) result;
				if (info.getCallType() == 15) {
					MessageViewDialog.showInfo(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).redeployPrompt(info
							.getSource()));
				}
			}

			refresh();

		}
	}

	/**
	 * Built with the no-argument ConsoleCallback constructor, unlike the other callbacks, which
	 * receive this view.
	 */
	SettingCallback settingCallback = new SettingCallback();

	/**
	 * Confirms a reset and refreshes through handler, which must be an EndpointBase for the cast
	 * to succeed.
	 */
	public class ResetCallback extends ConsoleCallback {

		public ResetCallback(Admin admin) {
			super(admin);
		}

		public void handleSuccess(Object result) {
			if (result instanceof BaseRPCResultInfo) {
				MessageViewDialog.showInfo(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class))
						.resetSuccessfully());

				((EndpointBase) handler).refresh();
			} else {
				System.out
						.println("unexpected callback object, expecting JmxEndpointInfo");
			}

		}
	}// end class

}
