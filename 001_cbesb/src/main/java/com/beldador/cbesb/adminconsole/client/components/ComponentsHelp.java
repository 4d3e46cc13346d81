/*
 * Builds a fixed welcome page for the components section from three localized messages in a
 * full-size vertical panel. The first message is centered and pinned to the top, the second is
 * centered, and the third keeps the default horizontal alignment. The show, hide and refresh hooks
 * are empty, so the page stays as built.
 */
package com.beldador.cbesb.adminconsole.client.components;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class ComponentsHelp extends Admin {
	public ComponentsHelp() {
		// The page is built only once, during construction.
		createWidget();
	}

	@Override
	protected void createWidget() {
    	VerticalPanel verticalPanel = new VerticalPanel();
    	// The panel is made the composite's widget first and then filled, so everything added to
    	// it below appears on the page.
    	initWidget(verticalPanel);  
    	verticalPanel.setSize("100%", "100%");

    	AdminConsoleMessages messages = (AdminConsoleMessages) GWT.create(AdminConsoleMessages.class);
    	Label welcomeToChainbuilderLabel = new Label(messages.welcomeESBComponents1());    	
    	verticalPanel.add(welcomeToChainbuilderLabel);
    	verticalPanel.setCellWidth(welcomeToChainbuilderLabel, "100%");
    	// The heading is centered at two levels: the cell alignment positions the label in its
    	// cell, and the label's own alignment below centers its text.
    	verticalPanel.setCellHorizontalAlignment(welcomeToChainbuilderLabel, HasHorizontalAlignment.ALIGN_CENTER);
    	verticalPanel.setCellVerticalAlignment(welcomeToChainbuilderLabel, HasVerticalAlignment.ALIGN_TOP);
    	verticalPanel.setCellHeight(welcomeToChainbuilderLabel, "3em");
    	welcomeToChainbuilderLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
    	
    	Label feelFreeToLabel = new Label(messages.welcomeESBComponents2());    	
    	verticalPanel.add(feelFreeToLabel);
    	verticalPanel.setCellHorizontalAlignment(feelFreeToLabel, HasHorizontalAlignment.ALIGN_CENTER);
    	verticalPanel.setCellWidth(feelFreeToLabel, "100%");
    	verticalPanel.setCellVerticalAlignment(feelFreeToLabel, HasVerticalAlignment.ALIGN_TOP);
    	
    	// No horizontal alignment is set for this last label, so it keeps the panel's default.
    	Label useTheLeftPaneLabel = new Label(messages.welcomeESBComponents3());    	
    	verticalPanel.add(useTheLeftPaneLabel);
    	verticalPanel.setCellWidth(useTheLeftPaneLabel, "100%");
    	verticalPanel.setCellVerticalAlignment(useTheLeftPaneLabel, HasVerticalAlignment.ALIGN_TOP);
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
