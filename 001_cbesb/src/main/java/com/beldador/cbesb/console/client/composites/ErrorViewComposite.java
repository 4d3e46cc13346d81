/*
 * Shows an error page for a menu item whose content could not be displayed, with a likely reason
 * built from the item's fields. The item is stored before createWidget runs because building the
 * labels reads it.
 */
package com.beldador.cbesb.console.client.composites;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.beldador.cbesb.console.common.ContentType;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.beldador.cbesb.console.common.MenuPurpose;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class ErrorViewComposite extends AbstractConsoleComposite {
	protected MenuItemModel item = null;

	public ErrorViewComposite(MenuItemModel item) {
		this.item = item;
		createWidget();
	}

	protected void createWidget() {
		VerticalPanel verticalPanel = new VerticalPanel();
		initWidget(verticalPanel);
		verticalPanel.setTitle("Error Panel Title");
		verticalPanel.setSize("100%", "100%");

		Label title = new Label("Error Page");
		verticalPanel.add(title);

		Label error = new Label("Reason:" + getPossibleReagon());
		verticalPanel.add(error);
	}

	private String getPossibleReagon() {
		String reason = "";

		// The checks run in order and only the first match adds a reason: a null item, a menu
		// whose purpose is not LEFT, content of type CLASS, and otherwise a wrong-type or missing
		// resource at the item's location.
		if (item == null)
			reason += "Menu item is Null, this is impossible to happen";

		else if (!item.getModel().getPurpose().equals(MenuPurpose.LEFT))
			reason += "This Menu was NOT designed to be used as LEFT menu";

		else if (item.getContent().equals(ContentType.CLASS))
			reason += "Factory probably does not recognize \"" + item.getFactoryCall() + "\" factoryCall";

		else {
			reason += "File is not " + item.getContent() + " type OR \n";
			reason += "Cannot find static resource located at: " + item.getLocation() + "";
		}
		// This runs for every branch; with a null item, string concatenation appends the text
		// null.
		reason += "\nMenu Item content:\n" + item;
		return reason;

	}

	public void onHide() {
	}

	public void onShow() {
	}

	public void refresh() {
	}

}
