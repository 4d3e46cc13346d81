/*
 * A message model whose tables sit side by side in one ordered list rather than in a tree. The
 * add, get, index and remove methods pass straight through to that list. printOut prints the map
 * name and then each table one tab deeper. Three lookups walk the list in order and stop at the
 * first match, returning null when nothing matches. They search by the table's map ignoring case,
 * by display name exactly, or by display name returning the map.
 */
package com.beldador.cbesb.common.util.etl.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FlatMessageModel extends AbstractMessageModel {
	protected final transient Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Order matters: lookups return the first match, and addTable(index, table) inserts before the
	 * table already at that position.
	 */
	private List<TableElement> siblingTables = new ArrayList<TableElement>();

	public FlatMessageModel(String mapName) {
		super(mapName);
	}

	public List<TableElement> getTableSiblings() {
		return siblingTables;
	}

	/**
	 * The given list is kept as is, not copied, so later changes the caller makes to it show here.
	 */
	public void setTableSiblings(List<TableElement> tableSiblings) {
		this.siblingTables = tableSiblings;
	}

	public void addTable(int index, TableElement table) {
		this.siblingTables.add(index, table);
	}

	public boolean addTable(TableElement table) {
		return this.siblingTables.add(table);
	}

	public boolean containsTable(TableElement table) {
		return this.siblingTables.contains(table);
	}

	public TableElement getTable(int index) {
		return this.siblingTables.get(index);
	}

	public int indexOfTable(TableElement table) {
		return this.siblingTables.indexOf(table);
	}

	public TableElement removeTable(int index) {
		return this.siblingTables.remove(index);
	}

	public boolean removeTable(TableElement table) {
		return this.siblingTables.remove(table);
	}

	public int size() {
		return siblingTables.size();
	}
	
	public void printOut(String tabs){
		System.out.println(tabs  + this.getClass().getName() + ":" + this.getMapName());
		for(TableElement table : siblingTables){
			if(table instanceof TableElement){
				table.printOut(tabs + "\t");
			}
		}
	}
	
	public TableElement getTableElementByDBTableName(String dbTableName){
		TableElement targetTable = null;

		// The debug lines record each map that is checked, which shows why a database table name
		// failed to match.
		logger.debug("siblingTables.size() = " + siblingTables.size());
		
		for(int i=0; i < siblingTables.size(); i++){
			TableElement table = siblingTables.get(i);
			logger.debug("map = " + table.getMap());
			// Matching ignores case, so "orders" finds a table whose map is "ORDERS".
			if(table.getMap().equalsIgnoreCase(dbTableName)){
				targetTable = table;
				break;
			}
		}
		
		return targetTable;
	}
	
	public TableElement getTableElementByTableName(String tableName){
		TableElement targetTable = null;

		for(int i=0; i < siblingTables.size(); i++){
			TableElement table = siblingTables.get(i);
			// Unlike the map lookup, display names must match exactly, including case.
			if(table.getName().equals(tableName)){
				targetTable = table;
				break;
			}
		}

		return targetTable;
	}
	
	public String getDbTableNameByTableName(String tableName){
		String dbTableName = null;

		for(int i=0; i < siblingTables.size(); i++){
			TableElement table = siblingTables.get(i);
			if(table.getName().equals(tableName)){
				dbTableName = table.getMap();
				break;
			}
		}

		return dbTableName;
	}
}
