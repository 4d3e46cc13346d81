/*
 * Builds the left-hand navigation tree from a MenuModel. Each MenuItemModel becomes a TreeItem
 * whose title is the composite's name and whose user object is the ConsoleCompositeInfo. Children
 * are attached by looking up their parent's name among existing titles, so the recursive build
 * must add a parent before its children. Items above the user's security level are skipped along
 * with their whole subtree.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.beldador.cbesb.console.common.MenuModel;
import com.beldador.cbesb.console.common.MenuPurpose;
import com.beldador.cbesb.console.common.UserType;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Menu given {@link MenuModel}
 *
 */
public class MenuTree extends Composite {

	private Tree tree = new Tree();
	private Label caption = new Label();
	public ConsoleImageBundle images;
	private VerticalPanel panel;

	public MenuTree(TreeListener listener) {
		tree.addTreeListener(listener);
		// Alongside the caller's listener, this one expands any item as soon as it is selected.
		tree.addTreeListener(new AutoExpandListener());
		panel = new VerticalPanel();

		initWidget(panel);
		panel.add(caption);
		panel.add(tree);

		setStyleName("adm-List");
		caption.setStyleName("adm-Caption");

		caption.setText(((ConsoleMessages) GWT.create(ConsoleMessages.class))
				.Menu());
		tree.setWidth("100%");
		panel.setWidth("100%");
		caption.setWidth("100%");

		images = (ConsoleImageBundle) GWT.create(ConsoleImageBundle.class);
	}

	public void addAdmin(ConsoleCompositeInfo admin) {

		addAdmin(admin, null, null);
	}

	public void addAdmin(ConsoleCompositeInfo admin,
			AbstractImagePrototype prototype) {
		addAdmin(admin, null, prototype);
	}

	public void addAdmin(ConsoleCompositeInfo admin, String parentTitle) {
		addAdmin(admin, parentTitle, null);
	}

	public void addAdmin(ConsoleCompositeInfo admin, String parentTitle,
			AbstractImagePrototype prototype) {
		TreeItem item = new TreeItem(newImageItem(prototype, admin.getName(),
				admin.getDescription()));

		item.setStyleName("adm-AdminItem");
		item.setWidth("100%");
		// The title doubles as the lookup key for findTitle and for attaching children, so names
		// are expected to be unique. A duplicate name attaches children to the first match found.
		item.setTitle(admin.getName());

		// The caller's TreeListener can get the ConsoleCompositeInfo back from the selected item
		// through this user object.
		item.setUserObject(admin);

		// If no item carries parentTitle, the loop ends without adding the new item anywhere, so
		// it silently drops out of the menu.
		if (parentTitle != null) {
			for (int i = 0; i < tree.getItemCount(); i++) {
				// Each root is checked first, then its whole subtree, before moving on to the next
				// root. That gives a depth-first search in tree order that stops at the first hit.
				if (parentTitle.equals(tree.getItem(i).getTitle())) {
					tree.getItem(i).addItem(item);
					break;
				}
				TreeItem findTitle = findTitleRecursive(parentTitle, tree
						.getItem(i));
				if (findTitle != null) {
					findTitle.addItem(item);
					break;
				}
			}
		} else {
			tree.addItem(item);
		}
	}

	private TreeItem findTitleRecursive(String title, TreeItem parent) {
		TreeItem result = null;
		// Pre-order search: a child's own title is compared before its descendants are searched,
		// and the first match returned ends the loop. Null means no descendant matches.
		for (int j = 0; j < parent.getChildCount(); j++) {
			if (title.equals(parent.getChild(j).getTitle())) {
				result = parent.getChild(j);
				break;
			}
			TreeItem found = findTitleRecursive(title, parent.getChild(j));
			if (found != null) {
				result = found;
				break;
			}
		}

		return result;
	}

