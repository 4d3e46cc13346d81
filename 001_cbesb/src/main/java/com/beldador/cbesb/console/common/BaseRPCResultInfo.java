/*
 * The plain result of an RPC call: a call type that tells the client what to do next (15 asks for a
 * redeploy) and the source the call was about.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class BaseRPCResultInfo implements IRPCResultInfo, IsSerializable {

	private int callType;
	private String source;

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
