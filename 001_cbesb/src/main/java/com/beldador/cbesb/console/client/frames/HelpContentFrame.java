/*
 * Shows a centred "Help" caption above a label holding fixed help text.
 */
package com.beldador.cbesb.console.client.frames;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

public class HelpContentFrame extends AbstractContentFrame {
    /**
     * This field is left without an initializer so that the Label created in createWidget, which
     * runs from the super constructor, is not reset before the constructor body uses it.
     */
    private Label text;

    public HelpContentFrame() {
        text.setText("The help content goes here. \nThis text is the development version of the help content. \nPlease replace before public buid. \n");
    }

    @Override
    protected void createWidget() {
        text = new Label();
        text.setSize("100%", "100%");
        Label caption = new Label("Help");
        caption.setWidth("100%");
        container.add(caption);
        container.setCellWidth(caption, "100%");
        container.setCellHorizontalAlignment(caption, HorizontalPanel.ALIGN_CENTER);
        container.add(text);
        container.setCellWidth(text, "100%");
        container.setCellHeight(text, "100%");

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
