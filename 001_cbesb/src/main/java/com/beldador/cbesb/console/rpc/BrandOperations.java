/*
 * GWT RPC contract for fetching the console's branding details from the server.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.BrandInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface BrandOperations extends RemoteService {
	public BrandInfo loadBrandInfo() throws ServerSideException;
	
}