	public TreeItem findTitle(String title) {

		// Same search as addAdmin uses. It returns null when no item in the tree has the title.
		for (int i = 0; i < tree.getItemCount(); i++) {
			if (title.equals(tree.getItem(i).getTitle())) {
				return tree.getItem(i);

			} else {
				TreeItem result = findTitleRecursive(title, tree.getItem(i));

				if (result != null)
					return result;
			}
		}
		return null;

	}

	private HorizontalPanel newImageItem(AbstractImagePrototype image,
			String text, String description) {
		HorizontalPanel hPanel = new HorizontalPanel();
		hPanel.setWidth("100%");
		// The image is optional. When present, its tooltip is the description, the same as the
		// label's.
		if (image != null) {
			Image vImage = image.createImage();
			if (vImage != null) {
				vImage.setTitle(description);
				hPanel.add(vImage);
			}
		}

		Label objText = new Label(text);
		// Label text and tooltip go through the console's widget localizer.
		Console.getConsoleInstance().getWidgetLocalizer().decorateLabel(
				objText, text);
		objText.setTitle(description);
		Console.getConsoleInstance().getWidgetLocalizer().decorateUiObject(
				objText, description);
		objText.setWidth("100%");
		hPanel.add(objText);
		return hPanel;
	}

	class AutoExpandListener implements TreeListener {

		public void onTreeItemSelected(TreeItem item) {
			item.setState(true);
		}

		public void onTreeItemStateChanged(TreeItem item) {

		}

	}

	/**
	 * Replace previous menu with menu items from the model 
	 * @param factory {@link ConsoleCompositeInfoFactory} used to create menu items of the specific type
	 * @param security user security information to identify whether the user should have access to the menu items
	 */
	public void makeFromModel(MenuModel model, ConsoleCompositeInfoFactory factory, BaseSecurityLoginInfo security) {
		// Clears the tree first. appendFromModel keeps existing items.
		tree.removeItems();
		appendFromModel(model, factory, security);
	}
	
	/**
	 * Add menu items from the model to the existing tree
	 * @param factory {@link ConsoleCompositeInfoFactory} used to create menu items of the specific type
	 * @param security user security information to identify whether the user should have access to the menu items
	 */
	public void appendFromModel(MenuModel model, ConsoleCompositeInfoFactory factory, BaseSecurityLoginInfo security) {
		// Only LEFT-purpose models are accepted. Any other purpose shows an error dialog and adds
		// nothing.
		if (!model.getPurpose().equals(MenuPurpose.LEFT)) {
			MessageViewDialog.showError("Wrong Menu purpose", "Menu purpose is not LEFT;");
			return;
			}
		
		if (model.getChildren() == null)
		{
			MessageViewDialog.showError("MEnu model is empty", "There are no menu items in the model");
			return;
		}
		for (int i = 0; i < model.getChildren().size(); i++) {

			MenuItemModel item = model.getChildren().get(i);
			menuItemRecursiveBuild(item, factory, security);

		}

	}

	private void menuItemRecursiveBuild(MenuItemModel item, ConsoleCompositeInfoFactory factory, BaseSecurityLoginInfo security) {
		
		// if this menu is above the users level, do not show it.
		if ((UserType.valueOf(item
				.getSecurityLevel()) != null)
				&& (UserType
						.valueOf(security.getType()).compareTo(
								UserType.valueOf(item.getSecurityLevel())) < 0)) 
		{
			return;
		}

		ConsoleCompositeInfo admin = factory.getConsoleComposite(item, security);
			// Top-level items go at the root. Others are placed under their parent's name, which
			// is already in the tree because the parent was added before this recursive call.
			if (item.getParent() == null)
				addAdmin(admin, admin.getImage());
			else {
				addAdmin(
						admin,
								item
										.getParent().getName(), admin.getImage());
			}

			// Children are built depth-first in model order, so each subtree is complete before
			// the next sibling is handled.
			if (item.getChildren() != null)
			for (int j = 0; j < item.getChildren().size(); j++) {

				MenuItemModel childItem = item.getChildren()
						.get(j);
				menuItemRecursiveBuild(childItem, factory, security);

			}
	}
}
