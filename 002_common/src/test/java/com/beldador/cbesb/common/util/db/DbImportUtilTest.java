/*
 * Imports runtime-database XML files with DbImportUtil.main, then reads the tables back through
 * ConsoleUserDB and GlobalVariablesDB. The three tests cover the shipped administrator export,
 * skipped tables together with the version row, and a file of another version. Each test deletes
 * the rows it added, so the shared database stays as it was for the others.
 */
package com.beldador.cbesb.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldador.cbesb.common.util.PasswordUtil;
import com.beldador.cbesb.common.util.db.version.VersionConversion;
import com.beldador.cbesb.common.util.runtimedb.ConsoleUserDB;
import com.beldador.cbesb.common.util.runtimedb.GlobalVariablesDB;
import com.beldador.cbesb.common.util.runtimedb.RuntimeDbFixture;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleUserVO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbImportUtilTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void database() throws Exception {
		// Opening and closing one fixture connection readies the database before any import runs.
		RuntimeDbFixture.connect().close();
	}

	@Test
	public void theShippedExportMakesTheAdministratorWithAHashedPassword() throws Exception {
		File file = new File(dir.getRoot(), "admin.xml");
		// The shipped export is read relative to the working directory and copied, because the
		// import rewrites and backs up the file it reads.
		Files.copy(Paths.get("../home/db/admin-1.0.xml"), file.toPath());
		DbImportUtil.main(new String[] { "-f", file.getPath() });
		// A second import of the same file must not duplicate the user, which count checks below.
		DbImportUtil.main(new String[] { "-f", file.getPath() });

		ConsoleUserVO admin = ConsoleUserDB.getUserByNickname("admin");
		assertEquals(PasswordUtil.encryptPassword("admin"), admin.getPassword());
		assertEquals("administrator", admin.getType());
		assertEquals(1800, admin.getTimeout());
		assertEquals(1, count("admin"));
		// After import the file is at version 1.1, and the original was kept under bak/.
		assertEquals(VersionConversion.VERSION_1_1, VersionConversion.getVersion(file.getPath()));
		assertTrue(new File(dir.getRoot(), "bak/admin.xml").exists());
		ConsoleUserDB.delete(admin);
	}

	private static int count(String login) throws Exception {
		int n = 0;
		// Counts users whose login matches, so a duplicate row gives 2.
		for (ConsoleUserVO user : (List<ConsoleUserVO>) ConsoleUserDB.getUserList())
			if (user.getLogin().equals(login))
				n++;
		return n;
	}

	@Test
	public void skippedTablesAndTheVersionRowAreNotImported() throws Exception {
		File file = write("skip.xml", "1.0", "<CONSOLEUSER><ROW><LOGIN>eve</LOGIN><PASSWORD>x</PASSWORD></ROW></CONSOLEUSER>"
				+ "<GLOBALVARIABLES><ROW><MAP_KEY>sa9</MAP_KEY><MAP_TYPE>Reset</MAP_TYPE><MAP_VALUE>v</MAP_VALUE><MAP_AUX/></ROW>"
				+ "<ROW><MAP_KEY>x</MAP_KEY><MAP_TYPE>Version</MAP_TYPE><MAP_VALUE>1.0</MAP_VALUE><MAP_AUX/></ROW></GLOBALVARIABLES>");
		// -s takes a colon-separated list of tables to skip. The Version row in GLOBALVARIABLES is
		// dropped too, while other rows there are imported.
		DbImportUtil.main(new String[] { "-s", "Audit:ConsoleUser", "-f", file.getPath() });

		assertNull(ConsoleUserDB.getUserByNickname("eve"));
		assertEquals("v", GlobalVariablesDB.queryVariables("sa9", "Reset", null, null).get(0).getMapValue());
		assertEquals(0, GlobalVariablesDB.queryVariables("x", null, null, null).size());
		GlobalVariablesDB.deleteVariables("sa9", null, null, null);
	}

	/**
	 * The timeout makes the test fail instead of waiting forever if the import does not return.
	 */
	@Test(timeout = 20000)
	public void aFileOfAnotherVersionStopsTheImport() throws Exception {
		File file = write("other.xml", "2.0", "<GLOBALVARIABLES><ROW><MAPKEY>sa8</MAPKEY><MAPTYPE>Reset</MAPTYPE><MAPVALUE>v</MAPVALUE>"
				+ "<MAPAUX/></ROW></GLOBALVARIABLES>");
		DbImportUtil.main(new String[] { "-f", file.getPath() });
		assertEquals(0, GlobalVariablesDB.queryVariables("sa8", null, null, null).size());
	}

	private File write(String name, String version, String tables) throws Exception {
		File file = new File(dir.getRoot(), name);
		// Wraps the given table elements in the RUNTIMEDB root with its namespace and version
		// attribute, encoded as UTF-8.
		Files.write(file.toPath(), ("<RUNTIMEDB xmlns='http://cbesb.beldador.com/runtimedb' version='" + version + "'>" + tables
				+ "</RUNTIMEDB>").getBytes("UTF-8"));
		return file;
	}
}
