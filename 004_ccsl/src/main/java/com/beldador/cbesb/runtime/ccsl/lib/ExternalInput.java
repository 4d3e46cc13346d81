/*
 * The raw input of a consumer endpoint (a file, a socket read, a database row...): it fills the
 * "in" message of the exchange that the consumer sends for it.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import com.beldador.cbesb.runtime.ccsl.jbi.messaging.ServiceDescriptionHandler;

import javax.jbi.messaging.NormalizedMessage;

public interface ExternalInput {

	/**
	 * @param svcDescHandler the target service's description, or null when the unit consumes none
	 */
	void populateMessage(NormalizedMessage msg, ServiceDescriptionHandler svcDescHandler) throws Exception;
}
