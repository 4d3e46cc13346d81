/*
 * Checks that the generated log4j list types survive a save and parse through a file, and that
 * they refuse bad input. The first test saves a list of two items, parses the file back and checks
 * each value it set, including that the second item, given only a name, has no file attribute.
 */
package com.beldador.cbesb.logging.x10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.xmlbeans.XmlException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4JListDocumentTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void savedListParsesBackWithItsItems() throws Exception {
		Log4JListDocument doc = Log4JListDocument.Factory.newInstance();
		Log4JListDocument.Log4JList list = doc.addNewLog4JList();
		ItemType console = list.addNewItem();
		console.setName("console");
		console.setFile("logs/console.log");
		console.setStringValue("INFO");
		list.addNewItem().setName("audit");
		File file = dir.newFile("log4jlist.xml");
		doc.save(file);

		ItemType[] items = Log4JListDocument.Factory.parse(file).getLog4JList().getItemArray();
		assertEquals(2, items.length);
		assertEquals("console", items[0].getName());
		assertEquals("logs/console.log", items[0].getFile());
		assertEquals("INFO", items[0].getStringValue());
		assertEquals("audit", items[1].getName());
		assertFalse(items[1].isSetFile());
	}

	@Test
	public void malformedOrForeignDocumentsAreRefused() {
		String ns = " xmlns=\"http://cbesb.beldador.com/logging/1.0\"";
		// The first input breaks off inside an open item, so it is not well-formed; the second is
		// well-formed but its root is not log4jList, so the typed factory must refuse both.
		for (String xml : new String[] { "<log4jList" + ns + "><item name=\"a\">", "<other" + ns + "/>" }) {
			try {
				Log4JListDocument.Factory.parse(xml);
				fail("accepted " + xml);
			} catch (XmlException expected) {
			}
		}
	}
}
