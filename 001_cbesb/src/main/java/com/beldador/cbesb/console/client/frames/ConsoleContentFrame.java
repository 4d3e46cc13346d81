/*
 * Shows a URL inside the console space by adding the base class's full-size frame to the
 * container.
 */
package com.beldador.cbesb.console.client.frames;

/**
 * UI for displaying URLs inside CBESB Console Space
 * 
 */
public class ConsoleContentFrame extends AbstractContentFrame {

    public ConsoleContentFrame(String url) {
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
        // frame is already built, because super(url) creates it before calling this method.
        container.add(frame);
    }
}
