/*
 * One error of the error database; exchangeId is 0 when no exchange was recorded with it.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Read-only once built: the full constructor sets every field and none has a setter. exchangeId is
 * an int like ExchangeInfo's, the value to hand to readExchange when it is not 0.
 */
public class ErrorInfo implements IsSerializable {
	private long errorId;
	private int exchangeId;
	private String errorTime;
	private String messageException;
	private String stackTrace;

	/**
	 * Package-private, for GWT RPC to rebuild the object; other code uses the full constructor.
	 */
	ErrorInfo() {
	}

	public ErrorInfo(long errorId, int exchangeId, String errorTime, String messageException, String stackTrace) {
		this.errorId = errorId;
		this.exchangeId = exchangeId;
		this.errorTime = errorTime;
		this.messageException = messageException;
		this.stackTrace = stackTrace;
	}

	public long getErrorId() {
		return errorId;
	}

	public int getExchangeId() {
		return exchangeId;
	}

	public String getErrorTime() {
		return errorTime;
	}

	public String getMessageException() {
		return messageException;
	}

	public String getStackTrace() {
		return stackTrace;
	}
}
