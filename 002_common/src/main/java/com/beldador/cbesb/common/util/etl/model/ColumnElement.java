/*
 * Wraps a ddlutils Column with a display name, the database table it belongs to, primary- and
 * foreign-key flags, and a count of its uses in where clauses. getMap builds the "table.column"
 * reference that CompareOperation displays and HierarchicalMessageModel searches by.
 */
package com.beldador.cbesb.common.util.etl.model;

import org.apache.ddlutils.model.Column;

public class ColumnElement extends AbstractElement{
	private Column element = null;
	private String dbTableName = "";
	//counter that records the number of time use in where clause.
	private int usedInWhereClause = 0;
	private boolean isPK = false;
	private String referencingFK = "";
	
	
	public ColumnElement(Column element, String name, String dbTableName){
		this.element = element;
		this.dbTableName = dbTableName;
		setName(name);
	}
	
	public ColumnElement(Column element, String name, String dbTableName, boolean isPK, String referencingFK) {
		this(element, name, dbTableName);
		this.isPK = isPK;
		this.referencingFK = referencingFK;
	}
	
	public Column getElement() {
		return element;
	}
	public void setElement(Column element) {
		this.element = element;
	}

	public String getDbTableName() {
		return dbTableName;
	}

	public void setDbTableName(String parentTableName) {
		this.dbTableName = parentTableName;
	}
	
	public String toString() {
		// Needs element to be set. For name "Id", table "ORDERS" and column "ORDER_ID" it gives
		// "Id(ORDERS.ORDER_ID)".
		return getName() + "(" + dbTableName + "." + element.getName() + ")";
	}
	
	public String getMap(){
		return dbTableName + "." + element.getName();
	}
	
	public boolean isUsedInWhereClause() {
		if (usedInWhereClause > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Calls to use and unUse should be paired. The count never drops below zero, so an extra unUse
	 * is ignored, and isUsedInWhereClause stays true until every use has been undone.
	 */
	public void use() {
		++usedInWhereClause;
	}
	
	public void unUse() {
		if (usedInWhereClause > 0) {
			--usedInWhereClause;
		}
	}

	public boolean isPK() {
		return isPK;
	}

	public void setPK(boolean isPK) {
		this.isPK = isPK;
	}

	public String getReferencingFK() {
		return referencingFK;
	}

	public void setReferencingFK(String referencingFK) {
		this.referencingFK = referencingFK;
	}
	
	public boolean isFK() {
		// A null or empty referencingFK means the column is not a foreign key.
		if (null != referencingFK && !referencingFK.equals("")) {
			return true;
		}
		return false;
	}
	
}
