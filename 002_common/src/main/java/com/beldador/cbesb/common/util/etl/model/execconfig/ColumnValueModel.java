/*
 * A column an update sets, and the value it sets it to.
 */
package com.beldador.cbesb.common.util.etl.model.execconfig;

public class ColumnValueModel {
	private String column;
	private String value;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
