/*
 * The error database of the console's error view (servlet errorDB): pages of errors, counted from
 * 0 and as long as the user's ErrorDbPageSize setting; the delete of errors; an error's exchange.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.beldador.cbesb.adminconsole.common.errordb.ErrorListInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangeInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.common.TimeoutException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface ErrorDbOperations extends RemoteService {

	public ErrorListInfo readErrorTable(int page) throws ServerSideException, TimeoutException;
	public ErrorListInfo readErrorTablePreviousPage(int currentPage) throws ServerSideException, TimeoutException;
	public ErrorListInfo readErrorTableNextPage(int currentPage) throws ServerSideException, TimeoutException;
	public ErrorListInfo readErrorTableGotoPage(int page) throws ServerSideException, TimeoutException;
	/** Deletes the errors of these ids, each with its exchange; null ids are skipped. */
	public void delete(String[] errorIds) throws ServerSideException, TimeoutException;
	public void deleteAll() throws ServerSideException, TimeoutException;
	/** The exchange, or null when there is none of that id. */
	public ExchangeInfo readExchange(int exchangeId) throws ServerSideException, TimeoutException;
}
