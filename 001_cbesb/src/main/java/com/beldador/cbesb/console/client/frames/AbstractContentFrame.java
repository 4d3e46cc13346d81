/*
 * Base for content pages that wrap an optional Frame in a full-size vertical container. Both
 * constructors call initWidget on the container and then call the subclass's createWidget. Because
 * the URL constructor creates the frame before that call, createWidget can add it; with the
 * no-argument constructor, frame stays null.
 */
package com.beldador.cbesb.console.client.frames;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * @see AbstractConsoleComposite
 */
public abstract class AbstractContentFrame extends AbstractConsoleComposite {
    /**
     * Frame of content
     */
    protected Frame frame;
    /**
     * Main widget for wrapping the frame. Usually it consists of frame, label for URL, navigation panel(back,forward,
     * refresh)
     */
    protected VerticalPanel container = new VerticalPanel();

    public AbstractContentFrame(String url) {
        initWidget(container);
        frame = new Frame(url);
        container.setSize("100%", "100%");
        setSize("100%", "100%");
        frame.setSize("100%", "100%");

        // createWidget runs inside this constructor, before any subclass field initializers, so a
        // subclass field that has an initializer would overwrite whatever createWidget stored in
        // it.
        createWidget();
    }

    public AbstractContentFrame() {
        initWidget(container);
        container.setSize("100%", "100%");
        setSize("100%", "100%");

        createWidget();
    }

    /**
     * Responsible for UI logic of the page. Must make sure alignment and size of component are set
     */
    @Override
    protected abstract void createWidget();

    @Override
    public void onBrowserEvent(Event event) {
        // Only passes the event on to the superclass.
        super.onBrowserEvent(event);
    }
}
