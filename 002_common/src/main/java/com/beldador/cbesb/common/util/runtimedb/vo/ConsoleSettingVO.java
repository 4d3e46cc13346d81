/*
 * One row of the CONSOLESETTING table: a named console setting of a user; user id 0 holds the
 * system defaults.
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;

public class ConsoleSettingVO implements Serializable {
	private long userId;
	private String setting;
	private String value;

	public long getUserId() { return userId; }
	public void setUserId(long userId) { this.userId = userId; }
	public String getSetting() { return setting; }
	public void setSetting(String setting) { this.setting = setting; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
