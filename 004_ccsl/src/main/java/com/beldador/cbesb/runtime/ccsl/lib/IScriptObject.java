/*
 * A Java script component: started and stopped with its endpoint, run for each exchange, and asked
 * by time for its next run.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import java.util.Map;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.MessageExchange;

import org.apache.commons.logging.Log;

public interface IScriptObject {
	void run(Log logger, String rootDir, ComponentContext context, DeliveryChannel channel, MessageExchange exchange,
			Map<String, String> properties) throws Exception;

	Object time(Log logger, String rootDir, ComponentContext context, DeliveryChannel channel, MessageExchange exchange,
			Map<String, String> properties) throws Exception;

	void start(Log logger, String rootDir, ComponentContext context, DeliveryChannel channel,
			Map<String, String> properties) throws Exception;

	void stop(Log logger, String rootDir, ComponentContext context, DeliveryChannel channel,
			Map<String, String> properties) throws Exception;
}
