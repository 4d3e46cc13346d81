/*
 * Upgrades an XML database file in place from version "1.0" to "1.1". convert reads the root
 * element's version attribute through getVersion and calls convert10to11 only when that value is
 * "1.0". convert10to11 first copies the file into a "bak" folder beside it. It then sets the
 * version to "1.1", encrypts every PASSWORD column of ConsoleUser rows and renames the map_*
 * columns of GlobalVariables rows to their upper-case forms without the underscore. Finally it
 * rewrites the file as pretty-printed XML. A file at any other version, or with no version
 * attribute, is left untouched and still counts as a success.
 */
package com.beldador.cbesb.common.util.db.version;

import com.beldador.cbesb.common.util.FileUtil;
import com.beldador.cbesb.common.util.PasswordUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class VersionConversion {
	// version 1.0 is middle versions or should be called pre-version 1.0
	public static final String VERSION_1_0 = "1.0";
	public static final String VERSION_1_1 = "1.1";

	// Converts a version 1.0 db file to version 1.1; returns false if the conversion failed
	public static boolean convert(String xmlPathFile) throws IOException, Exception {
		// Starts true so that a file needing no conversion is reported as a success.
		boolean result = true;

		String version = getVersion(xmlPathFile);

		if (VERSION_1_0.equals(version)) {
			result = convert10to11(xmlPathFile);
			version = getVersion(xmlPathFile);
		}

		return result;
	}

	/**
	 * Parses the whole file and returns the root's version attribute, or null when the root has
	 * none; parse and read failures go to the caller.
	 */
	public static String getVersion(String xmlPathFile) throws Exception, IOException {
		SAXBuilder sb = new SAXBuilder();
		// do not resolve external entities
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = sb.build(xmlPathFile);

		// get root element
		Element root = doc.getRootElement();
		return root.getAttributeValue("version");
	}

	// Need encrypt password here
	private static boolean convert10to11(String xmlPathFile) {
		String path = "";
		String xmlFile = "";

		File file = new File(xmlPathFile);
		
		path = file.getParent();
		xmlFile = file.getName();

		// Backup db first, in case here has problem
		String bakPath = path + File.separator + "bak";

		try {
			File newFolder = new File(bakPath);
			if (!newFolder.exists())
				newFolder.mkdirs();

			// The backup keeps the original file name, so a later conversion of a file with the
			// same name overwrites it; if the copy throws, the stack trace is printed and the
			// conversion still goes ahead.
			FileUtil.copy(xmlPathFile, bakPath + File.separator + xmlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		SAXBuilder sb = new SAXBuilder();
		// do not resolve external entities
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;

		try {
			doc = sb.build(xmlPathFile);

			// get root element
			Element root = doc.getRootElement();
			
			//change db version
			root.setAttribute("version", VERSION_1_1);

			// get table list
			List tables = root.getChildren();
			for (int i = 0; i < tables.size(); i++) {
				Element table = (Element) tables.get(i);

				// get table "consoleUser"
				if ("ConsoleUser".equalsIgnoreCase(table.getName())) {

					// get row list of consoleUser
					List rows = table.getChildren();

					for (int j = 0; j < rows.size(); j++) {
						Element row = (Element) rows.get(j);

						// get column
						List cols = row.getChildren();

						for (int k = 0; k < cols.size(); k++) {
							Element col = (Element) cols.get(k);

							if (col.getName().equalsIgnoreCase("PASSWORD")) {
								String pwdString = col.getText();
								pwdString = PasswordUtil.encryptPassword(pwdString);
								col.setText(pwdString);
							}
						}
					}
				}

				if ("GlobalVariables".equalsIgnoreCase(table.getName())) {
					List rows = table.getChildren();

					for (int j = 0; j < rows.size(); j++) {
						Element row = (Element) rows.get(j);

						// get column
						List cols = row.getChildren();

						for (int k = 0; k < cols.size(); k++) {
							Element col = (Element) cols.get(k);

							// Each check uses the column's current name, so "map_key" becomes
							// "MAPKEY" and none of the later checks match it again.
							if (col.getName().equalsIgnoreCase("map_key"))
								col.setName("MAPKEY");

							if (col.getName().equalsIgnoreCase("map_type"))
								col.setName("MAPTYPE");

							if (col.getName().equalsIgnoreCase("map_value"))
								col.setName("MAPVALUE");

							if (col.getName().equalsIgnoreCase("map_aux"))
								col.setName("MAPAUX");
						}
					}
				}
			}

			// The whole modified document overwrites the source file; only the copy in "bak" keeps
			// the old content.
			XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));

			File outFile = new File(xmlPathFile);
			Writer writer = new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8");

			try {
				xmlOut.output(doc, writer);
			} finally {
				writer.close();
			}

		} catch (JDOMException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
