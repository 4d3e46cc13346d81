/*
 * Editable form of the endpoint settings dialog. It adds Reset and Save buttons in front of the
 * inherited Cancel button, and one click handler serves all three. On Save it walks every value
 * cell of the property table, type-checks each entry and copies changed values into the shared
 * property array, then hands the whole array to the parent endpoint. Reset asks the parent to
 * delete the stored properties. Change tracking happens in the base class's onChange, which must
 * flag a property before its value is copied here.
 */
package com.beldador.cbesb.adminconsole.client.dialogs;

import com.beldador.cbesb.adminconsole.client.endpoint.EndpointBase;
import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.Validators;
import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class SettingDialog extends SettingDialogReadOnly {

	public SettingDialog(EndpointBase parentAdmin, String saName, String suName, 
			String type, String componentName,	String endpointName, ConsoleEndpointProperty[] properties) {
		super(parentAdmin, saName, suName, type, componentName, endpointName, properties);
	}

	@Override
	protected void AddButton(FlowPanel flowPanel) {
		resetButton = new Button();
		resetButton.setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Reset());
		resetButton.setWidth("80px");	
		resetButton.addClickListener(this);				
		flowPanel.add(resetButton);
				
		saveButton = new Button();
		saveButton.setText(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Save());
		saveButton.addClickListener(this);
		flowPanel.add(saveButton);
		saveButton.setWidth("80px");
		
		super.AddButton(flowPanel);		
	}
	
	@Override
	public void onClick(Widget sender) {		
		// Buttons are told apart by their localized label, so the Save and Reset texts must differ
		// from Cancel; any other button just closes the dialog.
		Button button = (Button) sender;
		// Save only does work when at least one property was edited; with no edits it falls
		// through and closes the dialog.
		if (button.getText().equals(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Save()) && propertiesMap.size() > 0) {
			for (int i=0; i<propertyTable.getRowCount(); i++) {					
				Widget widget = propertyTable.getWidget(i, 1);
				
				if (widget != null){
					String[] values = GetValueFromWidget(widget);
					// The first invalid value stops the save and leaves the dialog open for
					// correction, and nothing is sent to the parent.
					if (values[1].equals(Boolean.toString(false))) {
				        MessageViewDialog.showWarning("Please entry a correct type value for the property " + values[0] + ".");
				        return;
					}
				}
			}			
			// The full array is sent, unchanged entries included; only entries flagged as changed
			// had their value replaced above.
			parentAdmin.setPropertyObjects(saName, suName, componentName, endpointName, this.type, this.cepProperties);	
				
		} else if (button.getText().equals(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).Reset())) {
			parentAdmin.deletePropertyObjects(saName,suName,endpointName, type);
		}	
		hideDialog();
	}
	
	/**
	 * Returns the property name plus "true" or "false" for whether the entry passes its type
	 * check. Integer and float properties go through Validators, while an empty entry and every
	 * other type count as valid: "" for an integer passes, and "12a" fails when
	 * Validators.isNumber rejects it.
	 */
	private String[] GetValueFromWidget(Widget wd) {
		String pName = "";
		String pValue = "";
		boolean valid = false;
		String[] values = new String[2];
		
		if (wd != null && wd instanceof TextBox) {
			pName = ((TextBox) wd).getName();
			pValue = ((TextBox) wd).getText();
		} else if (wd != null && wd instanceof PasswordTextBox) {
			pName = ((PasswordTextBox) wd).getName();
			pValue = ((PasswordTextBox) wd).getText();
		} else if (wd != null && wd instanceof ListBox) {
			pName = ((ListBox) wd).getName();
			pValue = ((ListBox) wd).getItemText(((ListBox) wd).getSelectedIndex());
		}

		if (pName != "") {
			int index = GetIndexFromCepProperties(cepProperties, pName);			

			if (cepProperties[index].getType().equals(ConsoleEndpointProperty.TYPE_INTEGER) && pValue !="") {
				valid = Validators.isNumber(pValue);
			} else if (cepProperties[index].getType().equals(ConsoleEndpointProperty.TYPE_FLOAT) && pValue !="") {
				valid = Validators.isFloat(pValue);
			} else {
				valid = true;
			}
	
			// A value is written back only when it is valid and already flagged by onChange, so an
			// untouched password mask is never copied into the property.
			if (valid) {
				if (cepProperties[index].hasChanged() ) {
					cepProperties[index].setValue(pValue); 					
				}
			}
		}	
		
		values[0] = pName;
		values[1] = Boolean.toString(valid); 
		return values;	
	}	
	
	
}
