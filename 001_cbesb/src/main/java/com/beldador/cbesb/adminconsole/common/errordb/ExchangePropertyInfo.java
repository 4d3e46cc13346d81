/*
 * A property of a failed exchange.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ExchangePropertyInfo implements IsSerializable {
	private String name;
	private String value;

	/**
	 * Package-private, used by GWT RPC and by MessagePropertyInfo's own no-argument constructor,
	 * which can reach it because it sits in the same package.
	 */
	ExchangePropertyInfo() {
	}

	public ExchangePropertyInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
