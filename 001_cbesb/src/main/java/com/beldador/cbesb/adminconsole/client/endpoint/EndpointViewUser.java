/*
 * The endpoint view of plain users: the status as text, and the settings read-only.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.client.dialogs.SettingDialogReadOnly;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.google.gwt.user.client.ui.Grid;

/**
 * Base of EndpointViewAdmin; parent is protected so the subclass can hand it to its own dialogs
 * and listeners.
 */
public class EndpointViewUser implements IEndpointView {
	protected EndpointBase parent;

	public EndpointViewUser(EndpointBase parent) {
		this.parent = parent;
	}

	public void setStatusCell(Grid table, int row, JmxEndpointObj endpoint) {
		// Column 1 holds the status; the style goes on the cell through the formatter because the
		// cell holds text, not a widget.
		table.setText(row, 1, endpoint.getStatus());
		table.getCellFormatter().setStyleName(row, 1,
				JmxEndpointInfo.isDownStatus(endpoint.getStatus()) ? "gwt-FlexTable-c-shutdown" : "gwt-FlexTable-c-started");
	}

	/**
	 * No reference to the dialog is kept.
	 */
	public void showSettingDialog(JmxEndpointObj endpoint) {
		new SettingDialogReadOnly(parent, endpoint.getSaName(), endpoint.getSuName(), endpoint.getRole(),
				endpoint.getComponentName(), endpoint.getName(), endpoint.getProperties());
	}
}
