/*
 * A Java transaction-id UPOC: returns the id under which an exchange is tracked.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import javax.jbi.messaging.MessageExchange;

import org.apache.commons.logging.Log;

public interface ITrxIdInterface {
	String process(Log logger, MessageExchange exchange);
}
