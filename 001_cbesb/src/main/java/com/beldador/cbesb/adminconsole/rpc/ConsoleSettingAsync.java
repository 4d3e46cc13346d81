/*
 * Client-side twin of ConsoleSetting for GWT RPC: each method takes the same arguments plus an
 * AsyncCallback and returns at once, with the result or exception reaching the callback later; the
 * callback is raw, so onSuccess must cast its Object.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.beldador.cbesb.adminconsole.common.ConsoleSystemSettingInfo;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>ConsoleSetting</code>.
 */
public interface ConsoleSettingAsync {

	void getConsoleUserSetting(String userId, AsyncCallback callback);
	void saveConsoleUserSetting(String userId, ConsoleUserSettingInfo setting, AsyncCallback callback);
	void restoreConsoleUserSetting(String userId, AsyncCallback callback);
	void getConsoleSystemSetting(AsyncCallback callback);
	void saveConsoleSystemSetting(String userId, ConsoleSystemSettingInfo setting, AsyncCallback callback);
}
