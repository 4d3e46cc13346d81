/*
 * A GWT dialog lists an endpoint's properties as a two-column table of names and editing controls,
 * and in this form offers only Cancel. The constructor builds the whole layout and fills one table
 * row per property. It then lets AddButton supply the buttons, and shows and centers itself. Each
 * control carries its property's name, which onChange and subclasses use to find the matching
 * entry in cepProperties by linear search. onChange keeps propertiesMap and each property's
 * changed flag in step with whether the control now differs from the value recorded in oldMap when
 * the row was built.
 */
package com.beldador.cbesb.adminconsole.client.dialogs;

import com.beldador.cbesb.adminconsole.client.endpoint.EndpointBase;
import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.adminconsole.rpc.JmxOperation;
import com.beldador.cbesb.adminconsole.rpc.JmxOperationAsync;
import com.beldador.cbesb.console.common.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Map;

public class SettingDialogReadOnly extends DialogBox implements ClickListener, ChangeListener  {
	VerticalPanel mainPanel = new VerticalPanel();	
	ScrollPanel scrollPanel = new ScrollPanel();
	
	/**
	 * Pending edits, mapping property name to new text. An entry exists only while its control
	 * differs from the original value, or for any edited password.
	 */
	HashMap propertiesMap = new HashMap();
	/**
	 * Original value of every property, keyed by name, filled while rows are added.
	 */
	Map oldMap = new HashMap();
	protected Button saveButton;

	protected FlexTable propertyTable;
	
	protected String type;
	protected String componentName;
	protected String suName;
	protected String endpointName;
	protected String saName;
	
	protected Button resetButton;
	
	protected EndpointBase parentAdmin;
	final Button cancelButton = new Button();
	/**
	 * The caller's array; rows, lookups and changed flags all work on it directly, by position and
	 * by name.
	 */
	protected ConsoleEndpointProperty[] cepProperties;
		
	public SettingDialogReadOnly(EndpointBase parentAdmin, String saName, String suName, String type, String componentName, String endpointName, ConsoleEndpointProperty[] properties) {
		this.parentAdmin=parentAdmin;
		this.saName=saName;
		this.suName=suName;
		this.type=type;
		this.componentName = componentName;
		this.endpointName = endpointName;
		this.cepProperties = properties;
		
		setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Setting() + ":  " + endpointName);
		setWidget(mainPanel);
		
