/*
 * Shows one stored message exchange from the error database as a tree on the left and a detail
 * view on the right. readExchange fetches the exchange by id over GWT RPC, and
 * ReadExchangeCallback passes the result to showTree, which rebuilds the tree with a user object
 * attached to each node. Selecting a node makes ExchangeTreeListener look at that object's type
 * and call the matching show method. Each show method fills widgets that createWidget built once,
 * then flips the shared DeckPanel to the card for that kind of node. The card indices used by the
 * show methods depend on the order in which createWidget adds panels to the deck.
 */
package com.beldador.cbesb.adminconsole.client.errordb;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.common.errordb.AttachmentInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangeInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangePropertyInfo;
import com.beldador.cbesb.adminconsole.common.errordb.MessagePropertyInfo;
import com.beldador.cbesb.adminconsole.common.errordb.NormalizedMessageInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.rpc.ErrorDbOperations;
import com.beldador.cbesb.adminconsole.rpc.ErrorDbOperationsAsync;
import com.beldador.cbesb.console.client.ConsoleCallback;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.URL;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.HorizontalSplitPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.Iterator;
import java.util.List;

public class ExchangeTreeViewPanel extends Admin{

	/**
	 * Fault-card value labels; they are created in initFaultNormalizedMessagePanel and filled by
	 * showNMessage.
	 */
	private Label nmsTypeLabel;
	/**
	 * Type cell of the in-message card; this card also holds nmsContentLabel.
	 */
	private Label inNMsTypeLabel;
	private Label nmsCodeLabel;
	private Label nmsMessageLabel;
	private Label nmsEndpointLabel;
	private TextArea nmsDetailTextArea;
	private FlexTable exchangePropertyFlexTable;
	private TextArea attachementcontentinfoTextArea;
	private Label attachmentcontenttypeInfoLabel;
	/**
	 * Holds the HTML download link, which showAttachment replaces for each attachment.
	 */
	private HorizontalPanel attachmentNamePanel;
	private Label attachementtypeinfoLabel;
	/**
	 * Property table for a normalized message; row 0 is the header and rows 1 and up are rebuilt
	 * by shownMessageProperties.
	 */
	private FlexTable nMsgPropertyFlexTable;
	private Label nMsgPropertyLabel;
	private Label exchangepropertyLabel;
	private Label exchangeLabel;
	private Label statusinfoLabel;
	private Label serviceinfoLabel;
	private Label patterninfoLabel;
	private Label operationinfoLabel;
	private Label interfaceinfoLabel;
	private Label containeridinfoLabel;
	private Label endpointinfoLabel;
	private Label roleinfoLabel;
	
	private Tree tree;
	/**
	 * Holds six cards, indexed in the order createWidget adds them: 0 exchange, 1 exchange
	 * properties, 2 fault message, 3 message properties, 4 attachment, 5 in message.
	 */
	private DeckPanel deckPanel = new DeckPanel();
	private HorizontalSplitPanel horizontalSplitPanel;
	/**
	 * These tables are created when the object is built, before the constructor runs createWidget,
	 * so the init methods can put cells into them at once.
	 */
	private FlexTable grid = new FlexTable();
	private FlexTable nMsgrid = new FlexTable();
	private FlexTable inNormalizedMsgrid = new FlexTable();
	private Label nmsContentLabel;
	private FlexTable attachementGrid = new FlexTable();
	private Label nmsRemedyLabel;
	
	
	public ExchangeTreeViewPanel(){		
		// Builds every widget and card up front, so the show methods can assume all label and
		// table fields are set.
		createWidget();
	}
	

	/**
	 * Turns a tree selection into a detail view by dispatching on the node's user object, which
	 * showTree set.
	 */
	class ExchangeTreeListener implements TreeListener{

