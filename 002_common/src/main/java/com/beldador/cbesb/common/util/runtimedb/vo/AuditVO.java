/*
 * One row of the AUDIT table: a console call made in a session by a user.
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No serialVersionUID is declared, so the serialized form follows the field set; adding or
 * removing a field stops older serialized copies from reading back.
 */
public class AuditVO implements Serializable {
	/**
	 * A primitive, so a row not yet stored reads 0, never null.
	 */
	private long id;
	private String sessionId;
	private Timestamp sessionCreationTime;
	private String userName;
	private String userReason;
	private String actionName;
	private Timestamp actionTime;
	private String actionDescription;
	private String additionalData;
	private String resultData;
	private String httpRequestHeader;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public Timestamp getSessionCreationTime() { return sessionCreationTime; }
	public void setSessionCreationTime(Timestamp sessionCreationTime) { this.sessionCreationTime = sessionCreationTime; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserReason() { return userReason; }
	public void setUserReason(String userReason) { this.userReason = userReason; }
	public String getActionName() { return actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
	public Timestamp getActionTime() { return actionTime; }
	public void setActionTime(Timestamp actionTime) { this.actionTime = actionTime; }
	public String getActionDescription() { return actionDescription; }
	public void setActionDescription(String actionDescription) { this.actionDescription = actionDescription; }
	public String getAdditionalData() { return additionalData; }
	public void setAdditionalData(String additionalData) { this.additionalData = additionalData; }
	public String getResultData() { return resultData; }
	public void setResultData(String resultData) { this.resultData = resultData; }
	public String getHttpRequestHeader() { return httpRequestHeader; }
	public void setHttpRequestHeader(String httpRequestHeader) { this.httpRequestHeader = httpRequestHeader; }

	/** One line under AuditUtil's detailed header: user, session, time, action and its meaning. */
	public String toStringNoGroupData() {
		// Joins five fields with tab and bar in a fixed order; a null prints as "null". User
		// "admin", session "s1" and action "login" give
		// "admin\t|s1\t|<actionTime>\t|login\t|<description>".
		return userName + "\t|" + sessionId + "\t|" + actionTime + "\t|" + actionName + "\t|" + actionDescription;
	}

	public String toString() {
		// Wraps the id, the line above, additionalData and resultData in brackets split by "|";
		// sessionCreationTime, userReason and httpRequestHeader never appear in either string.
		return "[" + id + "|" + toStringNoGroupData() + "|" + additionalData + "|" + resultData + "]";
	}
}
