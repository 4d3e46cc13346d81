/*
 * Handles an exchange that the component accepted for an endpoint.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.messaging.MessageExchange;

public interface IExchangeProcessor {
	void process(MessageExchange exchange) throws Exception;
}
