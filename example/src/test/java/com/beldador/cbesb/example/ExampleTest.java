/*
 * The example in embedded ServiceMix, as a user runs it: the installer and assembly zips of the
 * build are installed and deployed the way the container's install and deploy folders do it, and
 * the inbox consumer is triggered through the component's extension MBean. The XML file comes back
 * in the outbox; the text file cannot be processed and ends in the error database.
 */
package com.beldador.cbesb.example;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.derby.tools.ij;
import org.apache.servicemix.jbi.container.JBIContainer;
import org.junit.Test;

/**
 * Runs the whole example in one test: an in-memory Derby database gets the runtime schema, a
 * temporary CBESB_HOME gets an inbox holding one XML file and one text file, and an embedded
 * container on its own MBean server takes the zips from the folder named by the example.zips
 * system property. One trigger of the inbox endpoint then sends both files, after which the outbox
 * and the error tables are checked.
 */
public class ExampleTest {

	@Test
	public void inboxFilesGoThroughTheEchoProvider() throws Exception {
		// With these settings the components reach jdbc:derby:memory:example;create=true, the same
		// in-memory database this test fills just below.
		System.setProperty("runtimedb.driver", "org.apache.derby.jdbc.EmbeddedDriver");
		System.setProperty("runtimedb.urlPrefix", "jdbc:derby:memory:");
		System.setProperty("runtimedb.database", "example;create=true");
		try (Connection db = DriverManager.getConnection("jdbc:derby:memory:example;create=true");
				InputStream ddl = getClass().getResourceAsStream("/runtimedb.sql")) {
			// The schema has to be loaded before any exchange runs, because the fault row queried
			// later is written into these tables.
			ij.runScript(db, ddl, "UTF-8", System.out, "UTF-8");
		}
		File home = Files.createTempDirectory("cbesb-home").toFile();
		// The assertions on example/inbox and example/outbox assume the endpoint's default folders
		// resolve under this temporary home.
		System.setProperty("CBESB_HOME", home.getPath());
		File inbox = new File(home, "example/inbox");
		inbox.mkdirs();
		Files.writeString(new File(inbox, "order.xml").toPath(), "<order id='7'/>");
		Files.writeString(new File(inbox, "note.txt").toPath(), "not XML");

		JBIContainer container = new JBIContainer();
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		container.setMBeanServer(server);
		container.setCreateJmxConnector(false);
		// Folder monitoring is off, so installing and deploying happen only through the
		// updateExternalArchive calls below.
		container.setMonitorInstallationDirectory(false);
		container.setMonitorDeploymentDirectory(false);
		container.setRootDir(new File(home, "servicemix/data").getPath());
		container.init();
		container.start();
		try {
			String zips = System.getProperty("example.zips");
			container.updateExternalArchive(new File(zips, "cbesb-example-installer.zip").getPath(), true);
			container.updateExternalArchive(new File(zips, "cbesb-example-sa.zip").getPath(), true);
			// If no extension MBean matches the pattern, next() throws and the test fails here.
			ObjectName extension = server.queryNames(new ObjectName("*:Name=cbesb-example,SubType=LifeCycleExtension,*"), null)
					.iterator().next();
			server.invoke(extension, "triggerEndpoint", new Object[] { "inbox" }, new String[] { String.class.getName() });

			// The inbox ends up empty because every sent file is deleted, including note.txt,
			// whose exchange faults.
			assertEquals(0, inbox.list().length);
			assertTrue(Files.readString(new File(home, "example/outbox/order.xml").toPath()).contains("<order id=\"7\"/>"));
			assertFalse(new File(home, "example/outbox/note.txt").exists());
			// A row appears only for a fault exchange that carries the property set by the UPOC
			// and has its in message stored as an attachment.
			try (Connection db = DriverManager.getConnection("jdbc:derby:memory:example");
					ResultSet rs = db.createStatement().executeQuery("SELECT E.EXCEPTIONTEXT, P.VALUE, A.CONTENT"
							+ " FROM ERRORDB E JOIN ERROREXCHANGEPROPERTY P ON P.EXCHANGEID = E.EXCHANGEID"
							+ " JOIN ERRORATTACHMENT A ON A.EXCHANGEID = E.EXCHANGEID"
							+ " WHERE P.NAME = 'cbesb.example.stampedBy' AND A.TYPE = 'in'")) {
				assertTrue(rs.next());
				assertTrue(rs.getString(1).contains("Record 0 is not XML"));
				assertEquals("the example's Groovy UPOC", rs.getString(2));
				assertEquals("not XML", new String(rs.getBytes(3), "UTF-8"));
				assertFalse(rs.next());
			}
		} finally {
			container.shutDown();
		}
	}
}
