/*
 * A menu read from a menu file: its name, where it is shown and its top-level items.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class MenuModel implements IsSerializable {

	private String name;
	private MenuPurpose purpose;
	private List<MenuItemModel> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MenuPurpose getPurpose() {
		return purpose;
	}

	public void setPurpose(MenuPurpose purpose) {
		this.purpose = purpose;
	}

	public List<MenuItemModel> getChildren() {
		return children;
	}

	public void setChildren(List<MenuItemModel> children) {
		this.children = children;
	}
}
