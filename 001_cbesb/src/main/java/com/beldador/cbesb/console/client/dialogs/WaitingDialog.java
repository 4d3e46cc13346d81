/*
 * Shows a modal-looking progress box and, while it is up, sets the page cursor to wait and routes
 * mouse capture to the root panel. The dialog must be closed with close(), not hide(), because
 * only close() releases the capture and resets the cursor.
 */
package com.beldador.cbesb.console.client.dialogs;

import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Shows a waiting dialog and a wait cursor while an operation is in progress
 * 
 */
public class WaitingDialog extends DialogBox {
    VerticalPanel mainPanel = new VerticalPanel();
    Label contentLabel = new Label("");
    Label waitLabel = new Label("");
    Label spaceLabel = new Label("");
    String content;

    public void close() {
        this.hide();
        cancelWaitStatus();
    }

    public WaitingDialog() {

        setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).waiting());

        // The message is surrounded by CRLFs and spaces, which pad it inside the label.
        content = " \r\n";
        content = content + "  " + ((ConsoleMessages) GWT.create(ConsoleMessages.class)).operation_is_in_progress()
                        + "   ";
        content = content + "\r\n ";

        contentLabel.setText(content);
        mainPanel.add(contentLabel);
        setWidget(mainPanel);
    }

    @Override
    public void show() {
        // The dialog is first shown and then centred, and only after that are the wait cursor and
        // mouse capture set on the root panel.
        super.show();
        center();
        showWaitStatus();
    }

    private void cancelWaitStatus() {
        // Releases capture on the same root element that showWaitStatus captured, then resets the
        // cursor to default.
        DOM.releaseCapture(RootPanel.get().getElement());
        DOM.setStyleAttribute(RootPanel.get().getElement(), "cursor", "default");
    }

    private void showWaitStatus() {
        DOM.setStyleAttribute(RootPanel.get().getElement(), "cursor", "wait");
        DOM.setCapture(RootPanel.get().getElement());
    }

}
