/*
 * Shows ConsoleCompositeInfo entries as a flat, captioned list of hyperlinks whose history tokens
 * are "console:" plus the name. The admins list and the link panel grow together, so index i in
 * one matches widget i in the other. find and setAdminSelection both depend on that pairing.
 */
package com.beldador.cbesb.console.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

public class MenuList extends Composite {

	private VerticalPanel list = new VerticalPanel();
	private Label caption = new Label();

	private List admins = new ArrayList();
	private int selectedAdmin = -1;
	private VerticalPanel panel = new VerticalPanel();

	public MenuList() {

		initWidget(panel);
		panel.add(caption);
		panel.add(list);

		setStyleName("adm-List");
		caption.setStyleName("adm-Caption");
		caption.setText("Menu");
		list.setWidth("100%");
		panel.setWidth("100%");
		caption.setWidth("100%");
	}

	public void addAdmin(ConsoleCompositeInfo admin) {
		String adminName = admin.getName();

		// Clicking a link sets this history token, for example "console:Startup" for an entry
		// named Startup.
		Hyperlink link = new Hyperlink(adminName, "console:"
				+ adminName);

		link.setWidth("100%");
		link.setStyleName("adm-AdminItem");

		list.add(link);
		// Added right after the link so that the two collections stay aligned by index.
		admins.add(admin);
	}

	public synchronized ConsoleCompositeInfo find(String adminName) {
		// Linear scan that returns the first entry with the name. Duplicate names therefore
		// resolve to the earliest one, and an unknown name gives null.
		for (int iAdmin = 0; iAdmin < admins.size(); ++iAdmin) {
			ConsoleCompositeInfo listAdmin = (ConsoleCompositeInfo) admins
					.get(iAdmin);
			if (listAdmin.getName().equals(adminName)) {
				return listAdmin;
			}
		}

		return null;
	}

	public void setAdminSelection(String adminName) {
		// The old highlight is removed first. If no name then matches, nothing stays highlighted,
		// but selectedAdmin keeps its old index.
		if (selectedAdmin != -1) {

			list.getWidget(selectedAdmin)
					.removeStyleName("adm-AdminItem-selected");
		}

		int iAdmin;
		for (iAdmin = 0; iAdmin < admins.size(); ++iAdmin) {
			ConsoleCompositeInfo listAdmin = (ConsoleCompositeInfo) admins
					.get(iAdmin);

			if (listAdmin.getName().equals(adminName)) {
				selectedAdmin = iAdmin;
				list.getWidget(selectedAdmin).addStyleName("adm-AdminItem-selected");
				return;
			}

		}
	}
}
