/*
 * GWT RPC contract for loading a MenuModel, with or without a user name, and for saving one.
 * ServerSideException and TimeoutException thrown on the server reach the client's onFailure.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.MenuModel;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.common.TimeoutException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface MenuOperations extends RemoteService {

	public MenuModel load() throws ServerSideException, TimeoutException;
	public MenuModel load(String userName) throws ServerSideException, TimeoutException;
	public void save(MenuModel model) throws ServerSideException, TimeoutException;

}
