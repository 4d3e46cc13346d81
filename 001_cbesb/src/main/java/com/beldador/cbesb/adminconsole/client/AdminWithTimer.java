/*
 * Base of the admin screens that refresh on a timer (components, assemblies): their service over
 * JMX, and a refresh that reloads the content.
 */
package com.beldador.cbesb.adminconsole.client;

import com.beldador.cbesb.adminconsole.rpc.JmxOperation;
import com.beldador.cbesb.adminconsole.rpc.JmxOperationAsync;
import com.beldador.cbesb.console.client.ConsoleCompositeWithTimer;
import com.beldador.cbesb.console.common.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

public abstract class AdminWithTimer extends ConsoleCompositeWithTimer {

	public JmxOperationAsync getJmxOperationAsyncFromModule() {
		return getJmxOperationAsync();
	}

	/** The JmxOperation service at the module's jmxClient servlet. */
	public static JmxOperationAsync getJmxOperationAsync() {
		JmxOperationAsync jmx = (JmxOperationAsync) GWT.create(JmxOperation.class);
		((ServiceDefTarget) jmx).setServiceEntryPoint(GWT.getModuleBaseURL() + Constants.JMX_CLIENT_SERVLET);
		return jmx;
	}

	public void refresh() {
		updateContent(false);
	}
}
