package com.beldador.cbesb.console.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>BrandOperations</code>.
 */
public interface BrandOperationsAsync {
	void loadBrandInfo(AsyncCallback callback);
}
