/*
 * Shows a URL in a frame below a navigation bar with previous, next and refresh buttons and a URL
 * label. Each button calls one of the protected history methods. Prev and Next put the returned
 * string into the label. In this class those methods do nothing and return null, so a subclass has
 * to override them to give the buttons any effect.
 */
package com.beldador.cbesb.console.client.frames;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;

/**
 * UI for displaying URLs outside CBESB Console Space
 * 
 */
public class NonConsoleContentFrame extends AbstractContentFrame {
    /**
     * These fields have no initializers, so the widgets assigned by createWidget, which runs
     * inside the super constructor, are kept.
     */
    PushButton previous;
    PushButton next;
    PushButton refresh;
    Label url;

    public NonConsoleContentFrame(String url) {
        super(url);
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
        // frame already exists here, because super(url) creates it before calling createWidget.
        previous = new PushButton("Prev");
        previous.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                // Whatever string the history method returns replaces the label text, and in this
                // class that is null.
                url.setText(frameHistoryPrevious());
            }
        });
        next = new PushButton("Next");
        next.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                url.setText(frameHistoryNext());
            }
        });
        refresh = new PushButton("Refresh");
        refresh.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                frameHistoryRfresh();
            }
        });
        url = new Label("URL:");
        HorizontalPanel navigationPanel = new HorizontalPanel();
        navigationPanel.add(previous);
        navigationPanel.add(next);
        navigationPanel.add(refresh);
        navigationPanel.add(url);
        navigationPanel.setWidth("100%");
        // The URL label's cell takes all spare width, which keeps the three buttons packed at the
        // left.
        navigationPanel.setCellWidth(url, "100%");
        navigationPanel.setCellHorizontalAlignment(url, HorizontalPanel.ALIGN_LEFT);
        container.add(navigationPanel);
        container.add(frame);
        container.setCellWidth(navigationPanel, "100%");
        // The frame's cell takes the full remaining height and width below the navigation bar.
        container.setCellHeight(frame, "100%");
        container.setCellWidth(frame, "100%");
    }

    /**
     * Called by the Refresh button; in this class it does nothing.
     */
    protected void frameHistoryRfresh() {

    }

    protected String frameHistoryNext() {

        return null;
    }

    protected String frameHistoryPrevious() {

        return null;
    }

}
