/*
 * GWT RPC contract for managing console users. It lists users, fetches one by nickname, and adds,
 * updates or deletes a ConsoleUserInfo, with each change returning a boolean result.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.ConsoleUserInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.common.TimeoutException;
import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

public interface SecurityOperations extends RemoteService {

	/**
	 * Every method here declares TimeoutException as well as ServerSideException, so the client
	 * must handle an expired login separately from server errors.
	 */
	public List getUserList() throws ServerSideException, TimeoutException;
	public ConsoleUserInfo getUserByNickname(String nickName) throws ServerSideException, TimeoutException;
	public boolean update(ConsoleUserInfo user) throws ServerSideException, TimeoutException;
	public boolean delete(ConsoleUserInfo user) throws ServerSideException, TimeoutException;
	public boolean add(ConsoleUserInfo user) throws ServerSideException, TimeoutException;
}
