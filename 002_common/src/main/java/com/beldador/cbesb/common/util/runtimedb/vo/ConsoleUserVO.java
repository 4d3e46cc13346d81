/*
 * One row of the CONSOLEUSER table: a console login with its password hash, type (administrator,
 * operator or user) and session timeout in seconds.
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Each field mirrors a column; nothing here validates or converts a value.
 */
public class ConsoleUserVO implements Serializable {
	/**
	 * A primitive long, so an unset id reads 0, which is the id that CONSOLESETTING rows use for
	 * system defaults.
	 */
	private long userId;
	private String login;
	/**
	 * Stored exactly as given; nothing in this bean hashes it.
	 */
	private String password;
	private String type;
	private String name;
	private String email;
	private String notes;
	/**
	 * A primitive int of seconds; an unset timeout reads 0.
	 */
	private int timeout;
	/**
	 * A java.util.Date here, where the other rows use java.sql.Timestamp.
	 */
	private Date lastUpdated;

	public long getUserId() { return userId; }
	public void setUserId(long userId) { this.userId = userId; }
	public String getLogin() { return login; }
	public void setLogin(String login) { this.login = login; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }
	public int getTimeout() { return timeout; }
	public void setTimeout(int timeout) { this.timeout = timeout; }
	public Date getLastUpdated() { return lastUpdated; }
	public void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }
}
