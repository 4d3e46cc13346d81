/*
 * The comparison operators of a where clause. toString gives the operator's SQL text, which is
 * what a data source map file holds, and enumOf turns that text back into the constant.
 */
package com.beldador.cbesb.common.util.etl.model;

public enum CompareOperatorEnum {
	EQUAL("="), NOT_EQUAL("<>"), LESS("<"), LESS_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">="),
	IS("IS"), IS_NOT("IS NOT"), LIKE("LIKE"), IN("IN"), NOT_IN("NOT IN");

	private final String text;

	private CompareOperatorEnum(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}

	/**
	 * The constant whose SQL text is the given one, ignoring case.
	 */
	public static CompareOperatorEnum enumOf(String text) {
		for (CompareOperatorEnum operator : values()) {
			if (operator.text.equalsIgnoreCase(text)) {
				return operator;
			}
		}
		throw new IllegalArgumentException("Unknown compare operator: " + text);
	}
}
