/*
 * The endpoint screens' answer: the tree of all assemblies, or one endpoint with its settings. A
 * poll sets the endpoint that changed (null: no state changed) or the statistics flag.
 */
package com.beldador.cbesb.adminconsole.common;

import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.google.gwt.user.client.rpc.IsSerializable;

public class JmxEndpointInfo implements IsSerializable {
	private JmxAssemblyObj[] saList = new JmxAssemblyObj[0];
	private JmxEndpointObj curEndpointObj;
	private String endpointThatChanged;
	private boolean statChanged;

	/** Any state but started (the endpoint's "Started") is down. */
	public static boolean isDownStatus(String status) {
		return !"Started".equalsIgnoreCase(status);
	}

	public JmxAssemblyObj[] getSaList() { return saList; }
	public void setSaList(JmxAssemblyObj[] saList) { this.saList = saList; }
	public JmxEndpointObj getCurEndpointObj() { return curEndpointObj; }
	public void setCurEndpointObj(JmxEndpointObj curEndpointObj) { this.curEndpointObj = curEndpointObj; }
	public Object getEndpointThatChanged() { return endpointThatChanged; }
	public void setEndpointThatChanged(String endpointThatChanged) { this.endpointThatChanged = endpointThatChanged; }
	public boolean isStatChanged() { return statChanged; }
	public void setStatChanged(boolean statChanged) { this.statChanged = statChanged; }
}
