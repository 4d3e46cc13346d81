/*
 * A table in a hierarchical message that owns a list of child groups and its own where clause. The
 * child methods pass straight through to the children list. printOut prints the table through
 * TableElement and then each group one tab deeper. Every operation method delegates to
 * boundWhereClause, so conditions added through this table are stored in that clause.
 * getGroupByName finds a child group by name, ignoring case.
 */
package com.beldador.cbesb.common.util.etl.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.ddlutils.model.Table;

/**
 * The HierarchicalTableElement class encapsulates the concept of a table element
 * in a hierarchically structured message.
 * 
 * @see TableElement
 * 
 **/
public class HierarchicalTableElement extends TableElement{
	private List<GroupElement> children = new ArrayList<GroupElement>();
	/**
	 * Field initializers run after the TableElement constructor, so each table gets its own
	 * HierarchicalWhereClause, which refers back to this table.
	 */
	private WhereClauseModel boundWhereClause = new HierarchicalWhereClause(this);
	
	public HierarchicalTableElement(Table element, String name) {
		super(element, name);
	}

	public List<GroupElement> getChildren() {
		return children;
	}
	
	/**
	 * The list is stored as given, so later changes the caller makes to it show in this table.
	 */
	public void setChildren(List<GroupElement> children) {
		this.children = children;
	}
	
	public boolean addChild(GroupElement child){
		return this.children.add(child);
	}
	
	public boolean containsChild(Object child){
		return this.children.contains(child);
	}
	
	public GroupElement getChild(int index){
		return this.children.get(index);
	}
	
	public int indexOfChild(Object child){
		return this.children.indexOf(child);
	}
	
	public int lastIndexOfChild(Object child){
		return this.children.lastIndexOf(child);
	}
	
	public GroupElement removeChild(int index){
		return this.children.remove(index);
	}
	
	public boolean removeChild(Object child){
		return this.children.remove(child);
	}
	
	public void printOut(String tabs){
		super.printOut(tabs);
		for(GroupElement child : children){
			child.printOut(tabs + "\t");
		}				
	}

	public WhereClauseModel getBoundWhereClause() {
		return boundWhereClause;
	}

	/**
	 * Replacing the clause redirects every operation method below; the new clause does not have to
	 * be a HierarchicalWhereClause bound to this table.
	 */
	public void setBoundWhereClause(WhereClauseModel boundWhereClause) {
		this.boundWhereClause = boundWhereClause;
	}

	/**
	 * This and the methods below add no logic of their own; each result comes straight from
	 * boundWhereClause.
	 */
	public boolean addAllOperations(
			Collection<? extends AbstractOperation> c) {
		return boundWhereClause.addAllOperations(c);
	}

	public boolean addAllOperations(int index,
			Collection<? extends AbstractOperation> c) {
		return boundWhereClause.addAllOperations(index, c);
	}

	public boolean addOperation(AbstractOperation o) {
		return boundWhereClause.addOperation(o);
	}

	public void addOperation(int index, AbstractOperation element) {
		boundWhereClause.addOperation(index, element);
	}

	public void clearOperations() {
		boundWhereClause.clearOperations();
	}

	public boolean containsAllOperation(Collection<?> c) {
		return boundWhereClause.containsAllOperation(c);
	}

	public boolean containsOperation(AbstractOperation o) {
		return boundWhereClause.containsOperation(o);
	}

	public AbstractOperation getOperation(int index) {
		return boundWhereClause.getOperation(index);
	}

	public List<AbstractOperation> getOperations() {
		return boundWhereClause.getOperations();
	}

	public int indexOfOperation(AbstractOperation o) {
		return boundWhereClause.indexOfOperation(o);
	}

	public int lastIndexOfOperation(AbstractOperation o) {
		return boundWhereClause.lastIndexOfOperation(o);
	}

	public boolean removeAllOperations(Collection<?> c) {
		return boundWhereClause.removeAllOperations(c);
	}

	public boolean removeOperation(AbstractOperation o) {
		return boundWhereClause.removeOperation(o);
	}

	public AbstractOperation removeOperation(int index) {
		return boundWhereClause.removeOperation(index);
	}

	public AbstractOperation setOperation(int index,
			AbstractOperation element) {
		return boundWhereClause.setOperation(index, element);
	}

	public void setOperations(List<AbstractOperation> operations) {
		boundWhereClause.setOperations(operations);
	}
	
	//find the group element by the group name
	public GroupElement getGroupByName(String groupName){
		// Returns the first group whose name matches ignoring case, or null; for example "Lines"
		// finds a group named "LINES".
		for(int i = 0; i < children.size(); i++){
			GroupElement group = children.get(i);
			if(group.getName().equalsIgnoreCase(groupName)){
				return group;
			}
		}
		return null;
	}
}
