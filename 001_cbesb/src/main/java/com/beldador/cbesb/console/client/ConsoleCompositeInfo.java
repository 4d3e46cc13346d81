/*
 * What the menu holds for one view: its name, description and image, and createInstance, which
 * builds the view when the user picks it. Made from a menu item, it keeps the item and the user's
 * login info for createInstance; the image is the item's image URL.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

public abstract class ConsoleCompositeInfo {

	protected MenuItemModel model;
	protected BaseSecurityLoginInfo security;
	private String name;
	private String description;
	private AbstractImagePrototype image;

	public ConsoleCompositeInfo(String name, String description, AbstractImagePrototype image) {
		this.name = name;
		this.description = description;
		this.image = image;
	}

	public ConsoleCompositeInfo(BaseSecurityLoginInfo security, MenuItemModel model) {
		this(model.getName(), model.getName(), imageOf(model.getImage()));
		this.security = security;
		this.model = model;
	}

	private static AbstractImagePrototype imageOf(final String url) {
		if (url == null)
			return null;
		return new AbstractImagePrototype() {
			public void applyTo(Image image) {
				image.setUrl(url);
			}

			public Image createImage() {
				return new Image(url);
			}
		};
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public AbstractImagePrototype getImage() {
		return image;
	}

	public abstract AbstractConsoleComposite createInstance();
}