		HorizontalPanel titlePanel = new HorizontalPanel();		
		Label propertyCaption = new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Property(), false);
		Label valueCaption = new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Value(), false);
		propertyCaption.setWidth("190px");
		propertyCaption.setStyleName("gwt-Label-caption");
		propertyCaption.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		valueCaption.setWidth("300px");
		valueCaption.setStyleName("gwt-Label-caption");		
		valueCaption.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		titlePanel.add(propertyCaption);
		titlePanel.add(valueCaption);
		mainPanel.add(titlePanel);
				
		propertyTable = new FlexTable();		
		propertyTable.setStyleName("PopupTable");
		propertyTable.setWidth("500px");
		propertyTable.setBorderWidth(3);
		
		// Row i of the table holds properties[i], so table rows and array positions line up.
		int totalSize = properties.length;		
		for(int i=0; i<totalSize; i++){
			addPropertyControl(i,properties[i]);
		}
		scrollPanel.add(propertyTable);	
		
		// From 14 properties on, the scroll area gets a fixed height; with fewer it grows to fit
		// the table.
		if (totalSize >= 14) {			
			scrollPanel.setHeight("350px");						
		}
		
		scrollPanel.setWidth("520px");
		mainPanel.add(scrollPanel);
		HTML foot = new HTML("<h5> </h5>", false);
		foot.setHeight("10px");
		mainPanel.add(foot);	
		
		FlowPanel flowPanel = new FlowPanel();
		
		// Overridable hook called during construction, so overrides can rely only on fields set
		// above this point.
		AddButton(flowPanel);
		
		flowPanel.setWidth("480px");
		mainPanel.add(flowPanel);
		mainPanel.setCellHorizontalAlignment(flowPanel, HasHorizontalAlignment.ALIGN_RIGHT);
		
		initContent();
		
		setPopupPosition(100, 50);

		show();
		// Centering repositions the dialog on screen, replacing the fixed position set above.
		center();
	}
	
	protected void AddButton(FlowPanel flowPanel) {
		flowPanel.add(cancelButton);
		cancelButton.setWidth("80px");
		cancelButton.setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Cancel());				
		cancelButton.addClickListener(this);		
	}
	// Initialize the content
	private void initContent() {

	}
	
	/**
	 * In this form every button, Cancel included, just closes the dialog.
	 */
	public void onClick(Widget sender) {		
		hideDialog();
	}
	
	/**
	 * Builds a GWT RPC proxy for the JmxOperation service and points it at the "jmxClient" path
	 * under the module's base URL; each call creates a new proxy.
	 */
	public JmxOperationAsync getJmxOperationAsyncFromModule() {
		JmxOperationAsync jmxOp = (JmxOperationAsync) GWT.create(JmxOperation.class);
		((ServiceDefTarget) jmxOp).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.JMX_CLIENT_SERVLET);
		return jmxOp;
	}
	
	/**
	 * Hides the popup and also detaches it from its parent widget.
	 */
	public void hideDialog() {
		hide();
		removeFromParent();
	}
	
	/**
	 * Column 0 holds the name label and column 1 the control; column 1 is what the Save path in
	 * subclasses reads back.
	 */
	public void addPropertyControl(int row, ConsoleEndpointProperty property) {
				
		HTML propertyName = new HTML(property.getName() + ": ", false);		
		propertyName.setWordWrap(true);
		propertyName.setWidth("180px");
		propertyTable.setWidget(row, 0, propertyName);
		propertyTable.getCellFormatter().setHorizontalAlignment(row, 0,
				HasHorizontalAlignment.ALIGN_LEFT);
	
		// Original values are keyed by property name, as looked up in onChange
		oldMap.put(property.getName(), property.getValue());		
	
		Widget wd = LoadControl(property);		
		wd.setWidth("300px");
		propertyTable.setWidget(row, 1, wd);
		propertyTable.getCellFormatter().setHorizontalAlignment(row, 1,
				HasHorizontalAlignment.ALIGN_LEFT);		
	}
	
	/**
	 * Reads the name and current text of the changed control. Password edits are always recorded,
	 * because the box shows a mask rather than the real value. For other types, typing back the
	 * original value, for example changing "10" to "20" and back to "10", removes the pending
	 * entry and clears the changed flag.
	 */
	public void onChange(Widget sender) {		
		String property = "";
		String value = "";
		if (sender instanceof TextBox) {
			TextBox textBox = (TextBox) sender;	
			property = textBox.getName();
			value = textBox.getText();

		} else if (sender instanceof PasswordTextBox) {
			PasswordTextBox pwdBox = (PasswordTextBox) sender;	
			property = pwdBox.getName();
			value = pwdBox.getText();
		} else if (sender instanceof ListBox) {
			ListBox lstBox = (ListBox) sender;	
			property = lstBox.getName();
			value = lstBox.getItemText(lstBox.getSelectedIndex());
		}
		int index = -1;
		if (property != "")	{
			index = GetIndexFromCepProperties(cepProperties, property);
			if (cepProperties[index].getType().equals(ConsoleEndpointProperty.TYPE_PASSWORD)) {
				propertiesMap.put(property, value);
				cepProperties[index].setChanged(true);
			// a list selects its item ignoring case, so its value is compared the same way
			} else if (sender instanceof ListBox ? !value.equalsIgnoreCase((String) oldMap.get(property)) : !value.equals((String) oldMap.get(property) ) ) {
				propertiesMap.put(property, value);
				cepProperties[index].setChanged(true);
			} else {
				propertiesMap.remove(property);
				cepProperties[index].setChanged(false);
			}
		}	
	}	
	
	/**
	 * Picks the control by property type: boolean gets a true/false list, enum a list of the
	 * allowed values, password a masked box, and anything else a plain text box. Every control is
	 * named after its property and reports changes to this dialog.
	 */
	private Widget LoadControl(ConsoleEndpointProperty property) {
		try{
			Widget control;
			if (property.getType().equals(ConsoleEndpointProperty.TYPE_BOOLEAN)) {
				control = new ListBox();
				((ListBox)control).addItem("true");
				((ListBox)control).addItem("false");
				((ListBox)control).setSelectedIndex(SelectItem( (ListBox)control, property.getValue() ));
				((ListBox)control).setVisibleItemCount(1);
				((ListBox)control).setName(property.getName());
 				((ListBox)control).addChangeListener(this);			    
			} else if (property.getType().equals(ConsoleEndpointProperty.TYPE_ENUM)) {
				control = new ListBox();
				// With no allowed values, the enum list stays empty and unnamed.
				if (property.getValues() != null){
					for (int i = 0; i < property.getValues().length; i++) {
						((ListBox)control).addItem(property.getValues()[i]);
					}
					((ListBox)control).setSelectedIndex(SelectItem( (ListBox)control, property.getValue() ));
					((ListBox)control).setVisibleItemCount(1);
					((ListBox)control).setName(property.getName());
				}
 				((ListBox)control).addChangeListener(this);
			} else if (property.getType().equals(ConsoleEndpointProperty.TYPE_PASSWORD)) {
				control = new PasswordTextBox();
				((PasswordTextBox)control).setText("");
				// A non-empty stored password is shown as a fixed mask, never as its real text.
				if (property.getValue() != null && !property.getValue().equals("")) {
					((PasswordTextBox)control).setText("******");
				}
				((PasswordTextBox)control).setName(property.getName());
				((PasswordTextBox)control).addChangeListener(this);
			} else {
				control = new TextBox( );
				((TextBox)control).setText(property.getValue());
				((TextBox)control).setName(property.getName());	
				((TextBox)control).addChangeListener(this);
			}
			return control;			
		} catch (Exception ex) {
		    return null;
		}
	}	   
	
	/**
	 * Matches the list texts case-insensitively, so a stored "TRUE" selects "true"; with no match
	 * or a null value, the first item is chosen.
	 */
	private int SelectItem(ListBox control, String value) {
		int index = 0;
		for (int i = 0; i < control.getItemCount(); i++) {			
			if (control.getItemText(i).equalsIgnoreCase(value)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Linear search by exact name; returns the first match, or -1 when no property has that name.
	 */
	protected int GetIndexFromCepProperties(ConsoleEndpointProperty[] properties, String name) {
	    for (int i = 0; i < properties.length; i++) {
	      if (properties[i].getName().equals(name)) {
	        return i;
	      }
	    }	    
	    return -1;
	}
	
}
