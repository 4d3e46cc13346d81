package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.MenuModel;
import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface MenuOperations extends RemoteService {

	public MenuModel load() throws ServerSideException ;
	public MenuModel load(String userName) throws ServerSideException ;
	public void save(MenuModel model) throws ServerSideException;

}
