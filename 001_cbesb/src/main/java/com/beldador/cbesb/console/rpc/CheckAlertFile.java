/*
 * GWT RPC contract that asks whether an alert file with the given name exists on the server.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface CheckAlertFile extends RemoteService {
	public boolean isExist(String alertFileName) throws ServerSideException;
}
