package com.beldador.cbesb.console.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>CheckAlertFile</code>.
 */
public interface CheckAlertFileAsync {
	void isExist(String alertFileName, AsyncCallback callback);
}
