/*
 * Shows a static help page for the endpoint section: three localized lines from
 * AdminConsoleMessages stacked in a full-size vertical panel, each aligned to the top of its cell,
 * with the first two centered. The constructor builds everything once through createWidget.
 * Nothing is loaded from the server, so the show, hide and refresh hooks have no work to do.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class EndpointHelp extends Admin {
	public EndpointHelp() {
		createWidget();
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

	@Override
	protected void createWidget() {
		VerticalPanel verticalPanel = new VerticalPanel();
	    // initWidget makes the panel this widget's root. The panel is created first because every
	    // label is added to it afterwards.
	    this.initWidget(verticalPanel);
	    verticalPanel.setSize("100%", "100%");

	    Label welcomeToChainbulderLabel = new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).welcomeESBEndpoints1());
	    verticalPanel.add(welcomeToChainbulderLabel);
	    verticalPanel.setCellWidth(welcomeToChainbulderLabel, "100%");
	    verticalPanel.setCellHorizontalAlignment(welcomeToChainbulderLabel, HasHorizontalAlignment.ALIGN_CENTER);
	    verticalPanel.setCellVerticalAlignment(welcomeToChainbulderLabel, HasVerticalAlignment.ALIGN_TOP);
	    verticalPanel.setCellHeight(welcomeToChainbulderLabel, "3 em");
	    welcomeToChainbulderLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

	    Label feelFreeToLabel = new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).welcomeESBEndpoints2());
	    verticalPanel.add(feelFreeToLabel);
	    verticalPanel.setCellHorizontalAlignment(feelFreeToLabel, HasHorizontalAlignment.ALIGN_CENTER);
	    verticalPanel.setCellWidth(feelFreeToLabel, "100%");
	    verticalPanel.setCellVerticalAlignment(feelFreeToLabel, HasVerticalAlignment.ALIGN_TOP);
	    
	    // The third line keeps the default horizontal alignment, so unlike the two lines above it
	    // is not centered in its cell.
	    Label label = new Label(((AdminConsoleMessages) GWT.create(AdminConsoleMessages.class)).welcomeESBEndpoints3());
	    verticalPanel.add(label);
	    verticalPanel.setCellWidth(label, "100%");
	    verticalPanel.setCellVerticalAlignment(label, HasVerticalAlignment.ALIGN_TOP);
	}

}
