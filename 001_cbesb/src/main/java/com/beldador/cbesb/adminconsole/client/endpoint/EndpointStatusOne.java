/*
 * Endpoint status of one assembly for administrators and operators.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

public class EndpointStatusOne extends EndpointStatusOneUser {
	public EndpointStatusOne() {
		endpointView = new EndpointViewAdmin(this);
	}
}
