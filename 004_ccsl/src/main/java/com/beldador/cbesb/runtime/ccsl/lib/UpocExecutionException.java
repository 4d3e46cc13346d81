/*
 * A user point of customization failed while an exchange was under way; it carries that exchange
 * so the consumer can close it.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;

public class UpocExecutionException extends MessagingException {
	private static final long serialVersionUID = 1L;

	private final transient MessageExchange messageExchange;

	public UpocExecutionException(String message, Throwable cause, MessageExchange messageExchange) {
		super(message, cause);
		this.messageExchange = messageExchange;
	}

	public MessageExchange getMessageExchange() {
		return messageExchange;
	}
}
