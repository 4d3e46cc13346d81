/*
 * Fills its whole area with a frame that loads the location passed to the constructor. The
 * location is stored before createWidget runs, because that method reads it. The show, hide and
 * refresh hooks do nothing, so the frame keeps its page.
 */
package com.beldador.cbesb.console.client.composites;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.VerticalPanel;

public class HtmlViewComposite extends AbstractConsoleComposite {
	private String location;
	private Frame frame;

	public HtmlViewComposite(String location) {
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
