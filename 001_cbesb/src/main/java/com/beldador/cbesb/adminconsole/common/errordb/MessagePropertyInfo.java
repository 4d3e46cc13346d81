/*
 * A property of a failed exchange's message; the same name and value as an exchange's property.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

public class MessagePropertyInfo extends ExchangePropertyInfo {

	MessagePropertyInfo() {
	}

	public MessagePropertyInfo(String name, String value) {
		super(name, value);
	}
}
