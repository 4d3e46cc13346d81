/*
 * The user a login gives: id, login name, name, type (administrator, operator or user, the same
 * names as UserType and the ConsoleUser table), session timeout in seconds and the session id.
 */
package com.beldador.cbesb.console.common;

public class BaseSecurityLoginInfo extends BaseRPCResultInfo {

	public static final String administrator = "administrator";
	public static final String operator = "operator";
	public static final String user = "user";

	private long userId;
	private String login;
	private String name;
	private String type;
	private int timeout;
	private String sessionId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
