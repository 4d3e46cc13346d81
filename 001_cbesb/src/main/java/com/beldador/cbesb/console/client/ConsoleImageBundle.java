/*
 * GWT ImageBundle of the console's status icons and start, shutdown and cycle button images. Each
 * method gives a prototype for one image, and GWT.create supplies the implementation.
 */
package com.beldador.cbesb.console.client;

import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.ImageBundle;

public interface ConsoleImageBundle extends ImageBundle {
	public AbstractImagePrototype errorImage();
	public AbstractImagePrototype informationImage();
	public AbstractImagePrototype warningImage();
	public AbstractImagePrototype processWorking();
	
	public AbstractImagePrototype startButton();
	public AbstractImagePrototype shutdownButton();
	public AbstractImagePrototype startUnableButton();
	public AbstractImagePrototype shutdownUnableButton();
	public AbstractImagePrototype cycleButton();
	
	
}
