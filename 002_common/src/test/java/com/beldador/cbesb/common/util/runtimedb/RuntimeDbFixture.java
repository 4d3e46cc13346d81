/*
 * Test support: points the runtime database's settings at an in-memory Derby, made once per JVM
 * from the shipped runtimedb.sql.
 */
package com.beldador.cbesb.common.util.runtimedb;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.derby.tools.ij;

public class RuntimeDbFixture {
	private static final String URL = "jdbc:derby:memory:runtimedb";
	private static boolean made;

	public static synchronized Connection connect() throws Exception {
		if (!made) {
			System.setProperty("runtimedb.driver", "org.apache.derby.jdbc.EmbeddedDriver");
			System.setProperty("runtimedb.urlPrefix", "jdbc:derby:memory:");
			System.setProperty("runtimedb.database", "runtimedb");
			Connection c = DriverManager.getConnection(URL + ";create=true", "app", "app");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals(out.toString(), 0, ij.runScript(c, RuntimeDbFixture.class.getResourceAsStream("/runtimedb.sql"), "UTF-8", out, "UTF-8"));
			c.close();
			made = true;
		}
		return DriverManager.getConnection(URL, "app", "app");
	}

	/** Runs one SQL statement, e.g. to empty a table. */
	public static void run(String sql) throws Exception {
		Connection c = connect();
		c.createStatement().executeUpdate(sql);
		c.close();
	}
}
