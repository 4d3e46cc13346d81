/*
 * Placeholder composite that fills its area with a single fixed label reading "Empty Class Page".
 * Its show, hide and refresh hooks do nothing, and the label never changes after construction.
 */
package com.beldador.cbesb.console.client.composites;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class UserStartup extends AbstractConsoleComposite {

	public UserStartup() {

		createWidget();
	}
	

	/**
	 * This function will Define widget 
	 */
	protected void createWidget() {
		VerticalPanel verticalPanel = new VerticalPanel();
		// The panel must be passed to initWidget before the label is added to it.
		initWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		Label welcomeToChainbuilderLabel = new Label("Empty Class Page");
		verticalPanel.add(welcomeToChainbuilderLabel);
		
	}

	public void onHide() {
	}

	public void onShow() {
	}

	public void refresh() {
	}

}
