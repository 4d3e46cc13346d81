/*
 * RPC result carrying session state: the session id, the numeric user id, the logged-in user's
 * login info and a licensed flag. login starts null and licensed starts false until they are set.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class PortalSessionInfo extends BaseRPCResultInfo implements
		IsSerializable {

	private String sessionId;
	private long userId;
	private BaseSecurityLoginInfo login = null;
	private boolean licensed = false;

	/**
	 * The no-argument form below, used by GWT serialization, leaves sessionId null and userId 0.
	 */
	public PortalSessionInfo(String sesionId, long userId) {
		super();
		this.sessionId = sesionId;
		this.userId = userId;
	}

	public PortalSessionInfo() {
		super();
	}

	public BaseSecurityLoginInfo getLogin() {
		return login;
	}

	public void setLogin(BaseSecurityLoginInfo login) {
		this.login = login;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sesionId) {
		this.sessionId = sesionId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}

}
