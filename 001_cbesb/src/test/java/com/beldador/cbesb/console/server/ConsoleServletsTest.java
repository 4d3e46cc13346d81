/*
 * The console's servlets against an in-memory Derby made from runtimedb.sql and an ESB home in a
 * temporary folder: calls go through processCall with GWT-RPC payloads where the session guard and
 * the audit matter, and straight to the methods elsewhere, with a stand-in request and session.
 */
package com.beldador.cbesb.console.server;

import static org.junit.Assert.*;

import com.beldador.cbesb.common.util.PasswordUtil;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.BrandInfo;
import com.beldador.cbesb.console.common.ConsoleUserInfo;
import com.beldador.cbesb.console.common.ContentType;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.beldador.cbesb.console.common.MenuModel;
import com.beldador.cbesb.console.common.MenuPurpose;
import com.beldador.cbesb.console.common.PortalSessionInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.rpc.SecurityLogin;
import com.beldador.cbesb.console.rpc.SecurityOperations;
import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiFunction;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.derby.tools.ij;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests share one in-memory database and one temporary home; rows a test adds to CONSOLEUSER are
 * removed again so later counts of users still hold.
 */
public class ConsoleServletsTest {

	static File home;
	static Connection db;
	/**
	 * Synchronized because the concurrent login test reaches the session from two threads at once.
	 */
	Map<String, Object> session = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Set by the session proxy's invalidate, so tests can check that a logout ended the session.
	 */
	boolean invalidated;

	@BeforeClass
	public static void setUpHomeAndDatabase() throws Exception {
		home = Files.createTempDirectory("cbesb-home").toFile();
		// The prefix and database name together spell the URL opened below, so the servlets and
		// the test see the same in-memory database.
		System.setProperty("CBESB_HOME", home.getPath());
		System.setProperty("runtimedb.driver", "org.apache.derby.jdbc.EmbeddedDriver");
		System.setProperty("runtimedb.urlPrefix", "jdbc:derby:memory:");
		System.setProperty("runtimedb.database", "console;create=true");
		db = DriverManager.getConnection("jdbc:derby:memory:console;create=true");
		// ij.runScript returns the number of failed statements, so 0 means the whole schema script
		// ran.
		assertEquals(0, ij.runScript(db, ConsoleServletsTest.class.getResourceAsStream("/runtimedb.sql"), "UTF-8",
				OutputStream.nullOutputStream(), "UTF-8"));
		// Tests log in as admin with password secret, and the timeout test relies on the 1800
		// seconds given here.
		PreparedStatement insert = db.prepareStatement("INSERT INTO CONSOLEUSER (LOGIN, PASSWORD, TYPE, NAME, TIMEOUT) VALUES ('admin', ?, 'administrator', 'Admin', 1800)");
		insert.setString(1, PasswordUtil.encryptPassword("secret"));
		insert.executeUpdate();
	}

	static void addUser(String login, String password, String type) throws Exception {
		PreparedStatement insert = db.prepareStatement("INSERT INTO CONSOLEUSER (LOGIN, PASSWORD, TYPE, TIMEOUT) VALUES (?, ?, ?, 0)");
		insert.setString(1, login);
		insert.setString(2, PasswordUtil.encryptPassword(password));
		insert.setString(3, type);
		insert.executeUpdate();
	}

	@Before
	public void cleanAudit() throws Exception {
		// Each test starts with an empty AUDIT, so audit() shows only that test's rows.
		db.createStatement().executeUpdate("DELETE FROM AUDIT");
	}

