/*
 * Callback form of MenuOperations for GWT client code; GWT pairs the two interfaces by name.
 */
package com.beldador.cbesb.console.rpc;

import com.beldador.cbesb.console.common.MenuModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>MenuOperations</code>.
 */
public interface MenuOperationsAsync {

	void load(AsyncCallback callback);
	void load(String userName,AsyncCallback callback);

	/**
	 * Because save returns void, onSuccess receives null.
	 */
	void save(MenuModel model, AsyncCallback callback);
}
