/*
 * Callback form of SecurityLogin for GWT client code.
 */
package com.beldador.cbesb.console.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>SecurityLogin</code>.
 */
public interface SecurityLoginAsync {
	
	void login(String port, String user, String password, AsyncCallback callback) ;
	void login(String portalSession, AsyncCallback callback) ;
	
	void portalLogin(String userName, String password, AsyncCallback callback) ;
	
	/**
	 * onSuccess receives a Boolean. On a ConsoleRemoteServiceServlet, a call named logout also
	 * invalidates the HTTP session.
	 */
	void logout(AsyncCallback callback) ;
	void portalLogout(AsyncCallback callback) ;
}
