/*
 * Base of every view shown in the console's content area. The console calls onShow when the view
 * comes up and onHide when another replaces it. One waiting dialog serves all views: a view shows
 * it before a server call, and ConsoleCallback closes it when the answer comes.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.client.dialogs.WaitingDialog;
import com.google.gwt.user.client.ui.Composite;

public abstract class AbstractConsoleComposite extends Composite {

	private static WaitingDialog waitingDialog;

	protected abstract void createWidget();

	public abstract void onShow();

	public abstract void onHide();

	public abstract void refresh();

	public void showWaitingDialog() {
		if (waitingDialog == null)
			waitingDialog = new WaitingDialog();
		waitingDialog.show();
	}

	static void closeWaitingDialog() {
		if (waitingDialog != null)
			waitingDialog.close();
	}
}
