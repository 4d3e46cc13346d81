/*
 * Base of the endpoint screens. Showing one loads it and starts the polling; hiding it stops the
 * polling. While the polling flag is on, one poll at a time is out: the server answers it when an
 * endpoint changes or when the user's refresh rate has passed, and the next poll goes out then.
 */
package com.beldador.cbesb.adminconsole.client;

import com.beldador.cbesb.adminconsole.client.dialogs.EndpointOperDialog;
import com.beldador.cbesb.adminconsole.rpc.JmxOperationAsync;
import com.beldador.cbesb.adminconsole.rpc.PollingNotification;
import com.beldador.cbesb.adminconsole.rpc.PollingNotificationAsync;
import com.beldador.cbesb.console.common.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

public abstract class AdminEndPoints extends Admin {

	/** The open operation dialog of an endpoint; its operation or Cancel sets it back to null. */
	public EndpointOperDialog operDialog;

	private boolean pollingFlag;

	/** Whether a poll is out. */
	private boolean pending;

	private final PollingNotificationAsync polls = (PollingNotificationAsync) GWT.create(PollingNotification.class);

	public AdminEndPoints() {
		((ServiceDefTarget) polls).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.POLLING_NOTIFICATION_SERVLET);
	}

	/** Loads the screen's content, which starts the polling. */
	public abstract void initRefresh();

	/** Sends the screen's poll. */
	protected abstract void doPolling();

	public void onShow() {
		initRefresh();
	}

	public void onHide() {
		stopPollingFlag();
	}

	public void stopPollingFlag() {
		pollingFlag = false;
	}

	public void startPollingFlag() {
		pollingFlag = true;
	}

	public boolean canPolling() {
		return pollingFlag;
	}

	public void polling() {
		if (pollingFlag && !pending) {
			pending = true;
			doPolling();
		}
	}

	public JmxOperationAsync getJmxOperationAsyncFromModule() {
		return AdminWithTimer.getJmxOperationAsync();
	}

	/** The polling service; an answer clears the pending poll, and the polling goes on if the screen's callback did not go on. */
	public PollingNotificationAsync getPollingAsyncFromModule() {
		return new PollingNotificationAsync() {
			public void pollingStatusChange(AsyncCallback callback) {
				polls.pollingStatusChange(next(callback));
			}

			public void pollingStatusChangeBySA(String saName, AsyncCallback callback) {
				polls.pollingStatusChangeBySA(saName, next(callback));
			}

			public void pollingStatisticsChange(AsyncCallback callback) {
				polls.pollingStatisticsChange(next(callback));
			}

			public void pollingStatisticsChangeBySA(String saName, AsyncCallback callback) {
				polls.pollingStatisticsChangeBySA(saName, next(callback));
			}
		};
	}

	private AsyncCallback next(final AsyncCallback callback) {
		return new AsyncCallback() {
			public void onSuccess(Object result) {
				pending = false;
				callback.onSuccess(result);
				polling();
			}

			public void onFailure(Throwable caught) {
				pending = false;
				callback.onFailure(caught);
			}
		};
	}
}
