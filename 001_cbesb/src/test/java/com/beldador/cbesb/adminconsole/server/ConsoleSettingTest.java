/*
 * The consoleSetting servlet's methods against ConsoleServletsTest's in-memory Derby made from
 * runtimedb.sql, whose user 0 rows are the system defaults.
 */
package com.beldador.cbesb.adminconsole.server;

import static org.junit.Assert.*;

import com.beldador.cbesb.adminconsole.common.ConsoleSystemSettingInfo;
import com.beldador.cbesb.adminconsole.common.ConsoleUserSettingInfo;
import com.beldador.cbesb.common.util.runtimedb.ConsoleSettingDB;
import com.beldador.cbesb.console.server.ConsoleServletsTest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Settings are kept per user id, with the rows of user 0 serving as the defaults every other user
 * reads until saving its own.
 */
public class ConsoleSettingTest {

	ConsoleSettingImpl service = new ConsoleSettingImpl();

	@BeforeClass
	public static void database() throws Exception {
		// Reuses the other test class's setup, so both run against a database built the same way
		// and a fresh temporary home.
		ConsoleServletsTest.setUpHomeAndDatabase();
	}

	@Test
	public void aUserSeesTheDefaultsUntilSavingAndAfterRestoring() throws Exception {
		// User 7 has no rows yet, so each value read here comes from the defaults.
		ConsoleUserSettingInfo mine = service.getConsoleUserSetting("7");
		assertEquals("7", mine.getUserId());
		assertEquals("30", mine.getComponentRefreshRate());
		assertEquals("20", mine.getErrorDbPageSize());
		assertEquals("many", mine.getSaInEndpointView());

		mine.setErrorDbPageSize("50");
		mine.setSaInEndpointView("one");
		// Saving twice for the same user overwrites rather than adds: 50 then 40 reads back as 40,
		// and the view setting from the first save is still there.
		service.saveConsoleUserSetting("7", mine);
		mine.setErrorDbPageSize("40");
		service.saveConsoleUserSetting("7", mine);
		mine = service.getConsoleUserSetting("7");
		assertEquals("40", mine.getErrorDbPageSize());
		assertEquals("one", mine.getSaInEndpointView());
		// the other screens read the same rows by the property's name
		assertEquals("40", ConsoleSettingDB.getSettingByUserId("7").get("ErrorDbPageSize").getValue());
		// Another user still sees the default 20.
		assertEquals("20", service.getConsoleUserSetting("8").getErrorDbPageSize());

		// Restoring removes user 7's own values, so it sees the default 20 again.
		service.restoreConsoleUserSetting("7");
		assertEquals("20", service.getConsoleUserSetting("7").getErrorDbPageSize());
	}

	@Test
	public void theDefaultsAndAlertSettingsAreSavedApart() throws Exception {
		ConsoleSystemSettingInfo system = service.getConsoleSystemSetting();
		assertEquals("0", system.getUserId());
		assertEquals("3600", system.getLicensePingInterval());
		assertEquals("10", system.getJMXPollingInteval());

		// the default preferences page sends the user fields only
		ConsoleSystemSettingInfo defaults = new ConsoleSystemSettingInfo();
		defaults.setStatisticsRefreshRate("45");
		// Only the statistics rate is set; the license ping interval still reads 3600 afterwards,
		// so fields left unset are not written.
		service.saveConsoleSystemSetting("0", defaults);
		// The system rate reads back in milliseconds: 45 seconds gives 45 × 1000 = 45000.
		assertEquals(45000, ConsoleSettingDB.getSystemStatisticsRate());
		assertEquals("45", service.getConsoleUserSetting("9").getStatisticsRefreshRate());
		assertEquals("3600", service.getConsoleSystemSetting().getLicensePingInterval());

		system.setSAPingInterval("15");
		system.setCustomStatusValues("Busy,Away");
		// The object read at the start is saved back, and the statistics rate read afterwards is
		// 60, not the 45 saved just before.
		service.saveConsoleSystemSetting("0", system);
		system = service.getConsoleSystemSetting();
		assertEquals("15", system.getSAPingInterval());
		assertEquals("Busy,Away", system.getCustomStatusValues());
		assertEquals("60", system.getStatisticsRefreshRate());
		assertEquals("15", ConsoleSettingDB.getSettingByUserId("0").get("SAPingInterval").getValue());
	}
}
