/*
 * A bracketed group of where-clause operations, compares and nested groups, in order. Like a
 * compare it carries the AND/OR that joins it to its neighbours.
 */
package com.beldador.cbesb.common.util.etl.model;

import java.util.ArrayList;
import java.util.List;

public class ParenthesesOperation extends AbstractOperation {
	private List<AbstractOperation> operationList = new ArrayList<AbstractOperation>();

	public boolean add(AbstractOperation operation) {
		return operationList.add(operation);
	}

	public List<AbstractOperation> getOperationList() {
		return operationList;
	}

	public String toString() {
		String displayString = "";
		if (getLogicalOperator() != null) {
			displayString += getLogicalOperator().name() + " ";
		}
		displayString += "( ";
		for (AbstractOperation operation : operationList) {
			displayString += operation.toString();
		}
		return displayString + ") ";
	}
}
