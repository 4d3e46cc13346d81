/*
 * Callback of the console's server calls. Either way it closes the waiting dialog. A result goes
 * to handleSuccess. An expired session shows the timeout dialog, whose OK reloads the page; a
 * server error goes to handleFailure with its text and trace; then handleExtFailure runs.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.client.dialogs.MessageViewDialog;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.common.TimeoutException;
import com.beldador.cbesb.console.common.URLHelper;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;

public abstract class ConsoleCallback implements AsyncCallback {

	/** The view that made the call, if it gave itself. */
	protected AbstractConsoleComposite handler;

	public ConsoleCallback() {
	}

	public ConsoleCallback(AbstractConsoleComposite handler) {
		this.handler = handler;
	}

	public abstract void handleSuccess(Object result);

	public void onSuccess(Object result) {
		AbstractConsoleComposite.closeWaitingDialog();
		handleSuccess(result);
	}

	public void onFailure(Throwable caught) {
		AbstractConsoleComposite.closeWaitingDialog();
		ConsoleMessages messages = (ConsoleMessages) GWT.create(ConsoleMessages.class);
		if (caught instanceof TimeoutException) {
			MessageViewDialog.showTimeoutDialog(messages.timeoutPrompt(), new ClickListener() {
				public void onClick(Widget sender) {
					URLHelper.reload();
				}
			});
		} else if (caught instanceof ServerSideException) {
			handleFailure(caught.getMessage(), ((ServerSideException) caught).getServerStackTrace());
		} else {
			handleFailure(messages.RCPInvalidError(), String.valueOf(caught));
		}
		handleExtFailure(caught);
	}

	/** Shows the error; a caller that can do better overrides it. */
	public void handleFailure(String text, String trace) {
		MessageViewDialog.showError(text, trace);
	}

	/** Runs after every failure; nothing by default. */
	public void handleExtFailure(Object result) {
	}
}
