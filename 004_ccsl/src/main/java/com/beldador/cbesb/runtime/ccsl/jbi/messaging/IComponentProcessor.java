/*
 * The provider or consumer side of an endpoint: started and stopped with it, and handed the
 * exchanges of each pattern (processInOut's flag tells InOptionalOut from InOut).
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.messaging.MessageExchange;

public interface IComponentProcessor {
	void start() throws Exception;

	void stop() throws Exception;

	void processInOnly(MessageExchange exchange) throws Exception;

	void processRobustInOnly(MessageExchange exchange) throws Exception;

	void processInOut(MessageExchange exchange, boolean optionalOut) throws Exception;
}
