/*
 * Wraps a file-upload panel and a Cancel button in a titled dialog that centres and shows itself
 * as soon as it is built. The panel receives the console composite, action type, overwrite flag
 * and this dialog, so it holds a reference back to the dialog. The chosen file name is kept in a
 * field with a plain getter and setter, and it stays empty until setFileName is called.
 */
package com.beldador.cbesb.console.client.dialogs;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.beldador.cbesb.console.client.FileUploadPanel;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class FileUploadDialog extends DialogBox {
	String fileName = "";

	private VerticalPanel verticalPanel = new VerticalPanel();
	private HorizontalPanel buttonPanel = new HorizontalPanel();
	private PushButton cancelButton = new PushButton(((ConsoleMessages) GWT.create(ConsoleMessages.class)).Cancel());

	public FileUploadDialog(AbstractConsoleComposite admin, String actionType, boolean isOverwrite) {

		// The panel sits above the button row in the vertical layout.
		verticalPanel.add(new FileUploadPanel(admin, actionType, isOverwrite, this));

		buttonPanel.add(cancelButton);

		verticalPanel.add(buttonPanel);
		buttonPanel.setCellHorizontalAlignment(cancelButton, HasHorizontalAlignment.ALIGN_RIGHT);
		verticalPanel.setCellHorizontalAlignment(buttonPanel, HasHorizontalAlignment.ALIGN_RIGHT);

		// Cancel only hides the dialog; it does not reset fileName.
		cancelButton.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				hide();
			}
		});

		this.setWidget(verticalPanel);
		setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).selectLicense());
		center();
		show();
		

	}

	/**
	 * This constructor only sets the auto-hide and modal flags; it adds no content and does not
	 * show the dialog.
	 */
	public FileUploadDialog(boolean autoHide, boolean modal) {
		super(autoHide, modal);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;

	}

	public String getFileName() {
		return this.fileName;
	}

}
