/*
 * GWT RPC client twin of ErrorDbOperations: the same arguments plus a raw AsyncCallback, whose
 * onSuccess receives an ErrorListInfo, an ExchangeInfo (possibly null) or, for the void deletes,
 * null, as an Object to cast.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>ErrorDbOperations</code>.
 */
public interface ErrorDbOperationsAsync {

	void readErrorTable(int page, AsyncCallback callback);
	void readErrorTablePreviousPage(int currentPage, AsyncCallback callback);
	void readErrorTableNextPage(int currentPage, AsyncCallback callback);
	void readErrorTableGotoPage(int page, AsyncCallback callback);
	void delete(String[] errorIds, AsyncCallback callback);
	void deleteAll(AsyncCallback callback);
	void readExchange(int exchangeId, AsyncCallback callback);
}
