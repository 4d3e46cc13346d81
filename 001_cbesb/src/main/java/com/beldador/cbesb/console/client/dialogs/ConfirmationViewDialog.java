/*
 * Modal prompt showing a message with an information icon, an optional extra widget and up to five
 * labelled buttons, placed relative to a given widget. The static show methods build a fresh
 * dialog, show it and return it: showing does not wait for a click, so the caller reads its result
 * once it closes (addCloseHandler). A click on any button stores a numeric code, chosen by
 * matching the button's text against the localized yes, no, OK and Cancel labels, and then hides
 * the dialog. The constructor's call order matters, because later steps read state that earlier
 * steps set.
 */
package com.beldador.cbesb.console.client.dialogs;

import com.beldador.cbesb.console.client.ConsoleImageBundle;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class ConfirmationViewDialog extends DialogBox {

    /**
     * Localized button labels are resolved once when the class loads. The result codes depend on
     * these texts equalling the ones the click listener compares against.
     */
    private static final String YES_BUTTON = ((ConsoleMessages) GWT.create(ConsoleMessages.class)).yes();
    private static final String CANCEL_BUTTON = ((ConsoleMessages) GWT.create(ConsoleMessages.class)).Cancel();
    private static final String NO_BUTTON = ((ConsoleMessages) GWT.create(ConsoleMessages.class)).no();
    private static final String OK_BUTTON = ((ConsoleMessages) GWT.create(ConsoleMessages.class)).OK();
    /**
     * Stays 0 until a button whose text matches a known label is clicked; then it is 1 for yes, 2
     * for no, 3 for OK and 4 for Cancel.
     */
    private int result;
    private VerticalPanel confirmPanel  =new VerticalPanel();
    private HorizontalPanel messageTextPanel = new HorizontalPanel();
    private HorizontalPanel widgetPanel = new HorizontalPanel();
    private HorizontalPanel ButtonsPanel = new HorizontalPanel();
    private Label messageTextLabel = new Label();
    String messageTextContent;
    ConsoleImageBundle images = (ConsoleImageBundle) GWT.create(ConsoleImageBundle.class);
    Image messageImage;
    
    public ConfirmationViewDialog(String messageText, Widget additionalWidget, String button1, String button2, String button3,
        String button4, String button5) {
        // Not auto-hiding and modal, so clicking outside the dialog does not close it.
        super(false, true);
        // Must run before initContent(additionalWidget), because it creates messageImage, which
        // that step adds to the panel. setMessage must also come first, since the label text is
        // read there.
        initContent();
        setMessage(messageText);
        setStyle();
        setWidget(confirmPanel);
        initContent(additionalWidget);
        // Buttons are added last, so they appear below the message and any extra widget.
        initButtonsPanels(button1, button2, button3, button4, button5);
    }

    private void initButtonsPanels(String button1, String button2, String button3,
            String button4, String button5) {
        // Null labels are skipped, so two labels give two buttons in argument order, each with its
        // own listener instance.
        if(button1 != null ) {
            PushButton button = new PushButton(button1);
            button.addClickListener(new ButtonCLickListener());
            ButtonsPanel.add(button);
        }
        if(button2 != null ) {
            PushButton button = new PushButton(button2);
            button.addClickListener(new ButtonCLickListener());
            ButtonsPanel.add(button);
        }
        if(button3 != null ) {
            PushButton button = new PushButton(button3);
            button.addClickListener(new ButtonCLickListener());
            ButtonsPanel.add(button);
        }
        if(button4 != null ) {
            PushButton button = new PushButton(button4);
            button.addClickListener(new ButtonCLickListener());
            ButtonsPanel.add(button);
        }
        if(button5 != null ) {
            PushButton button = new PushButton(button5);
            button.addClickListener(new ButtonCLickListener());
            ButtonsPanel.add(button);
        }
        confirmPanel.add(ButtonsPanel);
    
        
    }

    private void setMessage(String messageText) {
        messageTextContent = messageText;
    }

    private void setStyle() {
        
    }

    private void initContent(Widget additionalWidget) {
        messageTextLabel.setText(messageTextContent);
        messageTextLabel.setWordWrap(true);
        messageTextLabel.setWidth("100%");
        messageTextPanel.add(messageImage);
        messageTextPanel.add(messageTextLabel);
        
        messageTextPanel.setCellHorizontalAlignment(messageImage, HasHorizontalAlignment.ALIGN_LEFT);
        messageTextPanel.setCellHorizontalAlignment(messageTextLabel, HasHorizontalAlignment.ALIGN_RIGHT);
        
        messageTextPanel.setCellVerticalAlignment(messageImage, HasVerticalAlignment.ALIGN_MIDDLE);
        messageTextPanel.setCellVerticalAlignment(messageTextLabel, HasVerticalAlignment.ALIGN_MIDDLE);
        
        confirmPanel.add(messageTextPanel);
        
        initWidgetPanel(additionalWidget);
        
    }

    private void initWidgetPanel(Widget addWidget) {
        
        if(addWidget != null ) {
            widgetPanel.add(addWidget);
            confirmPanel.add(widgetPanel);
        }
    }

    private void initContent() {
        // Sets the caption to the localized confirmation title.
        setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).confirmation());
        messageImage = images.informationImage().createImage();
    }

    public static ConfirmationViewDialog showOkCancel(String question, Widget parentWidget){
        // OK maps to code 3 and Cancel maps to code 4.
        return ConfirmationViewDialog.showCustomButtons(question,null, OK_BUTTON, CANCEL_BUTTON, null,null,null, parentWidget);
    }
	
    public static ConfirmationViewDialog showYesNo(String question, Widget parentWidget){
		return ConfirmationViewDialog.showCustomButtons(question,null, YES_BUTTON, NO_BUTTON, null,null,null, parentWidget);
	}
    
    public static ConfirmationViewDialog showYesNoCancel(String question, Widget parentWidget){
		// Yes, No and Cancel map to codes 1, 2 and 4.
		return ConfirmationViewDialog.showCustomButtons(question,null, YES_BUTTON, NO_BUTTON, CANCEL_BUTTON,null,null, parentWidget);
	}
    
    public static ConfirmationViewDialog showCustomButtons(String question,Widget additionalWidget, String button1, String button2, String button3,
        String button4, String button5, Widget parentWidget){
        // Each call builds a new dialog, so result starts at 0 for every prompt.
        ConfirmationViewDialog dialog = new ConfirmationViewDialog(question, additionalWidget, button1, button2, button3, button4, button5);
        dialog.show(parentWidget);
        return dialog;
    }
	
	public void show( Widget w ){
		// Places the dialog's top-left corner a quarter of w's width and height in from w's own
		// top-left corner. For w at left 100 with width 400, x = 100 + 400/4 = 200. Integer
		// division drops any remainder, and a null w throws.
		setPopupPosition(w.getAbsoluteLeft()+w.getOffsetWidth()/4 , w.getAbsoluteTop()+w.getOffsetHeight()/4 );
		show();
	}
	
	class ButtonCLickListener implements ClickListener {

	    public void onClick(Widget sender) {
	        // Matching ignores case and uses the button text, so a custom label equal to a
	        // localized yes, no, OK or Cancel yields that code. Any other label leaves result
	        // unchanged.
	        if(((ConsoleMessages) GWT.create(ConsoleMessages.class)).yes().equalsIgnoreCase(((PushButton)sender).getText()))
	            result = 1;
	        else if(((ConsoleMessages) GWT.create(ConsoleMessages.class)).no().equalsIgnoreCase(((PushButton)sender).getText()))
	            result = 2;
	        else if(((ConsoleMessages) GWT.create(ConsoleMessages.class)).OK().equalsIgnoreCase(((PushButton)sender).getText()))
	            result = 3;
	        else if(((ConsoleMessages) GWT.create(ConsoleMessages.class)).Cancel().equalsIgnoreCase(((PushButton)sender).getText()))
	            result = 4;
	        // Every click closes the dialog, including clicks on buttons with unmatched labels.
	        hide();
	    }
	    
	}

    public int getResult() {
        return result;
    }
}
