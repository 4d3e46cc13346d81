/*
 * Fills its whole area with a frame pointed at the given location. The field is set before
 * createWidget builds the frame from it. The show, hide and refresh hooks are empty, so the loaded
 * document stays as it is.
 */
package com.beldador.cbesb.console.client.composites;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.VerticalPanel;

public class PdfViewComposite extends AbstractConsoleComposite {
	private String location;
	private Frame frame;

	public PdfViewComposite(String location) {
		this.location = location;
		createWidget();
	}

	protected void createWidget() {
		VerticalPanel verticalPanel = new VerticalPanel();
		initWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");

		frame = new Frame(location);
		frame.setSize("100%", "100%");
		verticalPanel.add(frame);
	}

	public void onHide() {
	}

	public void onShow() {
	}

	public void refresh() {
	}

}
