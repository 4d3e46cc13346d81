/*
 * Loads a JDBC driver definition file into a DriverModel. getDriver resolves built-in macros in
 * the file name against the script name, turns the result into a full path, and parses it with
 * JDOM. modelExtract then requires a jdbc_driver root with name, className, urlTemplate and jars
 * children, and collects each jar. Every failure reaches the caller as an
 * UnsupportedFormatException, and the returned model keeps the unresolved file name the caller
 * passed.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.etl.model.DriverModel;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 
 * This class parses the driver XML file using JDOM and returns an object which
 * represents the file.
 */
@SuppressWarnings("unchecked")
public class DriverFileReader {

	/**
	 * Reads a driver file from the filename passed and constructs a
	 * DriverModel
	 * 
	 * @param sDriverFileName
	 *            the name of the file to be read
	 * @throws UnsupportedFormatException
	 */
	public static DriverModel getDriver(String sDriverFileName, String scriptName) throws UnsupportedFormatException {
		SAXBuilder builder = new SAXBuilder();
		DriverModel model;
		try {
			model = new DriverModel();
			model.setFileName(sDriverFileName);
			// Macros are resolved only to find the file; the name stored on the model stays as
			// given.
			Document doc = builder.build(EsbPathHelper
					.getFullPathForDef(MacroUtil.resolveBuiltinMacro(sDriverFileName, scriptName)));
			model = modelExtract(doc);
			// modelExtract returns a new model, so the file name is set again here.
			model.setFileName(sDriverFileName);

			return model;

		} catch (JDOMException e) {
			// Parse errors are reported as an invalid file; the next catch wraps everything else,
			// including the UnsupportedFormatException from modelExtract, whose message then gets
			// a second prefix.
			throw new UnsupportedFormatException(sDriverFileName + " is not valid.\n" + e.getMessage(), e);
		} catch (Exception e) {
			throw new UnsupportedFormatException("Could not process " + sDriverFileName + " because " + e.getMessage(), e);
		}

	}

	private static DriverModel modelExtract(Document doc) throws UnsupportedFormatException {
		DriverModel model = new DriverModel();
		Element rootElement = doc.getRootElement();
		// The root is matched by local name only, but children are looked up in the driver
		// namespace, so children outside it count as missing.
		if (rootElement.getName().equals(DriverFileGenerator.JDBC_DRIVER)) {
			Element name = rootElement.getChild(DriverFileGenerator.NAME, DriverFileGenerator.JDBC_DRIVER_NAMESPACE);
			if (name != null) {
				model.setName(name.getText());
			} else
				throw new UnsupportedFormatException("Child Node incorect. Expected " + DriverFileGenerator.JDBC_DRIVER + "/"
						+ DriverFileGenerator.NAME);
			Element className = rootElement.getChild(DriverFileGenerator.CLASS_NAME, DriverFileGenerator.JDBC_DRIVER_NAMESPACE);

			if (className != null) {
				model.setClassName(className.getText());
			} else
				throw new UnsupportedFormatException("Child Node incorect. Expected " + DriverFileGenerator.JDBC_DRIVER + "/"
						+ DriverFileGenerator.CLASS_NAME);
			Element url = rootElement.getChild(DriverFileGenerator.URL_TEMPLATE, DriverFileGenerator.JDBC_DRIVER_NAMESPACE);

			if (url != null) {
				model.setURL(url.getText());
			} else
				throw new UnsupportedFormatException("Child Node incorect. Expected " + DriverFileGenerator.JDBC_DRIVER + "/"
						+ DriverFileGenerator.URL_TEMPLATE);
			
			// The jars element is required, but an empty one is accepted and gives a model with no
			// jars.
			Element jarsElement = rootElement.getChild(DriverFileGenerator.JARS, DriverFileGenerator.JDBC_DRIVER_NAMESPACE);
			if (jarsElement != null) {
				for (Object jar : jarsElement.getChildren()) {
					if (jar instanceof Element) {
						Element jarElement = (Element) jar;
						// A child of jars with any other name rejects the whole file rather than
						// being skipped.
						if (jarElement.getName().equals(DriverFileGenerator.JAR)) {
							model.addJar(jarElement.getText());
						} else {
							throw new UnsupportedFormatException("Child Node incorect. Expected " + DriverFileGenerator.JDBC_DRIVER
									+ "/" + DriverFileGenerator.JARS + "/" + DriverFileGenerator.JAR + ".\n");
						}
					} else {
						throw new UnsupportedFormatException("Type cast exception" + DriverFileGenerator.JDBC_DRIVER + "/"
								+ DriverFileGenerator.JARS + "does not contain JAR elements.");
					}
				}
			} else {
				throw new UnsupportedFormatException("Child Node incorect. Expected " + DriverFileGenerator.JDBC_DRIVER + "/"
						+ DriverFileGenerator.JARS);
			}

		} else {
			throw new UnsupportedFormatException("Root Node incorect. Expected " + DriverFileGenerator.JDBC_DRIVER);
		}

		return model;
	}

}
