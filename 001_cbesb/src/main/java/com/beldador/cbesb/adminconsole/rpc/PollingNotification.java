/*
 * The endpoint screens' long poll (servlet "pollingNotification"): each call waits until an
 * endpoint of the container changes its state, or its statistics change, or the user's refresh
 * rate for the screen has passed, and then answers with the current values.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface PollingNotification extends RemoteService {
	JmxEndpointInfo pollingStatusChange() throws ServerSideException;
	JmxAssemblyObj pollingStatusChangeBySA(String saName) throws ServerSideException;
	JmxEndpointInfo pollingStatisticsChange() throws ServerSideException;
	JmxAssemblyObj pollingStatisticsChangeBySA(String saName) throws ServerSideException;
}
