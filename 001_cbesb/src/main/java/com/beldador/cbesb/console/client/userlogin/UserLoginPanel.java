/*
 * Shows either a login form or a welcome-and-logout view in one deck, choosing between them by
 * whether a BaseSecurityLoginInfo user has been set. The caller supplies the click and keyboard
 * listeners, so this panel only builds the widgets and exposes the typed name and password through
 * getters. The login result comes back through setUser, which runs display again to switch the
 * deck. display depends on the deck order fixed in the constructor: the logout view is index 0 and
 * the login view is index 1.
 */
package com.beldador.cbesb.console.client.userlogin;

import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

public class UserLoginPanel  extends DeckPanel{
	
	private VerticalPanel logOut;
	private Label welcomeCaption;
	private PushButton logOutPushButton;
	
	private VerticalPanel logIn;
	private Label plsLogInCaption;
	private TextBox loginName;	
	private PasswordTextBox loginPassword;
	private PushButton logInPushButton;
	private BaseSecurityLoginInfo user;
	private Label userLabel;
	private Label passwordLabel;
	private Label plsLogInLabel;
	private Label welcomeLabel;
	

	/**
	 * Builds both views before adding them, and the add order matters: logOut becomes deck index 0
	 * and logIn index 1, matching the indices display passes to showWidget. It ends with display,
	 * so a new panel starts on the login form because user is still null.
	 */
	public UserLoginPanel(ClickListener loginButtonCliskListener,
			ClickListener logoutButtonClickListener, KeyboardListener loginKeyboardListener) {
		super();
		logOut = new VerticalPanel();
		welcomeCaption = new Label(((ConsoleMessages) GWT.create(ConsoleMessages.class)).welcome(),true);
		welcomeLabel = new Label();
		logOutPushButton = new PushButton(((ConsoleMessages) GWT
				.create(ConsoleMessages.class)).Logout());
		logOutPushButton.addClickListener(logoutButtonClickListener);
		logOut.add(welcomeCaption);
		logOut.setCellHorizontalAlignment(welcomeCaption, HasHorizontalAlignment.ALIGN_CENTER);
		logOut.add(welcomeLabel);
		logOut.add(logOutPushButton);

		
		logIn = new VerticalPanel();
		plsLogInCaption = new Label(((ConsoleMessages) GWT.create(ConsoleMessages.class)).please_Log_In(),true);
		plsLogInLabel = new Label("");
		
		userLabel = new Label(((ConsoleMessages) GWT.create(ConsoleMessages.class)).User());
		passwordLabel = new Label(((ConsoleMessages) GWT.create(ConsoleMessages.class)).Password());
		loginName =new TextBox();
		loginPassword =new PasswordTextBox();
		
		Grid fieldsPanel = new Grid(4, 1);
		fieldsPanel.setWidth("100%");

		fieldsPanel.setWidget(0, 0, userLabel);
		fieldsPanel.setWidget(1, 0, loginName);
		fieldsPanel.setWidget(2, 0, passwordLabel);
		fieldsPanel.setWidget(3, 0, loginPassword);
		
		logInPushButton = new PushButton(((ConsoleMessages) GWT
				.create(ConsoleMessages.class)).Login());
		logInPushButton.addClickListener(loginButtonCliskListener);

		// The same keyboard listener is attached to both the name box and the password box, so the
		// caller sees keys typed in either field.
		loginName.addKeyboardListener(loginKeyboardListener);
		loginPassword.addKeyboardListener(loginKeyboardListener);

		logIn.add(plsLogInCaption);
		logIn.setCellHorizontalAlignment(plsLogInCaption, HasHorizontalAlignment.ALIGN_CENTER);
		logIn.add(plsLogInLabel);
		logIn.add(fieldsPanel);
		logIn.add(logInPushButton);
		

		setSyles();
		add(logOut);
		add(logIn);

		display();
	}
	
	private void setSyles(){
		logOut.setStyleName("adm-List");
		logIn.setStyleName("adm-List");
		welcomeCaption.setStyleName("adm-Caption");
		plsLogInCaption.setStyleName("adm-Caption");
		welcomeLabel.setStyleName("adm-Label-Small");
	}
	
	/**
	 * Picks the visible deck card. The welcome text is refreshed only on the logged-in branch,
	 * because setWelcomeLabel dereferences user.
	 */
	public void display(){
		if(isLogedIn()){
			setWelcomeLabel();
			showWidget(0);
		}else{
			showWidget(1);
		}
	}
	
	private void setWelcomeLabel(){
		welcomeLabel.setText(((ConsoleMessages) GWT.create(ConsoleMessages.class)).welcomeLabel(user.getLogin(), user.getType()));
	}
	
	/**
	 * Logged in means only that a user object is held; passing null to setUser returns the panel
	 * to the login form.
	 */
	public boolean isLogedIn(){
		if(user==null)
			return false;
		return true;
	}
	
	public BaseSecurityLoginInfo getUserInfo(){
		return user;
	}

	public void setUser(BaseSecurityLoginInfo user) {
		this.user = user;
		display();
	}
	
	/**
	 * The null checks cover calls made before the boxes exist. After construction both boxes are
	 * always set, so these return whatever text is currently typed.
	 */
	public String getLoginUser(){
		if(loginName == null) return "";
		return loginName.getText();
	}
	
	public String getLoginPassword(){
		if(loginPassword == null) return "";
		return loginPassword.getText();
	}
	
	

	
}
