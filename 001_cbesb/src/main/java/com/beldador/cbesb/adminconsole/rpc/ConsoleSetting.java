/*
 * The console settings of a user and the system's (user 0), read, saved and restored (servlet
 * consoleSetting).
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.beldador.cbesb.adminconsole.common.ConsoleSettingResult;
import com.beldador.cbesb.adminconsole.common.ConsoleSystemSettingInfo;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.common.TimeoutException;
import com.google.gwt.user.client.rpc.RemoteService;

/**
 * Every method declares both ServerSideException and TimeoutException, unlike JmxOperation's
 * polling calls, so a client must handle a TimeoutException on each.
 */
public interface ConsoleSetting extends RemoteService {

	public ConsoleUserSettingInfo getConsoleUserSetting(String userId) throws ServerSideException, TimeoutException;
	public ConsoleSettingResult saveConsoleUserSetting(String userId, ConsoleUserSettingInfo setting) throws ServerSideException, TimeoutException;
	/**
	 * Restore takes only the user id; no settings to restore to are sent from the client.
	 */
	public ConsoleSettingResult restoreConsoleUserSetting(String userId) throws ServerSideException, TimeoutException;
	public ConsoleSystemSettingInfo getConsoleSystemSetting() throws ServerSideException, TimeoutException;
	/**
	 * Reading the system settings takes no id, but saving them takes a userId along with the
	 * settings.
	 */
	public ConsoleSettingResult saveConsoleSystemSetting(String userId, ConsoleSystemSettingInfo setting) throws ServerSideException, TimeoutException;
}
