package com.beldador.cbesb.console.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>SecurityLogin</code>.
 */
public interface SecurityLoginAsync {
	
	void login(String nickName, String password, String email, AsyncCallback callback) ;
	void login(String userName, AsyncCallback callback) ;
	
	void portalLogin(String userName, String password, AsyncCallback callback) ;
	
	void logout(AsyncCallback callback) ;
	void portalLogout(AsyncCallback callback) ;
}