		public void onTreeItemSelected(TreeItem item) {
			
			if(item.getUserObject() instanceof ExchangeInfo){
				showExchange((ExchangeInfo)item.getUserObject());
			}else if(item.getUserObject() instanceof NormalizedMessageInfo){
				showNMessage((NormalizedMessageInfo)item.getUserObject());
			}else if( item.getUserObject() instanceof AttachmentInfo){
				showAttachment((AttachmentInfo)item.getUserObject());
			}else if(item.getUserObject() instanceof List){
				if(item.getParentItem().getUserObject() instanceof ExchangeInfo){
					showExchangeProperties((List)item.getUserObject());
				}else if(item.getParentItem().getUserObject() instanceof NormalizedMessageInfo){
					shownMessageProperties((List)item.getUserObject());
				}else MessageViewDialog.showWarning(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).exchangeinfoError());
			}else MessageViewDialog.showWarning(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).exchangeinfoError());
		}

		public void onTreeItemStateChanged(TreeItem item) {
			
		}
		
	
	}
	
	/**
	 * Receives the async readExchange result; the ConsoleCallback base is given this panel as its
	 * Admin.
	 */
	class ReadExchangeCallback extends ConsoleCallback{
		
		public ReadExchangeCallback(Admin admin){
			super(admin);		
		}

		@Override
		public void handleSuccess(Object result) {			
			// A result of any other type shows a warning and leaves the current tree as it is.
			if(result instanceof ExchangeInfo){
				showTree((ExchangeInfo)result);
			}else MessageViewDialog.showWarning(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).exchangeinfoError());
		}
		
	}
	
	/**
	 * Copies the exchange's fields into the value column of grid and switches to card 0.
	 */
	private void showExchange(ExchangeInfo exchange) {

		exchangeLabel.setText("Exchange =" + exchange.getExchangeId());
		roleinfoLabel.setText(exchange.getRole());
		endpointinfoLabel.setText(exchange.getEndpointName());
		// Concatenating with an empty string turns the container id into text, and a null becomes
		// the text "null".
		containeridinfoLabel.setText(exchange.getExchangeContainerId()+"");
		interfaceinfoLabel.setText(exchange.getInterfaceName());
		operationinfoLabel.setText(exchange.getOperation());
		patterninfoLabel.setText(exchange.getPattern());
				
		serviceinfoLabel.setText(exchange.getService());
		statusinfoLabel.setText(exchange.getExchangeStatus());
			
		deckPanel.showWidget(0);
		
	}
	
	private void showExchangeProperties(List exchangeProperties) {
		
		// Reads the row count once, before any row is removed. Deleting row 1 that many times
		// minus one empties the table but keeps the header, so 4 rows lead to 3 removals and leave
		// only row 0.
		int currentRow = exchangePropertyFlexTable.getRowCount();
		
		for(int i=1; i<currentRow; i++){
			exchangePropertyFlexTable.removeRow(1);
		}
		
		Iterator iter = exchangeProperties.iterator();
		while(iter.hasNext()){
			// The cast assumes every element is an ExchangePropertyInfo; any other element throws
			// a ClassCastException.
			ExchangePropertyInfo object = (ExchangePropertyInfo) iter.next();
			String name = object.getName();
			String value = object.getValue();
		
			// The current row count is the next free row index, so each property is added below
			// the last one.
			int row = exchangePropertyFlexTable.getRowCount();
			
	        Label nameLabel = new Label(name);
	        nameLabel.setStyleName("contentLabel");
	        Label valueLabel = new Label(value);
	        valueLabel.setStyleName("contentLabel");
	        		        
	        exchangePropertyFlexTable.getRowFormatter().setStyleName(row, "gwt-FlexTable-td");
	        exchangePropertyFlexTable.setWidget(row, 0, nameLabel);
	        exchangePropertyFlexTable.setWidget(row, 1, valueLabel);
		}
		deckPanel.showWidget(1);
	}
	
	/**
	 * Fills both the fault card and the in-message card from the same message, then picks the card
	 * from the message type without regard to case.
	 */
	private void showNMessage(NormalizedMessageInfo nMessage) {
		
		inNMsTypeLabel.setText(nMessage.getType());
		nmsTypeLabel.setText(nMessage.getFaultType());
		nmsContentLabel.setText(nMessage.getContent());
		nmsCodeLabel.setText(nMessage.getCode());
		nmsMessageLabel.setText(nMessage.getMessage());
		nmsRemedyLabel.setText(nMessage.getRemedy());
		nmsEndpointLabel.setText(nMessage.getEndpoint());
		nmsDetailTextArea.setText(nMessage.getDetail());
		
		// Only "fault" goes to card 2 and only "in" goes to card 5. For any other type the labels
		// are still updated, but the visible card stays as it was.
		if ("fault".equalsIgnoreCase(nMessage.getType()))
			deckPanel.showWidget(2);
		else if ("in".equalsIgnoreCase(nMessage.getType())) 
			deckPanel.showWidget(5);
	}
	
	private void shownMessageProperties(List nMessageProperties) {
		// Keep the header row, drop the rows of the previously shown list
		int currentRow = nMsgPropertyFlexTable.getRowCount();
		
		// Same clearing rule as the exchange table: currentRow-1 removals of row 1, so an empty
		// list still leaves the header.
		for(int i=1; i<currentRow; i++){
			nMsgPropertyFlexTable.removeRow(1);
		}
		
		Iterator iter = nMessageProperties.iterator();
		
		while(iter.hasNext()){
			// The cast assumes every element is a MessagePropertyInfo.
			MessagePropertyInfo object = (MessagePropertyInfo) iter.next();
			
			int row = nMsgPropertyFlexTable.getRowCount();
			
			nMsgPropertyFlexTable.getRowFormatter().setStyleName(row, "gwt-FlexTable-td");
				
			Label nmsgpropertynameInfo = new Label(object.getName());
			nmsgpropertynameInfo.setStyleName("contentLabel");
			nMsgPropertyFlexTable.setWidget(row, 0, nmsgpropertynameInfo);
			
			Label nmsgpropertyvalueInfo = new Label(object.getValue());
			nmsgpropertyvalueInfo.setStyleName("contentLabel");
			nMsgPropertyFlexTable.setWidget(row, 1, nmsgpropertyvalueInfo);
		}
		deckPanel.showWidget(3);

	}
	
	private void showAttachment(AttachmentInfo attachment) {
						
		// Puts the exchange id, type, name and content type into the query string of the module's
		// downloadAttachment URL, and shows the name as the visible text. Each value is URL-encoded,
		// and the link and the text go through escapeHtml, so quotes and angle brackets cannot end
		// the attribute or the markup.
		HTML h = new HTML("<table border=\"2\" valign=\"top\"><td valign=\"top\" >" +
				"<a href=\""+escapeHtml(GWT.getModuleBaseURL() + "downloadAttachment?ExchangeID="+attachment.getExchangeId()+
				"&type="+URL.encodeQueryString(attachment.getType())+"&name="+
				URL.encodeQueryString(attachment.getName())+"&contentType="+URL.encodeQueryString(attachment.getContentType()))+"\">"
				+escapeHtml(attachment.getName())+"</a></td></table>");
		
		// Clearing first keeps earlier selections from piling up more links in the panel.
		attachmentNamePanel.clear();
		attachmentNamePanel.add(h);
		// The attachment's content object is used directly, so a null content throws here before
		// the labels or the card change.
		attachementcontentinfoTextArea.setText(attachment.getContent().getContent());
		attachementtypeinfoLabel.setText(attachment.getType());
		attachmentcontenttypeInfoLabel.setText(attachment.getContentType());
		
		deckPanel.showWidget(4);
	}
	
	// Escapes a value so it can be embedded in HTML text or a quoted attribute
	private static String escapeHtml(Object value) {
		// String.valueOf maps null to the text "null", so a missing field is shown as that word
		// and does not throw.
		String text = String.valueOf(value);
		// The ampersand has to be replaced first. Otherwise the entities added by the later steps
		// would be escaped again, and "<" would end up as "&amp;lt;" instead of "&lt;".
		text = text.replaceAll("&", "&amp;");
		text = text.replaceAll("<", "&lt;");
		text = text.replaceAll(">", "&gt;");
		text = text.replaceAll("\"", "&quot;");
		text = text.replaceAll("'", "&#39;");
		return text;
	}
	
	/**
	 * Throws away the old tree and rebuilds it. The exchange is the single root, with an optional
	 * property-list child and one child per normalized message. Each message node may in turn have
	 * a property-list child and one child per attachment.
	 */
	private void showTree(ExchangeInfo exchange) {
		tree.clear();
		
		TreeItem exchangeTi = new TreeItem(SafeHtmlUtils.fromString("Exchange "+exchange.getExchangeId()));
		exchangeTi.setUserObject(exchange);
		tree.setStyleName("adm-AdminItem");
		tree.addItem(exchangeTi);
		
		// A property node is added only for a non-null, non-empty list. An empty property list
		// therefore gets no node, and no empty table can be selected.
		if(exchange.getExchangeProperty()!=null && exchange.getExchangeProperty().size()>0){
			TreeItem exProp = new TreeItem(SafeHtmlUtils.fromString("Exchange Properties"));
			exProp.setUserObject(exchange.getExchangeProperty());
			exchangeTi.addItem(exProp);
		}
		
		if(exchange.getNormalizedMessages()!=null && exchange.getNormalizedMessages().size()>0){
			Iterator it = exchange.getNormalizedMessages().iterator();
			
			while(it.hasNext()){
				NormalizedMessageInfo nmi = (NormalizedMessageInfo)it.next();
				
				// The node text begins with the message type, such as "fault" or "in", which is
				// the same value showNMessage uses to pick a card.
				TreeItem nmti = new TreeItem(SafeHtmlUtils.fromString(nmi.getType() + " Normalized Message"));
				nmti.setUserObject(nmi);
				exchangeTi.addItem(nmti);
				
				if(nmi.getNormalizedMessagePropertyList()!=null && nmi.getNormalizedMessagePropertyList().size()>0){
					TreeItem nml = new TreeItem(SafeHtmlUtils.fromString(nmi.getType() + " Property List"));
					nml.setUserObject(nmi.getNormalizedMessagePropertyList());
					nmti.addItem(nml);
				}
				
				if(nmi.getAttachementList()!=null && nmi.getAttachementList().size()>0){
					Iterator attIter = nmi.getAttachementList().iterator();
					while(attIter.hasNext()){
						AttachmentInfo attachmnt = (AttachmentInfo)attIter.next();
						
						TreeItem nmAtt = new TreeItem(SafeHtmlUtils.fromString("Attachment"));
						nmAtt.setUserObject(attachmnt);
						nmti.addItem(nmAtt);
					}
				}							
			}
		}
		// Expands the tree before it is shown, so the message nodes and their children are visible
		// without extra clicks.
		expandTree();
		
		// Widens the tree pane from the 30% set in createWidget, then fills and shows the exchange
		// card to match the new root. No tree item is selected at this point.
		horizontalSplitPanel.setSplitPosition("35%");
		showExchange(exchange);
		 
	}

	
	/**
	 * Opens each root and each of its direct children. That is two levels, which reaches every
	 * parent node showTree builds, since property and attachment nodes are leaves.
	 */
	private void expandTree() {

		for(int i=0; i< tree.getItemCount(); i++){
			tree.getItem(i).setState(true);
			for(int j=0; j< tree.getItem(i).getChildCount(); j++){
				tree.getItem(i).getChild(j).setState(true);
			}
		}
		
	}
	

	/**
	 * Starts the fetch and returns at once. The tree is filled later, when
	 * ReadExchangeCallback.handleSuccess calls showTree.
	 */
	public void readExchange(int exchangeId) 
	{
		showWaitingDialog();
        // Builds the RPC proxy and points it at the errorDB servlet under the module base URL. The
        // entry point must be set before readExchange is called on the proxy.
        ErrorDbOperationsAsync dbOperations = (ErrorDbOperationsAsync) GWT.create(ErrorDbOperations.class);
        ((ServiceDefTarget) dbOperations).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.ERROR_DB_SERVLET);
        dbOperations.readExchange(exchangeId, new ReadExchangeCallback(this));
	}
	
	/**
	 * Builds the split layout and the six deck cards. The order of the deckPanel.add calls, both
	 * here and inside the init methods, fixes the card numbers that every showWidget call depends
	 * on, so moving one call renumbers the cards.
	 */
	@Override
	protected void createWidget() {
		
		VerticalPanel verticalPanel = new VerticalPanel();
		// initWidget makes the vertical panel this composite's root, and it is given the whole
		// height so the split panel can fill it.
		initWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		horizontalSplitPanel = new HorizontalSplitPanel();
		verticalPanel.add(horizontalSplitPanel);
		verticalPanel.setCellVerticalAlignment(horizontalSplitPanel, HasVerticalAlignment.ALIGN_TOP);
		verticalPanel.setCellHeight(horizontalSplitPanel, "100%");
		verticalPanel.setCellWidth(horizontalSplitPanel, "100%");
		horizontalSplitPanel.setSize("100%", "100%");
		horizontalSplitPanel.setSplitPosition("30%");
		
		tree = new Tree();
		tree.setStyleName("adm-erdb-tree");
		horizontalSplitPanel.setLeftWidget(tree);
		// The listener is registered once, here. Later showTree calls only clear the items, so
		// selection keeps working after each reload.
		tree.addTreeListener(new ExchangeTreeListener());
		tree.setSize("100%", "100%");
		
		horizontalSplitPanel.setRightWidget(deckPanel);
		deckPanel.setSize("100%", "100%");
		
		// Create a panel with specific component for Exchange
		VerticalPanel exchangeView = new VerticalPanel();
		deckPanel.add(exchangeView);
		exchangeView.setSize("100%", "100%");
		
		// Placeholder texts such as "ExchangeLabel" and "RoleInfo" stay visible until the first
		// showExchange overwrites them.
		exchangeLabel = new Label("ExchangeLabel");
		exchangeView.add(exchangeLabel);
		
		exchangeView.add(grid);
		exchangeView.setCellHeight(grid, "100%");
		exchangeView.setCellWidth(grid, "100%");
		exchangeView.setCellVerticalAlignment(grid, HasVerticalAlignment.ALIGN_TOP);
		grid.setWidth("100%");
		
		Label roleLabel = new Label("Role");
		grid.setWidget(0, 0,roleLabel);
		
		roleinfoLabel = new Label("RoleInfo");
		grid.setWidget(0, 1,roleinfoLabel);
		
		// Giving the value column all the width keeps the caption column as narrow as its text.
		grid.getCellFormatter().setWidth(0, 1, "100%");
		
		Label endpointLabel = new Label("Endpoint");
		grid.setWidget( 1, 0,endpointLabel);
		
		Label containeridLabel = new Label("ContainerID");
		grid.setWidget( 2, 0,containeridLabel);
		
		Label interfaceLabel = new Label("Interface");
		grid.setWidget( 3, 0,interfaceLabel);
		
		Label operationLabel = new Label("Operation");
		grid.setWidget( 4, 0,operationLabel);
		
		endpointinfoLabel = new Label("EndpointInfo");
		grid.setWidget(1, 1,endpointinfoLabel);
		
		containeridinfoLabel = new Label("ContainerIdInfo");
		grid.setWidget(2, 1,containeridinfoLabel);
		
		interfaceinfoLabel = new Label("InterfaceInfo");
		grid.setWidget(3, 1,interfaceinfoLabel);
		
		operationinfoLabel = new Label("OperationInfo");
		grid.setWidget(4, 1,operationinfoLabel);
		
		Label patternLabel = new Label("Pattern");
		grid.setWidget(5, 0,patternLabel);
		
		Label serviceLabel = new Label("Service");
		grid.setWidget(6, 0,serviceLabel);
		
		Label statusLabel = new Label("Status");
		grid.setWidget(7, 0,statusLabel);
		
		patterninfoLabel = new Label("PatternInfo");
		grid.setWidget(5, 1,patterninfoLabel);
		
		serviceinfoLabel = new Label("ServiceInfo");
		grid.setWidget(6, 1,serviceinfoLabel);
		
		statusinfoLabel = new Label("StatusInfo");
		grid.setWidget(7, 1,statusinfoLabel);
		
		// Create a panel with specific component for exchange Properties
		VerticalPanel exchangePropertiesView = new VerticalPanel();
		deckPanel.add(exchangePropertiesView);
		exchangePropertiesView.setSize("100%", "100%");
		
		exchangepropertyLabel = new Label("ExchangeProperty");
		exchangePropertiesView.add(exchangepropertyLabel);
		
		exchangePropertyFlexTable = new FlexTable();
		exchangePropertyFlexTable.setStyleName("gwt-FlexTable");
		// Row 0 is styled as the header. The clearing loop in showExchangeProperties depends on
		// row 0 being the header row.
		exchangePropertyFlexTable.getRowFormatter().setStyleName(0, "gwt-FlexTable-Erdb-Header");
		exchangePropertiesView.add(exchangePropertyFlexTable);
		exchangePropertiesView.setCellVerticalAlignment(exchangePropertyFlexTable, HasVerticalAlignment.ALIGN_TOP);
		exchangePropertiesView.setCellHeight(exchangePropertyFlexTable, "100%");
		exchangePropertiesView.setCellWidth(exchangePropertyFlexTable, "100%");
		exchangePropertyFlexTable.setWidth("100%");
		Label exchangepropertynameLabel = new Label("ExchangePropertyName");
		exchangePropertyFlexTable.setWidget(0, 0, exchangepropertynameLabel);
		Label exchangepropertyvalueLabel = new Label("ExchangePropertyValue");
		exchangePropertyFlexTable.setWidget(0, 1, exchangepropertyvalueLabel);
		
		// The fault card has to be added here, as card 2, between the exchange-properties card and
		// the message-properties card.
		initFaultNormalizedMessagePanel();

		VerticalPanel nMsgProp = new VerticalPanel();
		deckPanel.add(nMsgProp);
		nMsgProp.setSize("100%", "100%");
		
		nMsgPropertyLabel = new Label("nMsgPropertyLabel");
		nMsgProp.add(nMsgPropertyLabel);
		nMsgProp.setCellWidth(nMsgPropertyLabel, "100%");
		nMsgPropertyLabel.setWidth("100%");
		
		nMsgPropertyFlexTable = new FlexTable();
		nMsgPropertyFlexTable.setStyleName("gwt-FlexTable");
		nMsgPropertyFlexTable.getRowFormatter().setStyleName(0, "gwt-FlexTable-Erdb-Header");
		nMsgProp.add(nMsgPropertyFlexTable);
		nMsgPropertyFlexTable.setWidth("100%");
		nMsgProp.setCellVerticalAlignment(nMsgPropertyFlexTable, HasVerticalAlignment.ALIGN_TOP);
		nMsgProp.setCellHeight(nMsgPropertyFlexTable, "100%");
		nMsgProp.setCellWidth(nMsgPropertyFlexTable, "100%");
		
		Label nmsgpropertynameLabel = new Label("nMsgPropertyName");
		nMsgPropertyFlexTable.setWidget(0, 0,nmsgpropertynameLabel);
		
		Label nmsgpropertyvalueLabel = new Label("nMsgPropertyValue");
		nMsgPropertyFlexTable.setWidget(0, 1,nmsgpropertyvalueLabel);		
		
		
		// The attachment card and the in-message card are added last, as cards 4 and 5, in this
		// order.
		initAttachPanel();
		initInNormalizedMessagePanel();
		
		// Runs after every table has its cells, so the column and row formatters apply to rows
		// that already exist.
		setStyles();
	}

	private void setStyles() {

		grid.setStyleName("gwt-FlexTable");
		// grid and nMsgrid lay out caption and value side by side, so they are styled by column.
		// The in-message and attachment grids have a header row above a value row, so they are
		// styled by row.
		grid.getColumnFormatter().setStyleName(0,"gwt-FlexTable-Erdb-Header");
		grid.getColumnFormatter().setStyleName(1,"gwt-FlexTable-td");
		
		nMsgrid.setStyleName("gwt-FlexTable");
		nMsgrid.getColumnFormatter().setStyleName(0,"gwt-FlexTable-Erdb-Header");
		nMsgrid.getColumnFormatter().setStyleName(1,"gwt-FlexTable-td");
		
		inNormalizedMsgrid.setStyleName("gwt-FlexTable");
		inNormalizedMsgrid.getRowFormatter().setStyleName(0,"gwt-FlexTable-Erdb-Header");
		inNormalizedMsgrid.getRowFormatter().setStyleName(1,"gwt-FlexTable-td");
		
		attachementGrid.setStyleName("gwt-FlexTable");
		attachementGrid.getRowFormatter().setStyleName(0,"gwt-FlexTable-Erdb-Header");
		attachementGrid.getRowFormatter().setStyleName(1,"gwt-FlexTable-td");
	}
	
	private void initFaultNormalizedMessagePanel() {

		// Card 2 is a caption/value grid for the fault fields with a read-only text area for the
		// detail, which takes up the remaining height.
		VerticalPanel nMsgView = new VerticalPanel();
		deckPanel.add(nMsgView);
		nMsgView.setSize("100%", "100%");
		
		Label normalizedMessageLabel = new Label("Normalized Message");
		nMsgView.add(normalizedMessageLabel);
		
		nMsgView.add(nMsgrid);
		nMsgView.setCellVerticalAlignment(nMsgrid, HasVerticalAlignment.ALIGN_TOP);
		nMsgrid.setWidth("100%");
		nMsgView.setCellWidth(nMsgrid, "100%");
		Label typeLabel = new Label("Type");
		nMsgrid.setWidget(0, 0,typeLabel);
		Label messageLabel = new Label("Message");
		nMsgrid.setWidget(1, 0,messageLabel);
		Label remedyLabel = new Label("Remedy");
		nMsgrid.setWidget(2, 0,remedyLabel);
		Label codeLabel = new Label("Code");
		nMsgrid.setWidget(3, 0,codeLabel);
		Label endpointLabel = new Label("Endpoint");
		nMsgrid.setWidget(4, 0,endpointLabel);
		
		
		nmsTypeLabel = new Label();
		nMsgrid.setWidget( 0, 1,nmsTypeLabel);
		
		nmsMessageLabel = new Label();
		nMsgrid.setWidget(1, 1,nmsMessageLabel);
		
		nmsRemedyLabel = new Label();
		nMsgrid.setWidget(2, 1,nmsRemedyLabel);
		
		nmsCodeLabel = new Label();
		nMsgrid.setWidget(3, 1,nmsCodeLabel);
		
		nmsEndpointLabel = new Label();
		nMsgrid.setWidget(4, 1, nmsEndpointLabel);
		
		nmsDetailTextArea = new TextArea();
		nMsgView.add(nmsDetailTextArea);
		nmsDetailTextArea.setText("Normalized Message Detail");
		nmsDetailTextArea.setSize("100%", "100%");
		nmsDetailTextArea.setReadOnly(true);
		nMsgView.setCellHeight(nmsDetailTextArea, "100%");
		nMsgView.setCellWidth(nmsDetailTextArea, "100%");
	}

	private void initInNormalizedMessagePanel(){
		
		// Card 5 is a two-row grid, with type and content captions above their values.
		VerticalPanel inNMsgView = new VerticalPanel();
		deckPanel.add(inNMsgView);
		inNMsgView.setSize("100%", "100%");
		
		Label normalizedMessageLabel = new Label("Normalized Message");
		inNMsgView.add(normalizedMessageLabel);
		
		inNMsgView.add(inNormalizedMsgrid);
		inNMsgView.setCellVerticalAlignment(inNormalizedMsgrid, HasVerticalAlignment.ALIGN_TOP);
		inNMsgView.setCellHeight(inNormalizedMsgrid, "100%");
		inNMsgView.setCellWidth(inNormalizedMsgrid, "100%");
		
		inNormalizedMsgrid.setWidth("100%");
		
		Label typeLabel = new Label("Type");
		inNormalizedMsgrid.setWidget(0, 0,typeLabel);
		Label contentLabel = new Label("Content");
		inNormalizedMsgrid.setWidget(0, 1,contentLabel);
		
		inNMsTypeLabel = new Label("inNMsgTypeInfo");
		inNormalizedMsgrid.setWidget(1, 0,inNMsTypeLabel);
		
		nmsContentLabel = new Label("nmsgCodeInfo");
		inNormalizedMsgrid.setWidget(1, 1,nmsContentLabel);
	}
	private void initAttachPanel() {

		// Card 4 is a header row of captions, a value row whose middle cell holds the
		// download-link panel, and a read-only text area for the content below.
		VerticalPanel nMsgAtt = new VerticalPanel();
		deckPanel.add(nMsgAtt);
		nMsgAtt.setSize("100%", "100%");
		
		Label attachementLabel = new Label("Attachement");
		nMsgAtt.add(attachementLabel);
		attachementLabel.setWidth("100%");
		nMsgAtt.setCellWidth(attachementLabel, "100%");
		
		nMsgAtt.add(attachementGrid);
		nMsgAtt.setCellVerticalAlignment(attachementGrid, HasVerticalAlignment.ALIGN_TOP);
		attachementGrid.setWidth("100%");
		nMsgAtt.setCellWidth(attachementGrid, "100%");
		
		Label attachmenttypeLabel = new Label("AttachmentType");
		attachementGrid.setWidget(0, 0, attachmenttypeLabel);
		Label attachmentnameLabel = new Label("AttachmentName");
		attachementGrid.setWidget(0, 1, attachmentnameLabel);
		Label attachementcontenttypeLabel = new Label("AttachementContentType");
		attachementGrid.setWidget(0, 2, attachementcontenttypeLabel);
		
		attachementtypeinfoLabel = new Label ("attachementTypeInfo");
		attachementGrid.setWidget(1,0, attachementtypeinfoLabel);
				
		attachmentNamePanel = new HorizontalPanel();
		attachementGrid.setWidget(1,1,attachmentNamePanel);
			
		attachmentcontenttypeInfoLabel = new Label ("AttachmentContentType");
		attachementGrid.setWidget(1,2, attachmentcontenttypeInfoLabel);
		
		attachementcontentinfoTextArea = new TextArea();		
		nMsgAtt.add(attachementcontentinfoTextArea);
		attachementcontentinfoTextArea.setText("attachementContentInfo");
		attachementcontentinfoTextArea.setSize("100%", "100%");
		attachementcontentinfoTextArea.setReadOnly(true);
		nMsgAtt.setCellHeight(attachementcontentinfoTextArea, "100%");
		nMsgAtt.setCellWidth(attachementcontentinfoTextArea, "100%");		
	}


	@Override
	public void onHide() {
		
		
	}

	@Override
	public void onShow() {
		
		
	}

	@Override
	public void refresh() {
		
		
	}
	

}
