/*
 * The operations of an endpoint: start (when it is down), stop (when it is up), cycle and trigger.
 * Each runs on the parent screen, which then shows the component's endpoints again; Cancel only
 * closes the dialog.
 */
package com.beldador.cbesb.adminconsole.client.dialogs;

import com.beldador.cbesb.adminconsole.client.endpoint.EndpointBase;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

public class EndpointOperDialog extends DialogBox implements ClickListener {
	private final AdminConsoleMessages messages = (AdminConsoleMessages) GWT.create(AdminConsoleMessages.class);
	/**
	 * The constructor takes flowFileName before componentName, but each parent operation takes
	 * componentName before flowFileName; onClick passes them in that order.
	 */
	private final String saName, flowFileName, componentName, endpointName;
	private final EndpointBase parent;
	/**
	 * Each button registers this dialog as its click listener, so onClick receives clicks from all
	 * five.
	 */
	private final Button start = new Button(messages.Start(), this);
	private final Button stop = new Button(messages.Stop(), this);
	private final Button cycle = new Button(messages.Cycle(), this);
	private final Button trigger = new Button(messages.Trigger(), this);
	private final Button cancel = new Button(messages.Cancel(), this);

	public EndpointOperDialog(String saName, String flowFileName, String componentName, String endpointName,
			String status, EndpointBase parent) {
		this.saName = saName;
		this.flowFileName = flowFileName;
		this.componentName = componentName;
		this.endpointName = endpointName;
		this.parent = parent;
		setText(messages.Operation() + ": " + endpointName);
		// A down status enables only Start, and any other status only Stop; Cycle and Trigger stay
		// enabled either way.
		boolean down = JmxEndpointInfo.isDownStatus(status);
		start.setEnabled(down);
		stop.setEnabled(!down);
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(5);
		buttons.add(start);
		buttons.add(stop);
		buttons.add(cycle);
		buttons.add(trigger);
		buttons.add(cancel);
		setWidget(buttons);
		// center() also shows the dialog, so constructing one is enough to open it.
		center();
	}

	/**
	 * The dialog hides first. Only Cancel clears parent.operDialog here; an operation first puts
	 * up the parent's waiting dialog.
	 */
	public void onClick(Widget sender) {
		hide();
		if (sender == cancel) {
			parent.operDialog = null;
			return;
		}
		parent.showWaitingDialog();
		// Since only the five buttons listen, the final else is reached by Trigger alone.
		if (sender == start)
			parent.startEndpoint(saName, componentName, flowFileName, endpointName);
		else if (sender == stop)
			parent.stopEndpoint(saName, componentName, flowFileName, endpointName);
		else if (sender == cycle)
			parent.cycleEndpoint(saName, componentName, flowFileName, endpointName);
		else
			parent.triggerAction(saName, componentName, flowFileName, endpointName);
	}
}
