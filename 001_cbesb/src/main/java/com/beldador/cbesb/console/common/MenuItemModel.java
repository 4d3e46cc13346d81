/*
 * One item of a menu: its name (unique in the menu), the kind of content, the location of a page
 * or the factoryCall naming a screen, an image URL, the lowest user type that sees it, and its
 * parent, menu and children.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class MenuItemModel implements IsSerializable {

	private String name;
	private ContentType content;
	private String location;
	private String factoryCall;
	private String image;
	private String securityLevel;
	private MenuItemModel parent;
	private MenuModel model;
	private List<MenuItemModel> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ContentType getContent() {
		return content;
	}

	public void setContent(ContentType content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFactoryCall() {
		return factoryCall;
	}

	public void setFactoryCall(String factoryCall) {
		this.factoryCall = factoryCall;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public MenuItemModel getParent() {
		return parent;
	}

	public void setParent(MenuItemModel parent) {
		this.parent = parent;
	}

	public MenuModel getModel() {
		return model;
	}

	public void setModel(MenuModel model) {
		this.model = model;
	}

	public List<MenuItemModel> getChildren() {
		return children;
	}

	public void setChildren(List<MenuItemModel> children) {
		this.children = children;
	}

	/** The item's own fields; parent and menu only by name, so that the text does not recurse. */
	public String toString() {
		return "name=" + name + ", type=" + content + ", location=" + location + ", factoryCall=" + factoryCall
				+ ", image=" + image + ", securityLevel=" + securityLevel + ", parent="
				+ (parent == null ? null : parent.getName()) + ", menu=" + (model == null ? null : model.getName());
	}
}
