/*
 * One named argument of a CCSL user hook, written as a param element of its upoc in ccsl.xml.
 */
package com.beldador.cbesb.common.sa.service;

public class CcslUpocParameter {
	private String key;
	private String value;

	public CcslUpocParameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
