/*
 * The endpoint view of administrators and operators: a consumer's status is a button that opens
 * the endpoint's operations, and the settings can be edited.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.client.dialogs.SettingDialog;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.PushButton;

/**
 * Overrides both methods of EndpointViewUser and uses the inherited parent, the screen that the
 * status buttons and the settings dialog act on.
 */
public class EndpointViewAdmin extends EndpointViewUser {

	public EndpointViewAdmin(EndpointBase parent) {
		super(parent);
	}

	public void setStatusCell(Grid table, int row, JmxEndpointObj endpoint) {
		// Labelled with the raw status and styled by the same down test as the user view's text
		// cell.
		PushButton status = new PushButton(endpoint.getStatus());
		status.setStyleName(JmxEndpointInfo.isDownStatus(endpoint.getStatus()) ? "gwt-FlexTable-c-shutdown" : "gwt-FlexTable-c-started");
		// A listener created as an inner object of the parent screen, carrying the endpoint's
		// assembly, component, flow file, name and status.
		status.addClickListener(parent.new EndpointOperListener(endpoint.getSaName(), endpoint.getComponentName(),
				endpoint.getFlowFileName(), endpoint.getName(), endpoint.getStatus()));
		table.setWidget(row, 1, status);
	}

	/**
	 * Takes the same arguments as the user view's read-only dialog, but the settings can be
	 * edited.
	 */
	public void showSettingDialog(JmxEndpointObj endpoint) {
		new SettingDialog(parent, endpoint.getSaName(), endpoint.getSuName(), endpoint.getRole(),
				endpoint.getComponentName(), endpoint.getName(), endpoint.getProperties());
	}
}
