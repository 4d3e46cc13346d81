/*
 * Shows a caption saying the item type is not supported, followed by a text area holding the menu
 * item model's string form.
 */
package com.beldador.cbesb.console.client.frames;

import com.beldador.cbesb.console.common.MenuItemModel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;

public class ErrorContentFrame extends AbstractContentFrame {
    /**
     * This field has no initializer, so the TextArea that createWidget assigns during the super
     * constructor is still in place when the constructor body runs.
     */
    TextArea text;

    public ErrorContentFrame(MenuItemModel model) {
        // The implicit no-argument super constructor has already run createWidget, so text exists
        // here; frame stays null and is never used.
        text.setText(model.toString());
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
        text = new TextArea();
        text.setSize("100%", "100%");
        Label caption = new Label("Error item Type not supported. Allowed item types are: CLASS,LINK");
        caption.setWidth("100%");
        container.add(caption);
        container.setCellWidth(caption, "100%");
        container.setCellHorizontalAlignment(caption, HorizontalPanel.ALIGN_CENTER);
        container.add(text);
        container.setCellWidth(text, "100%");
        container.setCellHeight(text, "100%");

    }
}
