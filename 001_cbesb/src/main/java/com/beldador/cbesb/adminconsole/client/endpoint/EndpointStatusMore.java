/*
 * Endpoint status of all assemblies for administrators and operators.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

public class EndpointStatusMore extends EndpointStatusMoreUser {
	public EndpointStatusMore() {
		endpointView = new EndpointViewAdmin(this);
	}
}
