/*
 * A where clause that remembers the hierarchical table it belongs to; HierarchicalTableElement
 * creates one that points back at itself.
 */
package com.beldador.cbesb.common.util.etl.model;

/**
 * The HierarchicalWhereClause is bound to a Hierarchical Table.
 * 
 * @see HierarchicalTableElement
 * @see WhereClauseModel
 */

public class HierarchicalWhereClause extends WhereClauseModel {
	private HierarchicalTableElement boundTable;
	public HierarchicalWhereClause(HierarchicalTableElement boundTable) {
		this.boundTable = boundTable;
	}

	public HierarchicalTableElement getBoundTable() {
		return boundTable;
	}

	/**
	 * Rebinding changes only this back-reference; the table keeps whatever clause it already
	 * holds.
	 */
	public void setBoundTable(HierarchicalTableElement boundTable) {
		this.boundTable = boundTable;
	}
}