	/** A stand-in whose methods answer through the handler; null gives a primitive's zero. */
	static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> handler) {
		// Every call on the proxy goes to the handler by method name and arguments.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object v = handler.apply(m.getName(), a);
			Class<?> r = m.getReturnType();
			// A null answer for a primitive return type would fail in the proxy, so it is
			// replaced: false for boolean, 0L for long, an int 0 for the others.
			return v != null || !r.isPrimitive() ? v : r == boolean.class ? false : r == long.class ? 0L : 0;
		}));
	}

	<S extends RemoteServiceServlet> S servlet(S servlet) throws Exception {
		// Session attributes live in the test's map, so tests read and set them directly.
		HttpSession httpSession = fake(HttpSession.class, (m, a) -> switch (m) {
			case "getId" -> "session-1";
			case "getAttribute" -> session.get(a[0]);
			case "setAttribute" -> session.put((String) a[0], a[1]);
			case "invalidate" -> invalidated = true;
			default -> null;
		});
		HttpServletRequest request = fake(HttpServletRequest.class, (m, a) -> switch (m) {
			case "getSession" -> httpSession;
			case "getContextPath" -> "";
			case "getServletPath" -> "/adminconsole/call";
			case "getHeaderNames" -> Collections.enumeration(List.of("Host"));
			case "getHeader" -> "127.0.0.1";
			default -> null;
		});
		ServletContext context = fake(ServletContext.class,
				(m, a) -> m.equals("getRealPath") ? new File(home, "webapp" + a[0]).getPath() : null);
		servlet.init(fake(ServletConfig.class, (m, a) -> switch (m) {
			case "getServletContext" -> context;
			case "getInitParameterNames" -> Collections.emptyEnumeration();
			default -> null;
		}));
		// The servlet reads its request from this per-thread holder; a ThreadLocal with this
		// request as initial value gives it on every thread, including the pool threads of the
		// concurrent test and direct method calls that skip service.
		Field field = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		field.setAccessible(true);
		field.set(servlet, ThreadLocal.withInitial(() -> request));
		return servlet;
	}

	/** A GWT-RPC request (stream version 7) for a method whose parameters are all strings. */
	static String payload(Class<?> service, String method, String... args) {
		// The string table is 1-based: entries 1 to 4 are the module base, policy, service and
		// method, and entry 5 is the parameter type that every argument uses.
		List<String> strings = new ArrayList<>(List.of("http://127.0.0.1:8080/adminconsole/", "policy",
				service.getName(), method, "java.lang.String/2004016611"));
		// Example: login with "", admin and wrong makes eight strings and the tokens
		// 1|2|3|4|3|5|5|5|6|7|8|, three parameters each of type 5 and with values at 6, 7 and 8.
		StringBuilder tokens = new StringBuilder("1|2|3|4|" + args.length + "|" + "5|".repeat(args.length));
		for (String arg : args) {
			strings.add(arg);
			tokens.append(strings.size()).append('|');
		}
		return "7|0|" + strings.size() + "|" + String.join("|", strings) + "|" + tokens;
	}

	static List<String> audit() throws Exception {
		List<String> rows = new ArrayList<>();
		// Rows come out in insertion order as "action user data", with null printed for missing
		// values.
		ResultSet rs = db.createStatement().executeQuery("SELECT ACTIONNAME, USERNAME, ADDITIONALDATA FROM AUDIT ORDER BY ID");
		while (rs.next())
			rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		return rows;
	}

	@Test
	public void loginChecksThePasswordAndIsAudited() throws Exception {
		SecurityLoginImpl login = servlet(new SecurityLoginImpl());
		String refused = login.processCall(payload(SecurityLogin.class, "login", "", "admin", "wrong"));
		// A refused login comes back as an exception response carrying the text the test expects,
		// and nothing is put in the session.
		assertTrue(refused, refused.startsWith("//EX") && refused.contains("3333"));
		assertNull(session.get("SECURITY_LOGIN_INFO"));
		assertTrue(login.processCall(payload(SecurityLogin.class, "login", "", "nobody", "secret")).startsWith("//EX"));

		assertTrue(login.processCall(payload(SecurityLogin.class, "login", "", "admin", "secret")).startsWith("//OK"));
		BaseSecurityLoginInfo info = (BaseSecurityLoginInfo) session.get("SECURITY_LOGIN_INFO");
		assertEquals("administrator", info.getType());
		assertEquals(1800, info.getTimeout());
		assertEquals(String.valueOf(info.getUserId()), session.get("SECURITY_LOGIN_ID"));
		assertTrue(login.processCall(payload(SecurityLogin.class, "logout")).startsWith("//OK"));
		assertTrue(invalidated);
		String name = SecurityLogin.class.getName();
		// Both refused attempts are audited without a user name; the successful login and the
		// logout carry admin.
		assertEquals(List.of(name + "_login null null", name + "_login null null", name + "_login admin admin",
				name + "_logout admin admin"), audit());
	}

	@Test
	public void loginsAtTheSameTimeEachCheckTheirOwnUser() throws Exception {
		SecurityLoginImpl login = servlet(new SecurityLoginImpl());
		// a long password keeps one login busy while the other one reads its user
		String carols = "carol".repeat(1 << 22);
		// This password is "carol" repeated 1 << 22 times, 5 × 4194304 = 20971520 characters.
		addUser("carol", carols, "user");
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			List<Callable<Object>> logins = new ArrayList<>();
			for (String[] user : new String[][] { { "admin", "secret" }, { "carol", carols } })
				logins.add(() -> {
					for (int i = 0; i < 10; i++)
						assertEquals(user[0], login.login("", user[0], user[1]).getLogin());
					return null;
				});
			for (Future<Object> done : threads.invokeAll(logins))
				done.get();
		} finally {
			threads.shutdown();
			// Removing carol keeps the user count the add-and-delete test expects.
			db.createStatement().executeUpdate("DELETE FROM CONSOLEUSER WHERE LOGIN = 'carol'");
		}
	}

	@Test
	public void callsNeedALoginThatHasNotTimedOut() throws Exception {
		SecurityOperationsImpl users = servlet(new SecurityOperationsImpl());
		String call = payload(SecurityOperations.class, "getUserList");
		// Before any login the call is answered with a timeout.
		assertTrue(users.processCall(call).contains("TimeoutException"));

		servlet(new SecurityLoginImpl()).login("", "admin", "secret");
		// Login records the time of the last call, and a later successful call must not move it
		// back.
		long loggedIn = (Long) session.get("LAST_CALL_TIMESTAMP");
		String list = users.processCall(call);
		assertTrue(list, list.startsWith("//OK") && list.contains("admin"));
		assertTrue((Long) session.get("LAST_CALL_TIMESTAMP") >= loggedIn);
		// the list is NOT_PERSISTENT in consoleDict.properties
		assertEquals(List.of(), audit());

		// 1801 seconds ago is one second past admin's 1800-second timeout, so the next call times
		// out and the login is dropped from the session.
		session.put("LAST_CALL_TIMESTAMP", System.currentTimeMillis() - 1801 * 1000L);
		assertTrue(users.processCall(call).contains("TimeoutException"));
		assertNull(session.get("SECURITY_LOGIN_INFO"));
		assertNull(session.get("SECURITY_LOGIN_ID"));
	}

	@Test
	public void portalLoginRecordsTheSessionForALaterLogin() throws Exception {
		SecurityLoginImpl login = servlet(new SecurityLoginImpl());
		// guest is none of the known user types, so portalLogin must throw; the finally removes
		// the row either way.
		addUser("guest", "secret", "guest");
		try {
			login.portalLogin("guest", "secret");
			fail("a user of no known type");
		} catch (ServerSideException expected) {
		} finally {
			db.createStatement().executeUpdate("DELETE FROM CONSOLEUSER WHERE LOGIN = 'guest'");
		}
		PortalSessionInfo portal = login.portalLogin("admin", "secret");
		assertEquals("session-1", portal.getSessionId());
		assertEquals("admin", portal.getLogin().getLogin());
		// A second portal login with the same session id still leaves one row for it.
		login.portalLogin("admin", "secret");
		ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM PORTALSESSIONS WHERE SESSIONID = 'session-1'");
		rs.next();
		assertEquals(1, rs.getInt(1));

		// An empty session stands for a new browser session that only knows the session id.
		session.clear();
		BaseSecurityLoginInfo info = login.login("session-1");
		assertEquals("admin", info.getLogin());
		assertEquals("session-1", info.getSessionId());
		assertSame(info, session.get("SECURITY_LOGIN_INFO"));
		// An empty id gives null, and an id with no row throws.
		assertNull(login.login(""));
		try {
			login.login("unknown");
			fail();
		} catch (ServerSideException expected) {
		}
		assertTrue(login.portalLogout());
		assertTrue(invalidated);
	}

	@Test
	public void usersAreAddedChangedAndDeleted() throws Exception {
		SecurityOperationsImpl users = servlet(new SecurityOperationsImpl());
		ConsoleUserInfo bob = new ConsoleUserInfo();
		bob.setLogin("bob");
		bob.setPassword("bobpass");
		bob.setChangingPassword(true);
		bob.setType("operator");
		bob.setTimeout(60);
		assertTrue(users.add(bob));
		bob = users.getUserByNickname("bob");
		// no stored hash goes to the client
		assertNull(bob.getPassword());
		// Two users: admin from the setup and bob.
		assertEquals(2, users.getUserList().size());
		assertNull(((ConsoleUserInfo) users.getUserList().get(0)).getPassword());

		bob.setName("Bob");
		// bob is changed without a new password, and the old one must still log in.
		assertTrue(users.update(bob));
		assertEquals("Bob", users.getUserByNickname("bob").getName());
		assertEquals("operator", servlet(new SecurityLoginImpl()).login("", "bob", "bobpass").getType());
		bob.setPassword("newpass");
		bob.setChangingPassword(true);
		users.update(bob);
		assertEquals("bob", servlet(new SecurityLoginImpl()).login("", "bob", "newpass").getLogin());

		// After deleting, only admin is left and reading bob throws.
		assertTrue(users.delete(bob));
		assertEquals(1, users.getUserList().size());
		try {
			users.getUserByNickname("bob");
			fail();
		} catch (ServerSideException expected) {
		}
	}

	@Test
	public void menusComeFromTheClasspathOrTheUsersFile() throws Exception {
		MenuOperationsImpl menus = new MenuOperationsImpl();
		// With no user named, the menu comes from the classpath.
		MenuModel model = menus.load();
		assertEquals(MenuPurpose.LEFT, model.getPurpose());
		Map<String, MenuItemModel> items = new HashMap<>();
		for (MenuItemModel item : model.getChildren())
			items.put(item.getName(), item);
		MenuItemModel components = items.get("Components");
		assertEquals("ComponentsHelp", components.getFactoryCall());
		// A child item's parent is the very object of the item above it.
		assertSame(components, components.getChildren().get(0).getParent());
		assertEquals("administrator", items.get("Users").getSecurityLevel());

		// A user's own menu is read from home/runtimes/console/menus/<user>_menu.xml.
		File dir = new File(home, "runtimes/console/menus");
		dir.mkdirs();
		Files.writeString(new File(dir, "bob_menu.xml").toPath(), "<Menu name='Bob' purpose='LEFT'>"
				+ "<Item name='Guide' type='HTML' location='guide.html'><Item name='Manual' type='PDF' location='m.pdf'/></Item>"
				+ "<Item name='Tour' type='VIDEO' location='tour.avi'/></Menu>");
		model = menus.load("bob");
		assertEquals("Bob", model.getName());
		assertEquals(ContentType.HTML, model.getChildren().get(0).getContent());
		// a type reads back from its label
		assertSame(ContentType.VIDEO, ContentType.valueOf(model.getChildren().get(1).getContent().toString()));
		assertEquals("m.pdf", model.getChildren().get(0).getChildren().get(0).getLocation());
		// A user with no file and a name that climbs out of the folder both throw.
		for (String user : new String[] { "nobody", "../../../etc/x" }) {
			try {
				menus.load(user);
				fail(user);
			} catch (ServerSideException expected) {
			}
		}
	}

	@Test
	public void brandAndAlertFilesComeFromTheHome() throws Exception {
		File brand = new File(home, "brand");
		brand.mkdirs();
		Files.writeString(new File(brand, "brand.properties").toPath(), "product=Bus\ncopyright=(c) us\n");
		Files.writeString(new File(brand, "product_logo.gif").toPath(), "p");
		Files.writeString(new File(brand, "company_logo.gif").toPath(), "c");
		// Brand text and logos come from home/brand, and the company logo is copied into the web
		// root under the home.
		BrandInfo info = servlet(new BrandOperationsImpl()).loadBrandInfo();
		assertEquals("Bus", info.getProduct());
		assertEquals("(c) us", info.getCopyright());
		assertTrue(info.isBInit());
		assertTrue(new File(home, "webapp/adminconsole/" + BrandInfo.COMPANY_LOGO).exists());

		File alert = new File(home, "runtimes/console/alert");
		alert.mkdirs();
		Files.writeString(new File(alert, "a.xml").toPath(), "<a/>");
		CheckAlertFileImpl check = new CheckAlertFileImpl();
		// Only the name after the last slash or backslash is looked up in the alert folder, so
		// both a.xml paths are found and b.xml is not.
		assertTrue(check.isExist("C:\\fakepath\\a.xml"));
		assertTrue(check.isExist("/tmp/a.xml"));
		assertFalse(check.isExist("C:\\fakepath\\b.xml"));
	}
}
