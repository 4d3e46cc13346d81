/*
 * A message model shaped as a tree rooted in one master table. printOut prints that tree from the
 * root without using its tabs argument, and masterTable must be set before it is called.
 * findColumnElement searches from the master table for the column whose "table.column" map
 * matches, ignoring case. findTableElement and findGroupElement always return null.
 */
package com.beldador.cbesb.common.util.etl.model;

/**
 * The HierarchicalMessageModel class encapsulates the concept of a
 * hierarchical structured message.
 * 
 * @see AbstractMessageModel
 * 
 **/
public class HierarchicalMessageModel extends AbstractMessageModel {
	private HierarchicalTableElement masterTable;

	public HierarchicalMessageModel(String mapName) {
		super(mapName);
	}

	public HierarchicalTableElement getMasterTable() {
		return masterTable;
	}

	public void setMasterTable(HierarchicalTableElement masterTable) {
		this.masterTable = masterTable;
	}

	public void printOut(String tabs){

		this.masterTable.printOut("");
		
	}
	
	public TableElement findTableElement(String tableName){
		return null;
	}
	
	public GroupElement findGroupElement(String groupName){
		return null;
	}
	
	public ColumnElement findColumnElement(AbstractElement root, String mapString){
		// The search returns only a ColumnElement or null, so the instanceof check below only
		// narrows the type.
		AbstractElement e = parseMasterTableForColumnElement(masterTable, mapString);
		if (e == null){
			return null;
		} else {
			if (e instanceof ColumnElement){
				return (ColumnElement)e;
			}else{
				return null;
			}
		}
	}


	/**
	 * Searches the given element for the column element whose map matches.
	 * @param root element to search
	 * @param map map string of the column
	 * @return the matching column element, or null
	 */
	private ColumnElement parseMasterTableForColumnElement(AbstractElement root, String map) {
		// Depth-first: a column matches on its map ignoring case, a table tries its columns in
		// order and stops at the first hit, and a group searches its one child. Example: map
		// "orders.id" matches a column whose map is "ORDERS.ID".
		ColumnElement returnElement = null;
		if (root instanceof ColumnElement){
			if (root.getMap().equalsIgnoreCase(map)){
				return (ColumnElement)root;
			}
			else{
				return returnElement;
			}
		} else if (root instanceof TableElement && !(root instanceof HierarchicalTableElement)){
			for (ColumnElement column: ((TableElement)root).getColumnElement()){
				returnElement = parseMasterTableForColumnElement(column, map);
				if (returnElement != null){
					break;
				}
			}
		}else if (root instanceof GroupElement){
			returnElement = parseMasterTableForColumnElement(((GroupElement)root).getChild(), map);				
		} else if (root instanceof HierarchicalTableElement){
			for (ColumnElement column: ((TableElement)root).getColumnElement()){
				returnElement = parseMasterTableForColumnElement(column, map);
				if (returnElement != null){
					break;
				}
			}
			for (int i = 0; returnElement == null && i < ((HierarchicalTableElement)root).getChildren().size(); i++){
				returnElement = parseMasterTableForColumnElement(((HierarchicalTableElement)root).getChild(i), map);
			}
		}
		
		return returnElement;
	}
}
