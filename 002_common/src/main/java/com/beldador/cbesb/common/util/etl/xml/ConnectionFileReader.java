/*
 * Loads a jdbc_connection file into a ConnectionModel. getConnection resolves built-in macros in
 * the file name against the service assembly name and turns the result into a full definition
 * path. It lets ConnectionFileVersionConvertor upgrade a 1.0 file in place, then parses the file
 * with external entities disabled and passes the document to modelExtract. modelExtract requires
 * all five children in the 1.1 namespace and loads the driver model through DriverFileReader when
 * the driver is named. Every failure reaches the caller as UnsupportedFormatException.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.etl.model.ConnectionModel;
import com.beldador.cbesb.common.util.etl.util.SystemUnavailableException;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ConnectionFileReader {

	public static ConnectionModel getConnection(String fileName, String saName)
			throws UnsupportedFormatException,SystemUnavailableException {

		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			ConnectionModel model = new ConnectionModel();

			model.setFileName(fileName);

			// A null or empty name is not an error: the caller gets an otherwise blank model
			// carrying that same file name.
			if (fileName == null || "".equals(fileName)) {
				return model;
			}

			String filePath = EsbPathHelper.getFullPathForDef(MacroUtil
					.resolveBuiltinMacro(fileName, saName));
			
			// convert old 1.0 connection files to the current format
			ConnectionFileVersionConvertor.convert(filePath, saName);

			Document doc = builder.build(filePath);

			model = modelExtract(doc, saName);
			// modelExtract builds a fresh model, so the unresolved file name set earlier has to be
			// copied onto it again.
			model.setFileName(fileName);

			return model;

		} catch (JDOMException e) {
			throw new UnsupportedFormatException(fileName
					+ " is not valid. \n " + e.getMessage(), e);
		} catch (Exception e) {
			throw new UnsupportedFormatException("Could not process "
					+ fileName + "because: " + e.getMessage(), e);
		}
	}

	private static ConnectionModel modelExtract(Document doc, String saName)
			throws UnsupportedFormatException, SystemUnavailableException {
		ConnectionModel model = new ConnectionModel();

		Element rootElement = doc.getRootElement();

		// Only the local name is compared; the root's namespace is not checked here.
		if (!ConnectionFileGenerator.JDBC_CONNECTION.equals(rootElement
				.getName())) {
			throw new UnsupportedFormatException("Root Node incorect. "
					+ "Expected " + ConnectionFileGenerator.JDBC_CONNECTION);
		}

		Element name = rootElement.getChild(ConnectionFileGenerator.NAME,
				ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
		if (name != null) {
			model.setName(name.getText());
		} else {
			throw new UnsupportedFormatException("Child Node incorect. "
					+ "Expected " + ConnectionFileGenerator.JDBC_CONNECTION
					+ "/" + ConnectionFileGenerator.NAME + ".\n");
		}

		Element driver = rootElement.getChild(ConnectionFileGenerator.DRIVER,
				ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
		if (driver != null) {
			model.setDriverModelFile(driver.getText());
			// Empty driver text keeps the file reference but leaves the driver model unset, so
			// DriverFileReader is skipped.
			if (!"".equals(driver.getText()))
				model.setDriverModel(DriverFileReader.getDriver(driver
						.getText(), saName));
		} else {
			throw new UnsupportedFormatException("Child Node incorect. "
					+ "Expected " + ConnectionFileGenerator.JDBC_CONNECTION
					+ "/" + ConnectionFileGenerator.DRIVER + ".\n");
		}

		Element url = rootElement.getChild(ConnectionFileGenerator.URL,
				ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
		if (url != null) {
			model.setURL(url.getText());
		} else {
			throw new UnsupportedFormatException("Child Node incorect. "
					+ "Expected " + ConnectionFileGenerator.JDBC_CONNECTION
					+ "/" + ConnectionFileGenerator.URL + ".\n");
		}

		Element user = rootElement.getChild(ConnectionFileGenerator.USER,
				ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
		if (user != null) {
			model.setUser(user.getText());
		} else {
			throw new UnsupportedFormatException("Child Node incorect. "
					+ "Expected " + ConnectionFileGenerator.JDBC_CONNECTION
					+ "/" + ConnectionFileGenerator.USER + ".\n");
		}

		Element passwd = rootElement.getChild(ConnectionFileGenerator.PASSWORD,
				ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
		if (passwd != null) {
			model.setPassword(passwd.getText());
		} else {
			throw new UnsupportedFormatException("Child Node incorect. "
					+ "Expected " + ConnectionFileGenerator.JDBC_CONNECTION
					+ "/" + ConnectionFileGenerator.PASSWORD + ".\n");
		}

		return model;
	}
}
