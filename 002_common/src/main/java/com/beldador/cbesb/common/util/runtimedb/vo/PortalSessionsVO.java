/*
 * One row of the PORTALSESSIONS table: a portal session id recorded for a console user at login.
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The no-argument constructor leaves every field empty for the setters; the other one fills all
 * three at once.
 */
public class PortalSessionsVO implements Serializable {
	private String sessionId;
	/**
	 * The console user's id, as held in ConsoleUserVO.userId.
	 */
	private long userId;
	private Timestamp loginTimestamp;

	public PortalSessionsVO() {
	}

	/**
	 * Nothing is checked, so a null sessionId or timestamp is stored as given.
	 */
	public PortalSessionsVO(String sessionId, long userId, Timestamp loginTimestamp) {
		this.sessionId = sessionId;
		this.userId = userId;
		this.loginTimestamp = loginTimestamp;
	}

	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public long getUserId() { return userId; }
	public void setUserId(long userId) { this.userId = userId; }
	public Timestamp getLoginTimestamp() { return loginTimestamp; }
	public void setLoginTimestamp(Timestamp loginTimestamp) { this.loginTimestamp = loginTimestamp; }
}
