/*
 * Builds a static welcome page from three stacked, localized labels inside a full-size vertical
 * panel. Each label's text comes from AdminConsoleMessages. When the GWT module name ends with
 * "Alertmonitor", the _comm message variants are used and given the product name from the
 * console's brand info; any other module gets the plain variants with no arguments. The whole
 * layout is built once in the constructor, and the lifecycle hooks do nothing.
 */
package com.beldador.cbesb.adminconsole.client.login;

import com.beldador.cbesb.adminconsole.client.AdminConsoleBase;
import com.beldador.cbesb.adminconsole.i18n.AdminConsoleMessages;
import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class UserLoginStartupPanel extends AbstractConsoleComposite {

	/**
	 * Left empty; the widget tree is built by initUi, which the constructor calls.
	 */
	@Override
	protected void createWidget() {

	}

	public UserLoginStartupPanel() {
		initUi();
	}

	@SuppressWarnings("deprecation")
	private void initUi() {
		VerticalPanel verticalPanel = new VerticalPanel();
		// The panel becomes this composite's root widget, and every label below is added to it.
		initWidget(verticalPanel);

		verticalPanel.setSize("100%", "100%");

		Label welcomeToChainbuilderLabel = null;
		// The same test is repeated for each label. For example, a module named "...Alertmonitor"
		// gets welcomeESBMain1_comm(product), and any other module gets welcomeESBMain1().
		if (GWT.getModuleName().endsWith("Alertmonitor")) {
			welcomeToChainbuilderLabel = new Label(((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).welcomeESBMain1_comm(AdminConsoleBase
							.getConsoleInstance().brandInfo.getProduct()));
		}
		else welcomeToChainbuilderLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).welcomeESBMain1());
		verticalPanel.add(welcomeToChainbuilderLabel);
		verticalPanel.setCellWidth(welcomeToChainbuilderLabel, "100%");

		verticalPanel.setCellHorizontalAlignment(welcomeToChainbuilderLabel,
				HasHorizontalAlignment.ALIGN_CENTER);

		verticalPanel.setCellVerticalAlignment(welcomeToChainbuilderLabel,
				HasVerticalAlignment.ALIGN_TOP);

		// Only this first row is given a fixed cell height; the other two rows have none set.
		verticalPanel.setCellHeight(welcomeToChainbuilderLabel, "3em");

		welcomeToChainbuilderLabel
				.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

		Label feelFreeToLabel = null;
		if (GWT.getModuleName().endsWith("Alertmonitor")) {
			String product = AdminConsoleBase.getConsoleInstance().brandInfo.getProduct();
			// The second message takes the product name for both of its parameters.
			feelFreeToLabel = new Label(((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).welcomeESBMain2_comm(product,product));
		}
		else feelFreeToLabel = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).welcomeESBMain2());
		verticalPanel.add(feelFreeToLabel);

		verticalPanel.setCellHorizontalAlignment(feelFreeToLabel,
				HasHorizontalAlignment.ALIGN_CENTER);
		verticalPanel.setCellWidth(feelFreeToLabel, "100%");
		verticalPanel.setCellVerticalAlignment(feelFreeToLabel,
				HasVerticalAlignment.ALIGN_TOP);

		Label label = null;
		if (GWT.getModuleName().endsWith("Alertmonitor")) {
			label = new Label(((AdminConsoleMessages) GWT
					.create(AdminConsoleMessages.class)).welcomeESBMain3_comm(AdminConsoleBase
							.getConsoleInstance().brandInfo.getProduct()));
		}
		else label = new Label(((AdminConsoleMessages) GWT
				.create(AdminConsoleMessages.class)).welcomeESBMain3());
		verticalPanel.add(label);
		verticalPanel.setCellWidth(label, "100%");
		verticalPanel.setCellVerticalAlignment(label,
				HasVerticalAlignment.ALIGN_TOP);
	}

	/**
	 * onHide, onShow and refresh do nothing, because the text is fixed at construction and never
	 * reloaded.
	 */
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
