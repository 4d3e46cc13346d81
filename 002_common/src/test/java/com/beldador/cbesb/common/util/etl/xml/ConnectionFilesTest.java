/*
 * Writes and reads the connection (.dbc), driver (.drv) and database model (.dbd) files of a
 * project made fresh for each test under a temporary CBESB_HOME. Files are looked up as
 * "project::path inside the project", and the workspace/proj/src/database folder is where those
 * names resolve. The tests cover a round trip of connection and driver, converting a 1.0
 * connection file, rejecting a file without a url, the database model round trip with joins from
 * foreign keys, and taking database and schema names from URLs.
 */
package com.beldador.cbesb.common.util.etl.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldador.cbesb.common.constant.DatabaseConstants;
import com.beldador.cbesb.common.util.PasswordUtil;
import com.beldador.cbesb.common.util.etl.model.CompareOperation;
import com.beldador.cbesb.common.util.etl.model.ConnectionModel;
import com.beldador.cbesb.common.util.etl.model.DriverModel;
import com.beldador.cbesb.common.util.etl.util.DatabaseUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.apache.ddlutils.model.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Connection (.dbc), driver (.drv) and database model (.dbd) files, on a workspace made here. */
public class ConnectionFilesTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	File db;

	@Before
	public void workspace() throws Exception {
		// Set before the folders are made and cleared after each test, so every test sees only its
		// own workspace.
		System.setProperty("CBESB_HOME", home.getRoot().getPath());
		db = home.newFolder("workspace", "proj", "src", "database");
	}

	@After
	public void clearHome() {
		System.clearProperty("CBESB_HOME");
	}

	@Test
	public void generatedConnectionReadsBackWithItsDriver() throws Exception {
		DriverModel driver = new DriverModel("Derby Client", "org.apache.derby.jdbc.ClientDriver", "jdbc:derby://<host>/<db>",
				Arrays.asList("derbyclient.jar", "derbyshared.jar"));
		new DriverFileGenerator(driver, db + "/" + driver.getFileName()).write();
		ConnectionModel connection = new ConnectionModel("shop", "jdbc:derby://localhost:1527/shop", driver, "app", "pw");
		assertSame(driver, connection.getDriverModel());
		// The driver is referenced through the project placeholder, which the reader resolves
		// against the project name it is given.
		connection.setDriverModelFile("${cbesb_jbi_sa_proj}::src/database/" + driver.getFileName());
		new ConnectionFileGenerator(connection, db + "/shop.dbc").write();

		ConnectionModel read = ConnectionFileReader.getConnection("proj::src/database/shop.dbc", "proj");
		// The written model has no file path, while the one read back carries the path it came
		// from; every other field must match.
		assertEquals(connection.toString().replace("File:\t", "File:\tproj::src/database/shop.dbc"), read.toString());
		assertEquals(driver.toString().replace("DerbyClient.drv", "${cbesb_jbi_sa_proj}::src/database/DerbyClient.drv"),
				read.getDriverModel().toString());
	}

	@Test
	public void connectionFile10IsBackedUpAndConvertedTo11() throws Exception {
		File dbc = new File(db, "old.dbc");
		String old = "<jdbc_connection xmlns=\"http://cbesb.beldador.com/jdbc/connection/1.0\"><name>old</name><driver/>"
				+ "<url>jdbc:derby:old</url><user>app</user><password>" + Base64.getEncoder().encodeToString("secret".getBytes())
				+ "</password></jdbc_connection>";
		// A 1.0 file stores its password Base64-encoded, and reading it must give the encrypted
		// form.
		DataSourceMapTest.write(dbc, old);
		ConnectionModel read = ConnectionFileReader.getConnection("proj::src/database/old.dbc", "proj");
		assertEquals("old jdbc:derby:old app " + PasswordUtil.encryptPassword("secret"),
				read.getName() + " " + read.getURL() + " " + read.getUser() + " " + read.getPassword());
		// The original bytes are backed up to src/bak/database, beside the database folder, before
		// the file is rewritten under the 1.1 namespace.
		assertEquals(old, new String(Files.readAllBytes(new File(db, "../bak/database/old.dbc").toPath())));
		assertTrue(new String(Files.readAllBytes(dbc.toPath())).contains("http://cbesb.beldador.com/jdbc/connection/1.1"));
	}

	@Test
	public void connectionFileWithoutAUrlIsRejected() throws Exception {
		DataSourceMapTest.write(new File(db, "bad.dbc"), "<jdbc_connection xmlns=\"http://cbesb.beldador.com/jdbc/connection/1.1\">"
				+ "<name>bad</name><driver/><user>app</user><password/></jdbc_connection>");
		try {
			ConnectionFileReader.getConnection("proj::src/database/bad.dbc", "proj");
			// Reached only if no exception was thrown for the missing url.
			fail();
		} catch (UnsupportedFormatException e) {
			// The message must name the missing element by its path.
			assertTrue(e.getMessage(), e.getMessage().contains("jdbc_connection/url"));
		}
	}

	@Test
	public void databaseModelWritesBackAndYieldsJoinsFromForeignKeys() throws Exception {
		File dbd = new File(db, "shop.dbd");
		DataSourceMapTest.write(dbd, DataSourceMapTest.DBD);
		DatabaseUtil.writeDatabaseToXML(DatabaseUtil.readDatabaseFromXML(dbd), db + "/copy.dbd");
		Database copy = DatabaseUtil.readDatabaseFromXML(new File(db, "copy.dbd"));
		// Writing the model and reading it back must give a Database equal to one read straight
		// from the source.
		assertEquals(DatabaseUtil.readDatabaseFromXML(dbd), copy);

		List<CompareOperation> joins = DatabaseUtil.referenceOperationGenerator(copy.findTable("LINES"), copy.findTable("ORDERS"));
		// The one foreign key from LINES to ORDERS yields a single AND comparison of the key
		// columns; NOTES has no key to ORDERS and yields none.
		assertEquals("[Compare:AND LINES.ORDER_ID = ORDERS.ID ]", joins.toString());
		assertTrue(DatabaseUtil.referenceOperationGenerator(copy.findTable("NOTES"), copy.findTable("ORDERS")).isEmpty());
	}

	@Test
	public void databaseNameComesFromTheUrlOfEachKind() {
		assertEquals("ORCL", DatabaseUtil.getDabaseNameFromURL("jdbc:oracle:thin:@db:1521:ORCL", DatabaseConstants.DB_ORACLE));
		// The SQL Server database key is matched whatever its case, and it may be followed by
		// further properties.
		assertEquals("Sales", DatabaseUtil.getDabaseNameFromURL("jdbc:sqlserver://db:1433;database=Sales;user=sa", DatabaseConstants.DB_MSSQLSERVER));
		assertEquals("Sales", DatabaseUtil.getDabaseNameFromURL("jdbc:sqlserver://db:1433;Database=Sales", DatabaseConstants.DB_MSSQLSERVER));
		assertEquals("shop", DatabaseUtil.getDabaseNameFromURL("jdbc:mysql://db:3306/shop", DatabaseConstants.DB_MYSQL));
		assertEquals("runtime", DatabaseUtil.getDabaseNameFromURL("jdbc:derby://db:1527/runtime", DatabaseConstants.DB_DERBY));
		// A kind without its own rule gives the default name "Database".
		assertEquals("Database", DatabaseUtil.getDabaseNameFromURL("jdbc:h2:mem:x", "H2"));
		// For Oracle the schema is the user name in upper case, so "scott" gives "SCOTT".
		assertEquals("SCOTT", DatabaseUtil.getSchemaNameFromModel(new ConnectionModel("o", "", null, "scott", ""), DatabaseConstants.DB_ORACLE));
	}
}
