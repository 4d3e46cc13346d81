/*
 * What differs between the endpoint screens of the user types: the status cell of a consumer
 * endpoint, and the settings dialog.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.google.gwt.user.client.ui.Grid;

public interface IEndpointView {
	void setStatusCell(Grid table, int row, JmxEndpointObj endpoint);

	void showSettingDialog(JmxEndpointObj endpoint);
}
