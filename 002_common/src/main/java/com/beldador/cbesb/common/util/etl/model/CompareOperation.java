/*
 * A single comparison in a where clause, with a column on the left and either a second column or a
 * literal string on the right. Each two-operand constructor fills one kind of right side; if both
 * are set, toString shows the column. toString builds a readable preview in which any unset part
 * appears as "[Left]", "[Operator]" or "[Right]".
 */
package com.beldador.cbesb.common.util.etl.model;

public class CompareOperation extends AbstractOperation {
	private ColumnElement leftOperand;
	private ColumnElement rightOperand;
	private CompareOperatorEnum compareOperator;
	/**
	 * Empty rather than null because toString calls equals on it; setStringOperand(null) would
	 * make that call throw when no right column is set.
	 */
	private String stringOperand = "";

	public CompareOperation() {

	}

	public CompareOperation(ColumnElement leftOperand, ColumnElement rightOperand,
			CompareOperatorEnum compareOperator) {
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;

		this.compareOperator = compareOperator;
	}

	public CompareOperation(ColumnElement leftOperand, String stringOperand,
			CompareOperatorEnum compareOperator) {
		this.leftOperand = leftOperand;
		this.stringOperand = stringOperand;
		this.compareOperator = compareOperator;
	}

	public String toString() {
		String displayString = "";
		if (getLogicalOperator() != null) {
			displayString += getLogicalOperator().name() + " ";
		}
		if (leftOperand != null) {
			displayString += leftOperand.getMap() + " ";
		} else {
			displayString += "[Left] ";
		}

		if (getCompareOperator() != null) {
			displayString += getCompareOperator().toString() + " ";
		} else {
			displayString += "[Operator] ";
		}

		// Example: with no logical operator, a left column mapped to ORDERS.ID and no operator or
		// right side, the result is "Compare:ORDERS.ID [Operator] [Right] ".
		if (getRightOperand() != null) {
			displayString += getRightOperand().getMap() + " ";
		} else if (!getStringOperand().equals("")) {
			displayString += getStringOperand() + " ";
		} else {
			displayString += "[Right] ";
		}

		return "Compare:" + displayString;
	}

	public ColumnElement getLeftOperand() {
		return leftOperand;
	}

	public void setLeftOperand(ColumnElement leftOperand) {
		this.leftOperand = leftOperand;
	}

	public ColumnElement getRightOperand() {
		return rightOperand;
	}

	public void setRightOperand(ColumnElement rightOperand) {
		this.rightOperand = rightOperand;
	}

	public CompareOperatorEnum getCompareOperator() {
		return compareOperator;
	}

	public void setCompareOperator(CompareOperatorEnum compareOperator) {
		this.compareOperator = compareOperator;
	}

	public String getStringOperand() {
		return stringOperand;
	}

	public void setStringOperand(String stringOperand) {
		this.stringOperand = stringOperand;
	}
}
