/*
 * Drives the audit command-line tool through main, with standard output captured. Before each
 * test, three fresh audit records are made: two for session s1 and one for s2, all on the same
 * day. Assertions look for fragments of the printed report, such as the "Total records:" line and
 * rows separated by tabs and bars.
 */
package com.beldador.cbesb.common.util.runtimedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuditUtilTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void records() throws Exception {
		// Opening and closing a connection ensures the in-memory runtime database and its tables
		// exist before AuditDB is used.
		RuntimeDbFixture.connect().close();
		AuditDB.clean();
		RuntimeDbTest.audit("s1", "ann", "2008-03-24 10:00:00");
		RuntimeDbTest.audit("s1", "ann", "2008-03-24 11:00:00");
		RuntimeDbTest.audit("s2", "bob", "2008-03-24 12:00:00");
	}

	/**
	 * System.out is restored in finally, even if main throws.
	 */
	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			AuditUtil.main(args);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void queryKeepsTheRecordsBetweenStartAndStop() {
		// Date and time are passed as separate arguments. Only the 11:00 and 12:00 records fall
		// between 10:30 and 12:30, hence two.
		String out = run("-query", "-start", "2008-03-24", "10:30:00", "-stop", "2008-03-24", "12:30:00");
		assertTrue(out, out.contains("Total records:2"));
		assertTrue(out, out.contains("2008-03-24 11:00:00.0\t|"));
	}

	@Test
	public void detailedAndGroupedQueriesFilterByUserAndSession() {
		String detailed = run("-query", "-detailed", "-user", "bob");
		assertTrue(detailed, detailed.contains("[\tUser :bob;]") && detailed.contains("Total records:1"));
		assertTrue(detailed, detailed.contains("bob\t|s2\t|2008-03-24 12:00:00.0\t|login\t|null"));

		String grouped = run("-query", "-group", "-session", "s1");
		// Grouping folds session s1's two records into one row, with its first and last action
		// times and a count of 2.
		assertTrue(grouped, grouped.contains("ann\t|s1\t|2008-03-24 10:00:00.0\t|2008-03-24 11:00:00.0\t|2\t|"));
		assertTrue(grouped, grouped.contains("Total records:1"));
	}

	@Test
	public void exportWritesEveryRecordAndCleanRemovesThem() throws Exception {
		File file = new File(dir.getRoot(), "audit.xml");
		run("-export", file.getPath());
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Splitting on the tag yields one more piece than there are occurrences, so subtracting
		// one counts the three records.
		assertEquals(3, xml.split("<Record>").length - 1);
		assertTrue(xml, xml.contains("<UserName>bob</UserName>"));

		run("-clean");
		assertEquals(0, AuditDB.selectAll().size());
	}
}
