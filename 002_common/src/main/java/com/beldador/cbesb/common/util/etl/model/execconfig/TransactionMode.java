/*
 * The transaction mode of an ETL execution: a mode name and its value, as an exec-config file
 * holds them.
 */
package com.beldador.cbesb.common.util.etl.model.execconfig;

public class TransactionMode {
	private String mode;
	private String value;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
