/*
 * Writes a holiday calendar XML file from two holiday maps, one keyed by Date and one keyed by
 * already formatted strings, and then parses it back. Date keys are formatted with the chosen
 * pattern, so 2024-12-25 becomes 25.12.2024, while string keys are written as given. The expected
 * order puts the Date-keyed entry first.
 */
package com.beldador.cbesb.common.util.generators;

import static org.junit.Assert.assertEquals;

import com.beldador.cbesb.common.util.Dom;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HolidayXMLGeneratorTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesEachHolidayWithItsDateInTheChosenFormat() throws Exception {
		// The cal subfolder does not exist before write, so write creates it.
		HolidayXMLGenerator generator = new HolidayXMLGenerator(dir.getRoot().getPath() + "/cal", "holidays.xml");
		generator.setDateFormat("dd.MM.yyyy");
		HashMap<java.util.Date, String> dates = new HashMap<java.util.Date, String>();
		dates.put(new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-25"), "Christmas");
		generator.setHolidayListDateString(dates);
		HashMap<String, String> texts = new HashMap<String, String>();
		texts.put("01.01.2025", "New year");
		generator.setHolidayListStringString(texts);
		generator.write();

		Document doc = Dom.getBuilder().parse(new File(dir.getRoot(), "cal/holidays.xml"));
		assertEquals("holidaySchedule", doc.getDocumentElement().getLocalName());
		String[][] expected = { { "25.12.2024", "Christmas" }, { "01.01.2025", "New year" } };
		for (int i = 0; i < 2; i++) {
			// Lookups use the wildcard namespace, so the checks do not depend on which namespace
			// the generator writes.
			Element holiday = (Element) doc.getElementsByTagNameNS("*", "holiday").item(i);
			assertEquals(expected[i][0], holiday.getElementsByTagNameNS("*", "date").item(0).getTextContent());
			assertEquals(expected[i][1], holiday.getElementsByTagNameNS("*", "description").item(0).getTextContent());
		}
	}
}
