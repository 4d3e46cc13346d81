/*
 * A row of the console's user table as the client sees it: the login info plus password (new text
 * when changingPassword says so; the server sends none), email, notes and the time of the last change.
 */
package com.beldador.cbesb.console.common;

import java.util.Date;

public class ConsoleUserInfo extends BaseSecurityLoginInfo {

	private String password;
	private String email;
	private String notes;
	private Date lastUpdated;
	private boolean changingPassword;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public boolean isChangingPassword() {
		return changingPassword;
	}

	public void setChangingPassword(boolean changingPassword) {
		this.changingPassword = changingPassword;
	}
}
