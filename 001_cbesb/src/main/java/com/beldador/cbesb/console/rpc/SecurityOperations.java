package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.ConsoleUserInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

public interface SecurityOperations extends RemoteService {

	public List getUserList() throws ServerSideException;
	public ConsoleUserInfo getUserByNickname(String nickName) throws ServerSideException;
	public boolean update(ConsoleUserInfo user) throws ServerSideException;
	public boolean delete(ConsoleUserInfo user) throws ServerSideException;
	public boolean add(ConsoleUserInfo user) throws ServerSideException;
}
