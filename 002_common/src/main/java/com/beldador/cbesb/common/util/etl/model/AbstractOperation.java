/*
 * Base for where-clause operations; it holds the AND/OR operator that CompareOperation's toString
 * writes in front of the comparison, and each subclass must supply its own toString.
 */
package com.beldador.cbesb.common.util.etl.model;

public abstract class AbstractOperation {
	protected LogicalOperatorEnum logicalOperator;
	
	public LogicalOperatorEnum getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(LogicalOperatorEnum logicalOperator) {
		this.logicalOperator = logicalOperator;
	}

	abstract public String toString();
}
