/*
 * Replaces the closed, open and leaf icons that a GWT Tree draws, through the TreeImages bundle.
 */
package com.beldador.cbesb.console.client;

import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.TreeImages;

public interface ConsoleTreeImages extends TreeImages 
{
	public AbstractImagePrototype treeClosed();
	public AbstractImagePrototype treeOpen();
	public AbstractImagePrototype treeLeaf();
	
}
