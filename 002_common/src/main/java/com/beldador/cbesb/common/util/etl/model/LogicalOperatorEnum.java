/*
 * The logical connectives an operation can carry; CompareOperation's toString prints the
 * constant's name before the comparison.
 */
package com.beldador.cbesb.common.util.etl.model;

public enum LogicalOperatorEnum {
	AND, OR,
}
