/*
 * GWT RPC contract for console and portal sign-in and sign-out. A servlet built on
 * ConsoleRemoteServiceServlet lets calls through without a stored login only if they are named
 * login, logout, portalLogin or portalLogout, or start with polling, so these names matter.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.PortalSessionInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface SecurityLogin extends RemoteService {
	public BaseSecurityLoginInfo login(String port, String user, String password) throws ServerSideException;
	public BaseSecurityLoginInfo login(String portalSession) throws ServerSideException;
	public PortalSessionInfo portalLogin(String userName, String password) throws ServerSideException;
	public boolean logout() throws ServerSideException;
	public boolean portalLogout() throws ServerSideException;
}
