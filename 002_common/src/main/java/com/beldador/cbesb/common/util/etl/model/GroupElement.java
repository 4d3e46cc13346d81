/*
 * A group of a hierarchical message: a named branch that holds one child table. It maps to no
 * database object.
 */
package com.beldador.cbesb.common.util.etl.model;

public class GroupElement extends AbstractElement {
	private HierarchicalTableElement child;

	public GroupElement(String name) {
		setName(name);
	}

	public HierarchicalTableElement getChild() {
		return child;
	}

	public void setChild(HierarchicalTableElement child) {
		this.child = child;
	}

	public String getMap() {
		return "";
	}

	public void printOut(String tabs) {
		super.printOut(tabs);
		if (child != null) {
			child.printOut(tabs + "\t");
		}
	}
}
