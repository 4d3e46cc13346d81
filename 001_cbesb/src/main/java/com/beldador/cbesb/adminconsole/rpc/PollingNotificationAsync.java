/*
 * The async counterpart of PollingNotification.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The callbacks receive what PollingNotification returns: a JmxEndpointInfo from the two polls
 * without an assembly, and a JmxAssemblyObj from the two BySA ones.
 */
public interface PollingNotificationAsync {
	void pollingStatusChange(AsyncCallback callback);
	void pollingStatusChangeBySA(String saName, AsyncCallback callback);
	void pollingStatisticsChange(AsyncCallback callback);
	void pollingStatisticsChangeBySA(String saName, AsyncCallback callback);
}
