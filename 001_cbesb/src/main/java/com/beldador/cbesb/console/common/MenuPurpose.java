/*
 * Fixed set of menu placements (TOP, LEFT, FOOTER) as shared instances. valueOf maps a name to its
 * instance ignoring case, and equals compares names ignoring case.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The purpose of the menu
 *  
 */
public class MenuPurpose implements IsSerializable {
	public static MenuPurpose TOP = new MenuPurpose("TOP");
	public static MenuPurpose LEFT = new MenuPurpose("LEFT");
	public static MenuPurpose FOOTER = new MenuPurpose("FOOTER");;

	private String value;

	protected MenuPurpose(String val) {
		this.value = val;
	}
	
	public MenuPurpose() {	}
	
	/**
	 * Any other name returns null. A null argument throws NullPointerException, because value is
	 * dereferenced before any check.
	 */
	public static MenuPurpose valueOf(String value) {
		if (value.equalsIgnoreCase("TOP")) {
			return TOP;
		} else if (value.equalsIgnoreCase("LEFT")) {
			return LEFT;
		} else if (value.equalsIgnoreCase("FOOTER")) {
			return FOOTER;
		} else {
			return null;
		}
	}

	public String toString() {
		return value;
	}

	public boolean equals(Object obj) {
		if (obj instanceof MenuPurpose) {
			return value.equalsIgnoreCase(((MenuPurpose) obj).toString());
		} else
			return super.equals(obj);

	}
}
