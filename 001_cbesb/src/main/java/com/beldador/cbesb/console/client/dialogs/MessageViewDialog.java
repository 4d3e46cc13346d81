/*
 * Shows a modal message box with an icon, a caption, a wrapped message, an optional extra widget
 * and an OK button that closes it. The constructors build everything in a fixed order:
 * initContent(int) picks the caption and icon, setMessage stores the text, and initContent(Widget)
 * lays out the rows, reading both of those fields. The static show methods pick the icon code: 0
 * for information, 1 for warning, 2 for error. showError wraps the error detail or stack trace in
 * a collapsible panel that is shown under the message.
 */
package com.beldador.cbesb.console.client.dialogs;

import com.beldador.cbesb.console.client.ConsoleImageBundle;
import com.beldador.cbesb.console.client.StyleConstants;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DisclosureEvent;
import com.google.gwt.user.client.ui.DisclosureHandler;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class MessageViewDialog extends DialogBox {

    private VerticalPanel messagePanel = new VerticalPanel();
    private HorizontalPanel messageTextPanel = new HorizontalPanel();
    private VerticalPanel widgetPanel = new VerticalPanel();
    private Label messageTextLabel = new Label("", true);
    String messageTextContent;
    /**
     * The image bundle is created once per dialog, and initContent(int) uses it to make the icon
     * for the chosen style.
     */
    ConsoleImageBundle images = (ConsoleImageBundle) GWT.create(ConsoleImageBundle.class);
    Image messageImage;
    private PushButton okButton;

    public MessageViewDialog(String messageText, Widget additionalWidget, int iconStyle) {
        // Passes autoHide false and modal true to DialogBox, so clicking outside neither closes
        // the dialog nor reaches the widgets behind it.
        super(false, true);
        // Must run before initContent(Widget), which adds messageImage to the layout; setMessage
        // must also come first because the label text is read from messageTextContent.
        initContent(iconStyle);
        setMessage(messageText);
        setStyle();
        setWidget(messagePanel);
        // With no extra widget the box is 300px wide; with one it is 500px, which matches the
        // 500px error panel built by initErrorContainer.
        if (additionalWidget == null) {
            messagePanel.setWidth("300px");
        }
        else {
            messagePanel.setWidth("500px");
        }
        initContent(additionalWidget);
        show();
        center();
    }

    public MessageViewDialog(String messageText, Widget additionalWidget, int iconStyle, ClickListener listener) {
        super(false, true);
        initContent(iconStyle);
        setMessage(messageText);
        setStyle();
        setWidget(messagePanel);
        if (additionalWidget == null) {
            messagePanel.setWidth("300px");
        }
        else {
            messagePanel.setWidth("500px");
        }
        initContent(additionalWidget);
        // okButton only exists once initContent(Widget) has run, so the caller's listener is added
        // here, alongside the close handler that was registered when the button was built.
        okButton.addClickListener(listener);

        show();
        center();
    }

    /**
     * @param messageTextContent the messageTextContent to set
     */
    private void setMessage(String messageTextContent) {
        this.messageTextContent = messageTextContent;
    }

    private void setStyle() {
    }

    /**
     * Builds the rows top to bottom: the icon and message row, then the optional extra widget,
     * then the OK button.
     */
    private void initContent(Widget additionalWidget) {

        messageTextLabel.setText(messageTextContent);
        messageTextLabel.setWidth("100%");

        messageTextPanel.setHeight("50px");
        messageTextPanel.add(messageImage);
        messageTextPanel.add(messageTextLabel);
        // Giving the label's cell the full width keeps the icon at its natural size at the left
        // edge.
        messageTextPanel.setCellWidth(messageTextLabel, "100%");

        messageTextPanel.setCellHorizontalAlignment(messageImage, HasHorizontalAlignment.ALIGN_LEFT);
        messageTextPanel.setCellHorizontalAlignment(messageTextLabel, HasHorizontalAlignment.ALIGN_LEFT);
        messageTextPanel.setCellVerticalAlignment(messageImage, HasVerticalAlignment.ALIGN_MIDDLE);
        messageTextPanel.setCellVerticalAlignment(messageTextLabel, HasVerticalAlignment.ALIGN_MIDDLE);
        messagePanel.add(messageTextPanel);
        messagePanel.setCellVerticalAlignment(messageTextPanel, HasVerticalAlignment.ALIGN_MIDDLE);

        initWidgetPanel(additionalWidget);

        // The label is padded with a space on each side, and the button fills the dialog width.
        okButton = new PushButton(" " + ((ConsoleMessages) GWT.create(ConsoleMessages.class)).OK() + " ");
        okButton.setWidth("100%");
        okButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                close();
            }
        });
        messagePanel.add(okButton);
        messagePanel.setCellWidth(okButton, "100%");
        messagePanel.setCellHorizontalAlignment(okButton, HasHorizontalAlignment.ALIGN_CENTER);
    }

    private void initWidgetPanel(Widget addWidget) {
        // A null widget adds nothing, so the dialog holds only the message row and the OK button.
        if (addWidget != null) {
            widgetPanel.add(addWidget);
            widgetPanel.setCellWidth(addWidget, "100%");
            messagePanel.add(widgetPanel);
            messagePanel.setCellWidth(widgetPanel, "100%");
        }
    }

    /**
     * Any code other than 0, 1 or 2 sets no caption and leaves messageImage null.
     */
    private void initContent(int iconStyle) {
        if (iconStyle == 0) {
            setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).Information());
            messageImage = images.informationImage().createImage();
        }
        else if (iconStyle == 1) {
            setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).Warning());
            messageImage = images.warningImage().createImage();
        }
        else if (iconStyle == 2) {
            setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).Error());
            messageImage = images.errorImage().createImage();
        }
    }

    /**
     * Hides the dialog, then detaches the content panel and the dialog itself.
     */
    private void close() {
        this.hide();
        messagePanel.removeFromParent();
        this.removeFromParent();
    }

    public static void showInfo(String informationMessage) {
        new MessageViewDialog(informationMessage, null, 0);
    }

    public static void showInfo(String informationMessage, Widget additionalWidget) {
        new MessageViewDialog(informationMessage, additionalWidget, 0);
    }

    public static void showWarning(String warningMessage) {
        new MessageViewDialog(warningMessage, null, 1);
    }

    public static void showError(String errorText, String errorTrace) {
        new MessageViewDialog(errorText, initErrorContainer(errorTrace), 2);
    }

    public static void showError(String errorText, StackTraceElement[] stackTrace) {
        new MessageViewDialog(errorText, initErrorContainer(stackTraceToString(stackTrace)), 2);
    }

    private static String stackTraceToString(StackTraceElement[] stackTrace) {
        String result = "";
        for (int i = 0; i < stackTrace.length; i++) {
            result = result + "\t" + stackTrace[i].getClassName() + "-" + stackTrace[i].getMethodName() + "("
                            + stackTrace[i].getFileName() + ":" + stackTrace[i].getLineNumber() + ")" + "\n";
        }
        return result;
    }

    /**
     * Uses the warning style (code 1), and the given listener runs when OK is clicked.
     */
    public static void showTimeoutDialog(String text,ClickListener listener) {
        new MessageViewDialog(text,null,1,listener);
    }
    
    /**
     * Initializing content of the panel that will show error details
     */
    public static Widget initErrorContainer(String errorText) {
        //Need to be final to access from handler
        final Button headerButton = new Button(((ConsoleMessages) GWT.create(ConsoleMessages.class)).ShowDetails());
        headerButton.addStyleName(StyleConstants.POPUP_DIALOG_SHOW_DETAILS);
        
        //Container for detailed error information
        DisclosurePanel errorContainer = new DisclosurePanel(); 
        errorContainer.setHeader(headerButton);
        // Swaps the header button text between the show and close labels each time the panel opens
        // or closes.
        errorContainer.addEventHandler(new DisclosureHandler() {
            public void onClose(DisclosureEvent event) {
                headerButton.setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).ShowDetails());
            }

            public void onOpen(DisclosureEvent event) {
                headerButton.setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).CloseDetails());
            }
        });
        // Shows nine visible lines of the error text at 500px, the same width as the dialog that
        // holds it.
        TextArea errorTraceArea = new TextArea();
        errorTraceArea.setWidth("500px");
        errorContainer.setWidth("500px");
        errorTraceArea.setVisibleLines(9);
        errorTraceArea.setText(errorText);
        errorContainer.add(errorTraceArea);

        return errorContainer;
    }

}
