/*
 * The pollingNotification servlet: each poll waits until an endpoint of the container changes its
 * state (status polls) or a message changes the statistics (statistics polls), or until the user's
 * refresh rate of the screen has passed, and answers with the current values and whether they
 * changed since the session's last poll of that kind.
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.rpc.PollingNotification;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.server.ConsoleRemoteServiceServlet;

import javax.servlet.http.HttpSession;

public class PollingNotificationImpl extends ConsoleRemoteServiceServlet implements PollingNotification {

	private static final long serialVersionUID = 1L;

	/** Waits for a change of that kind; null when none came. */
	private String await(boolean status) throws Exception {
		JmxClient.get();
		HttpSession session = getThreadLocalRequest().getSession();
		String key = status ? "POLLED_STATUS" : "POLLED_STATISTICS";
		Long seen = (Long) session.getAttribute(key);
		long from = seen == null ? EndpointMonitor.version(status) : seen;
		long version = EndpointMonitor.await(status, from, getRefreshRate(status ? "EndpointStatusRefreshRate" : "StatisticsRefreshRate"));
		session.setAttribute(key, version);
		return version == from ? null : status ? EndpointMonitor.changedEndpoint() : "";
	}

	private JmxEndpointInfo all(boolean status) throws ServerSideException {
		try {
			String changed = await(status);
			JmxEndpointInfo info = JmxOperationImpl.all(JmxClient.get(), !status);
			info.setEndpointThatChanged(status ? changed : null);
			info.setStatChanged(!status && changed != null);
			return info;
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	private JmxAssemblyObj one(String saName, boolean status) throws ServerSideException {
		try {
			String changed = await(status);
			JmxAssemblyObj assembly = JmxOperationImpl.assembly(JmxClient.get(), saName, !status);
			assembly.setEndpointStatusChanged(status ? changed : null);
			assembly.setStatisticChanged(!status && changed != null);
			return assembly;
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	public JmxEndpointInfo pollingStatusChange() throws ServerSideException {
		return all(true);
	}

	public JmxAssemblyObj pollingStatusChangeBySA(String saName) throws ServerSideException {
		return one(saName, true);
	}

	public JmxEndpointInfo pollingStatisticsChange() throws ServerSideException {
		return all(false);
	}

	public JmxAssemblyObj pollingStatisticsChangeBySA(String saName) throws ServerSideException {
		return one(saName, false);
	}
}
