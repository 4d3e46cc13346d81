/*
 * Builds a fixed welcome page for the assemblies section: three localized messages stacked in a
 * full-size vertical panel. The first message is centered at the top, the second is centered, and
 * the third keeps the default horizontal alignment. The onHide, onShow and refresh hooks do
 * nothing, so the content never changes after construction.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class AssembliesHelp extends Admin {
	public AssembliesHelp() {
		// The widget tree is built only once, here; none of the hooks below rebuild it.
		createWidget();
	}

	@Override
	protected void createWidget() {
    	VerticalPanel verticalPanel = new VerticalPanel();
    	// The panel becomes the composite's widget before it is filled, and the labels added to
    	// this same panel object below are what the page shows.
    	initWidget(verticalPanel);  
    	verticalPanel.setSize("100%", "100%");

    	AdminConsoleMessages messages = (AdminConsoleMessages) GWT.create(AdminConsoleMessages.class);
    	Label welcomeToChainbuilderLabel = new Label(messages.welcomeESBAssemblies1());    	
    	verticalPanel.add(welcomeToChainbuilderLabel);
    	verticalPanel.setCellWidth(welcomeToChainbuilderLabel, "100%");
    	// The first label is centered twice: the cell alignment places the label inside its panel
    	// cell, and setHorizontalAlignment below centers the text inside the label itself.
    	verticalPanel.setCellHorizontalAlignment(welcomeToChainbuilderLabel, HasHorizontalAlignment.ALIGN_CENTER);
    	verticalPanel.setCellVerticalAlignment(welcomeToChainbuilderLabel, HasVerticalAlignment.ALIGN_TOP);
    	verticalPanel.setCellHeight(welcomeToChainbuilderLabel, "3 em");
    	welcomeToChainbuilderLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
    	
    	Label feelFreeToLabel = new Label(messages.welcomeESBAssemblies2());    	
    	verticalPanel.add(feelFreeToLabel);
    	verticalPanel.setCellHorizontalAlignment(feelFreeToLabel, HasHorizontalAlignment.ALIGN_CENTER);
    	verticalPanel.setCellWidth(feelFreeToLabel, "100%");
    	verticalPanel.setCellVerticalAlignment(feelFreeToLabel, HasVerticalAlignment.ALIGN_TOP);
    	
    	// Unlike the two labels above, this one gets no horizontal alignment, so it keeps the
    	// panel's default.
    	Label useTheLeftPaneLabel = new Label(messages.welcomeESBAssemblies3());    	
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
