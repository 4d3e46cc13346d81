/*
 * The consoleSetting servlet: console settings over ConsoleSettingDB. Each property of the
 * settings objects but UserId is a CONSOLESETTING row of the same name (ComponentRefreshRate,
 * ErrorDbPageSize, SAPingInterval ...); user 0's rows are the system defaults, which a user's own
 * rows replace until the user restores the defaults.
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.adminconsole.common.ConsoleSettingResult;
import com.beldador.cbesb.adminconsole.common.ConsoleSystemSettingInfo;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.adminconsole.rpc.ConsoleSetting;
import com.beldador.cbesb.common.util.runtimedb.ConsoleSettingDB;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleSettingVO;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.server.ConsoleRemoteServiceServlet;

import java.beans.PropertyDescriptor;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsoleSettingImpl extends ConsoleRemoteServiceServlet implements ConsoleSetting {

	private static final long serialVersionUID = 4925140637270431151L;

	public ConsoleUserSettingInfo getConsoleUserSetting(String userId) throws ServerSideException {
		return read(new ConsoleUserSettingInfo(), userId);
	}

	public ConsoleSystemSettingInfo getConsoleSystemSetting() throws ServerSideException {
		// ConsoleSystemSettingInfo goes through read as a ConsoleUserSettingInfo, so any
		// properties of its own are filled the same way, and its UserId ends up as "0".
		return read(new ConsoleSystemSettingInfo(), "0");
	}

	public ConsoleSettingResult saveConsoleUserSetting(String userId, ConsoleUserSettingInfo setting)
			throws ServerSideException {
		return save(userId, setting);
	}

	public ConsoleSettingResult saveConsoleSystemSetting(String userId, ConsoleSystemSettingInfo setting)
			throws ServerSideException {
		// The rows are written under the userId passed in, while getConsoleSystemSetting always
		// reads those of user 0.
		return save(userId, setting);
	}

	public ConsoleSettingResult restoreConsoleUserSetting(String userId) throws ServerSideException {
		try {
			// Any exception from the delete is wrapped in a ServerSideException for the client.
			ConsoleSettingDB.delete(userId);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
		return new ConsoleSettingResult();
	}

	/**
	 * Each writable property except userId takes the value of the row named by its capitalised
	 * name, and that value is passed as it is to the setter, so every such property must take a
	 * String. A property with no row keeps the value the new object started with. Example: a row
	 * ComponentRefreshRate of "5" gives componentRefreshRate "5".
	 */
	private static <T extends ConsoleUserSettingInfo> T read(T setting, String userId) throws ServerSideException {
		try {
			Map<String, ConsoleSettingVO> rows = ConsoleSettingDB.getSettingByUserId(userId);
			for (PropertyDescriptor property : properties(setting)) {
				ConsoleSettingVO row = rows.get(name(property));
				if (row != null)
					property.getWriteMethod().invoke(setting, row.getValue());
			}
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
		// UserId is set here because properties() leaves it out; it is the id asked for, whether
		// or not that id had any rows.
		setting.setUserId(userId);
		return setting;
	}

	/** Saves the properties that are set: the default preferences page sends no alert settings. */
	private static ConsoleSettingResult save(String userId, ConsoleUserSettingInfo setting) throws ServerSideException {
		try {
			List<ConsoleSettingVO> rows = new ArrayList<ConsoleSettingVO>();
			for (PropertyDescriptor property : properties(setting)) {
				// A property whose getter gives null gets no row. A property of any type other
				// than String fails this cast, and the whole save becomes a ServerSideException
				// before anything is written.
				String value = (String) property.getReadMethod().invoke(setting);
				if (value != null) {
					ConsoleSettingVO row = new ConsoleSettingVO();
					// Once any property is set, a userId that is not a number throws here, again
					// before anything is saved.
					row.setUserId(Long.parseLong(userId));
					row.setSetting(name(property));
					row.setValue(value);
					rows.add(row);
				}
			}
			ConsoleSettingDB.saveConsoleSetting(userId, rows);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
		return new ConsoleSettingResult();
	}

	private static List<PropertyDescriptor> properties(ConsoleUserSettingInfo setting) throws Exception {
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		// Requiring a setter drops read-only properties, such as the class property every bean
		// has.
		for (PropertyDescriptor property : Introspector.getBeanInfo(setting.getClass()).getPropertyDescriptors())
			if (property.getWriteMethod() != null && !property.getName().equals("userId"))
				list.add(property);
		return list;
	}

	/** ComponentRefreshRate for componentRefreshRate; SAPingInterval stays as it is. */
	private static String name(PropertyDescriptor property) {
		return Character.toUpperCase(property.getName().charAt(0)) + property.getName().substring(1);
	}
}
