/*
 * A table of a message model: a ddlutils Table with a display name and the columns mapped from it,
 * in order.
 */
package com.beldador.cbesb.common.util.etl.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.ddlutils.model.Table;

public class TableElement extends AbstractElement {
	private Table element;
	private List<ColumnElement> columns = new ArrayList<ColumnElement>();

	public TableElement(Table element, String name) {
		this.element = element;
		setName(name);
	}

	public List<ColumnElement> getColumnElement() {
		return columns;
	}

	public boolean addColumn(ColumnElement column) {
		return columns.add(column);
	}

	public String getMap() {
		return element.getName();
	}

	public void printOut(String tabs) {
		super.printOut(tabs);
		for (ColumnElement column : columns) {
			column.printOut(tabs + "\t");
		}
	}
}
