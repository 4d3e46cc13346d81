/*
 * The where clause of a data source map: an ordered list of operations, compares and bracketed
 * groups, each carrying the AND/OR that joins it to the others.
 */
package com.beldador.cbesb.common.util.etl.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every method hands straight through to the one list below, so List rules apply: index methods
 * throw IndexOutOfBoundsException when out of range, and the contains, indexOf and remove by
 * object methods match operations with equals.
 */
public class WhereClauseModel {
	private List<AbstractOperation> operations = new ArrayList<AbstractOperation>();

	/**
	 * Returns the live list, not a copy, so changes made through it change this model.
	 */
	public List<AbstractOperation> getOperations() {
		return operations;
	}

	/**
	 * Keeps the caller's list by reference, so both share it; a null list makes every later call
	 * here throw NullPointerException.
	 */
	public void setOperations(List<AbstractOperation> operations) {
		this.operations = operations;
	}

	public boolean addOperation(AbstractOperation o) {
		return operations.add(o);
	}

	/**
	 * The index may run from 0 to the size; items from that position on shift one place right.
	 */
	public void addOperation(int index, AbstractOperation element) {
		operations.add(index, element);
	}

	public boolean addAllOperations(Collection<? extends AbstractOperation> c) {
		return operations.addAll(c);
	}

	public boolean addAllOperations(int index, Collection<? extends AbstractOperation> c) {
		return operations.addAll(index, c);
	}

	public void clearOperations() {
		operations.clear();
	}

	public boolean containsOperation(AbstractOperation o) {
		return operations.contains(o);
	}

	public boolean containsAllOperation(Collection<?> c) {
		return operations.containsAll(c);
	}

	public AbstractOperation getOperation(int index) {
		return operations.get(index);
	}

	public int indexOfOperation(AbstractOperation o) {
		return operations.indexOf(o);
	}

	public int lastIndexOfOperation(AbstractOperation o) {
		return operations.lastIndexOf(o);
	}

	public boolean removeOperation(AbstractOperation o) {
		return operations.remove(o);
	}

	/**
	 * Removes by position and returns the removed operation; the overload taking an operation
	 * removes only its first equal match.
	 */
	public AbstractOperation removeOperation(int index) {
		return operations.remove(index);
	}

	public boolean removeAllOperations(Collection<?> c) {
		return operations.removeAll(c);
	}

	public AbstractOperation setOperation(int index, AbstractOperation element) {
		return operations.set(index, element);
	}

	/**
	 * Each operation goes on its own tab-indented line through its toString, so a bracketed group
	 * prints whole on one line, such as "AND ( ... ) ".
	 */
	public void printOut() {
		System.out.println(this.getClass().getName() + ":");
		for (AbstractOperation operation : operations) {
			System.out.println("\t" + operation);
		}
	}
}
