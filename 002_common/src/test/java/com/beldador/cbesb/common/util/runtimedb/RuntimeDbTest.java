/*
 * Exercises the runtime-database access classes against the in-memory Derby database that
 * RuntimeDbFixture makes. The areas covered are console users, portal sessions, console settings,
 * endpoint settings and statistics, reset-time variables and audit records. That database is made
 * once per JVM and shared with other test classes. Most tests therefore first empty the table they
 * check, and where a table is not emptied the assertions use lower bounds such as at least one.
 */
package com.beldador.cbesb.common.util.runtimedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldador.cbesb.common.util.runtimedb.vo.AuditVO;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleSettingVO;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleUserVO;
import com.beldador.cbesb.common.util.runtimedb.vo.EndpointSettingVO;
import com.beldador.cbesb.common.util.runtimedb.vo.EndpointStatVO;
import com.beldador.cbesb.common.util.runtimedb.vo.GlobalVariablesVO;
import com.beldador.cbesb.common.util.runtimedb.vo.PortalSessionsVO;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class RuntimeDbTest {
	/**
	 * One connection is opened and closed so that the database and its schema exist before any
	 * test runs.
	 */
	@BeforeClass
	public static void database() throws Exception {
		RuntimeDbFixture.connect().close();
	}

	@Test
	public void consoleUsersAreAddedFoundUpdatedAndDeleted() throws Exception {
		ConsoleUserVO user = new ConsoleUserVO();
		user.setLogin("ann");
		user.setPassword("hash");
		user.setType("operator");
		user.setTimeout(600);
		ConsoleUserDB.add(user);
		ConsoleUserVO found = ConsoleUserDB.getUserByNickname("ann");
		// The store assigns the user id and last-updated time. Fields never set, such as email,
		// read back as null.
		assertTrue(found.getUserId() > 0);
		assertEquals(600, found.getTimeout());
		assertNotNull(found.getLastUpdated());
		assertNull(found.getEmail());

		found.setEmail("ann@example.org");
		ConsoleUserDB.update(found);
		assertEquals("ann@example.org", ConsoleUserDB.getUserByNickname("ann").getEmail());
		assertTrue(ConsoleUserDB.getUserList().size() >= 1);

		ConsoleUserDB.delete(found);
		assertNull(ConsoleUserDB.getUserByNickname("ann"));
	}

	@Test
	public void portalSessionsAreFilteredByWhatIsGiven() throws Exception {
		RuntimeDbFixture.run("DELETE FROM PORTALSESSIONS");
		PortalSessionsDB.insert(new PortalSessionsVO("s1", 7, null));
		PortalSessionsDB.insert(new PortalSessionsVO("s2", 8, null));
		// querySessions takes a session id and a user id, and null or 0 means no filter. Both
		// filters must match together, so s1 with user 8 finds nothing.
		List<PortalSessionsVO> s1 = PortalSessionsDB.querySessions("s1", 0);
		assertEquals(7, s1.get(0).getUserId());
		assertNotNull(s1.get(0).getLoginTimestamp());
		assertEquals(0, PortalSessionsDB.querySessions("s1", 8).size());
		assertEquals(2, PortalSessionsDB.querySessions(null, 0).size());
		// Deleting by user 8 alone removes only the s2 row and returns that count, 1.
		assertEquals(1, PortalSessionsDB.deleteSessions(null, 8));
		assertEquals(1, PortalSessionsDB.querySessions(null, 0).size());
	}

	@Test
	public void userSettingsOverrideTheDefaultsAndGiveTheStatisticsRate() throws Exception {
		RuntimeDbFixture.run("DELETE FROM CONSOLESETTING");
		// With the setting table empty, the rate falls back to 60000.
		assertEquals(60000, ConsoleSettingDB.getSystemStatisticsRate());
		// Settings saved under user "0" serve as defaults for every user. The refresh rate is
		// stored in seconds and returned in milliseconds, so "30" gives 30000.
		ConsoleSettingDB.saveConsoleSetting("0", Arrays.asList(setting(0, "StatisticsRefreshRate", "30"), setting(0, "Theme", "blue")));
		ConsoleSettingDB.saveConsoleSetting("5", Arrays.asList(setting(5, "Theme", "red")));
		// Saving the same setting again for a user replaces the earlier value, so Theme ends as
		// green.
		ConsoleSettingDB.saveConsoleSetting("5", Arrays.asList(setting(5, "Theme", "green")));
		assertEquals(30000, ConsoleSettingDB.getSystemStatisticsRate());

		Map<String, ConsoleSettingVO> user = ConsoleSettingDB.getSettingByUserId("5");
		assertEquals("green", user.get("Theme").getValue());
		// User 5's map also holds the defaults it does not override.
		assertEquals("30", user.get("StatisticsRefreshRate").getValue());
		assertEquals("blue", ConsoleSettingDB.getSettingByUserId("0").get("Theme").getValue());

		ConsoleSettingDB.delete("5");
		// Once user 5's rows are deleted, the default Theme shows through again.
		assertEquals("blue", ConsoleSettingDB.getSettingByUserId("5").get("Theme").getValue());
	}

	private static ConsoleSettingVO setting(long userId, String name, String value) {
		ConsoleSettingVO vo = new ConsoleSettingVO();
		vo.setUserId(userId);
		vo.setSetting(name);
		vo.setValue(value);
		return vo;
	}

	@Test
	public void endpointSettingsAreSavedOncePerPropertyAndReadByEndpointName() throws Exception {
		// A pair with a null name is not stored, and a null value is stored as an empty string.
		// Saving a property again replaces its value, so two rows remain, with a at 2.
		EndpointSettingDB.saveEndpointSettings("sa", "su", "ep1", "consumer", new String[][] { { "a", "1" }, { "b", null }, { null, "x" } });
		EndpointSettingDB.saveEndpointSettings("sa", "su", "ep1", "consumer", new String[][] { { "a", "2" } });
		List<EndpointSettingVO> list = EndpointSettingDB.queryEndpointSettings("ep1");
		assertEquals(2, list.size());
		assertEquals("2", list.get(0).getPropertyValue());
		assertEquals("", list.get(1).getPropertyValue());

		EndpointSettingDB.deleteEndpointSettings("sa", "su", "ep1", "consumer");
		assertEquals(0, EndpointSettingDB.queryEndpointSettings("ep1").size());
	}

	@Test
	public void endpointStatisticsAreReadAndDeletedBySaOrAll() throws Exception {
		RuntimeDbFixture.run("DELETE FROM ENDPOINTSTAT");
		// Rows for three SAs are inserted; sa1's 0.5 messages per second must read back exactly.
		RuntimeDbFixture.run("INSERT INTO ENDPOINTSTAT (SANAME, SUNAME, ENDPOINTNAME, TYPE, MESSAGESCOUNT, MESSAGESPERSECOND, LATENCY,"
				+ " LASTRECEIVED, LASTSENT) VALUES ('sa1', 'su', 'ep', 'c', 5, 0.5, 1, 2, 3), ('sa2', 'su', 'ep', 'c', 1, 1, 1, 2, 3),"
				+ " ('sa3', 'su', 'ep', 'c', 1, 1, 1, 2, 3)");
		List<EndpointStatVO> sa1 = EndpointStatisticsDB.queryBySA("sa1");
		assertEquals(5, sa1.get(0).getMessagesCount());
		assertEquals(0.5, sa1.get(0).getMessagesPerSecond(), 0);
		// Deleting with an SA name removes only that SA's rows, while delete() with no argument
		// removes every row.
		EndpointStatisticsDB.delete("sa1");
		assertEquals(2, EndpointStatisticsDB.query().size());
		EndpointStatisticsDB.delete();
		assertEquals(0, EndpointStatisticsDB.query().size());
	}

	@Test
	public void resetTimesAreKeptPerSaWithAllAsFallback() throws Exception {
		// Every reset variable is cleared so that the fallbacks start from nothing.
		GlobalVariablesDB.deleteVariables(null, GlobalVariablesDB.TYPE_RESET, null, null);
		GlobalVariablesDB.checkStatisticsResetTime("All", false);
		// 86400000 ms is one day after the epoch. sa1 has no entry of its own, so its reset time
		// is the "All" entry's.
		GlobalVariablesDB.updateVariable(new GlobalVariablesVO("All", "Reset", GlobalVariablesDB.dateToString(new Date(86400000L)), ""));
		assertEquals(86400000L, GlobalVariablesDB.getResetTimestamp("sa1").getTime());

		// With false, checking an SA that has no entry creates one with a later time. Checking
		// "All", which already has an entry, leaves it at the value set above.
		GlobalVariablesDB.checkStatisticsResetTime("sa1", false);
		long sa1 = GlobalVariablesDB.getResetTimestamp("sa1").getTime();
		assertTrue(sa1 > 86400000L);
		GlobalVariablesDB.checkStatisticsResetTime("All", false);
		assertEquals(86400000L, GlobalVariablesDB.getResetTimestamp("All").getTime());

		// Exactly two reset entries exist, All and sa1. The variable queried by type Version is
		// untouched and still reads 1.1.
		assertEquals(2, GlobalVariablesDB.deleteVariables(null, "Reset", null, null));
		assertEquals("1.1", GlobalVariablesDB.queryVariables(null, "Version", null, null).get(0).getMapValue());
	}

	@Test
	public void auditRecordsAreFilteredAndGrouped() throws Exception {
		// The audit table is shared with AuditUtilTest, so it is emptied first.
		AuditDB.clean();
		audit("s1", "ann", "2008-03-24 10:00:00");
		audit("s1", "ann", "2008-03-24 11:00:00");
		audit("s2", "bob", "2008-03-24 12:00:00");
		// The fourth record has no action time. The 10:30 to 12:30 query below matches only the
		// 11:00 and 12:00 records.
		audit("s2", "bob", null);

		assertEquals(4, AuditDB.selectAll().size());
		assertEquals(2, AuditDB.queryTimeinterval("2008-03-24 10:30:00", "2008-03-24 12:30:00").size());
		List<AuditVO> bob = AuditDB.queryTimeOnUserAndSession(null, null, "bob", "s2");
		assertEquals(2, bob.size());
		assertNotNull(bob.get(1).getActionTime());
		assertEquals("header", bob.get(0).getHttpRequestHeader());

		// Groups are one row per user and session. The s1 group has STOP at the later of its two
		// action times and a TOTAL of 2.
		List<Map> groups = AuditDB.queryGroupOnTimeSessionUser("2008-03-24 00:00:00", "2008-03-25 00:00:00", null, null);
		assertEquals(2, groups.size());
		assertEquals("ann", groups.get(0).get("USERNAME"));
		assertEquals(Timestamp.valueOf("2008-03-24 11:00:00"), groups.get(0).get("STOP"));
		assertEquals(2, ((Number) groups.get(0).get("TOTAL")).intValue());
	}

	/**
	 * Also used by AuditUtilTest. Every record gets the same session creation time, action name
	 * and request header, and a null time becomes a null action time.
	 */
	static void audit(String session, String user, String time) throws Exception {
		AuditVO vo = new AuditVO();
		vo.setSessionId(session);
		vo.setUserName(user);
		vo.setSessionCreationTime(Timestamp.valueOf("2008-03-24 09:00:00"));
		vo.setActionName("login");
		vo.setActionTime(time == null ? null : Timestamp.valueOf(time));
		vo.setHttpRequestHeader("header");
		AuditDB.addUserAction(vo);
	}
}
