/*
 * Callback form of SecurityOperations for GWT client code.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.ConsoleUserInfo;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>SecurityOperations</code>.
 */
public interface SecurityOperationsAsync {

	/**
	 * onSuccess receives a List here, a ConsoleUserInfo from getUserByNickname, and a Boolean from
	 * update, delete and add.
	 */
	void getUserList(AsyncCallback callback);
	void getUserByNickname(String nickName, AsyncCallback callback);
	void update(ConsoleUserInfo user, AsyncCallback callback) ;
	void delete(ConsoleUserInfo user, AsyncCallback callback) ;
	void add(ConsoleUserInfo user, AsyncCallback callback) ;
	
}
