/*
 * Writes a ConnectionModel as a jdbc_connection XML document in the 1.1 namespace, with name,
 * driver, url, user and password children. ConnectionFileReader and the version convertor match
 * against these same tag and namespace constants. buildDocumentStructure creates the empty
 * elements and the constructor fills them from the model, and the output location is the path
 * handed to the superclass.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.runtime.CbesbException;
import com.beldador.cbesb.common.util.etl.model.ConnectionModel;
import com.beldador.cbesb.common.util.etl.util.SystemUnavailableException;
import com.beldador.cbesb.common.util.generators.AbstractDOMGenerator;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This is a helper class for creating jdbc connection files
 */

public class ConnectionFileGenerator extends AbstractDOMGenerator {

	public static final String JDBC_CONNECTION = "jdbc_connection";

	public static final String NAME = "name";

	public static final String DRIVER = "driver";

	public static final String URL = "url";

	public static final String USER = "user";

	public static final String PASSWORD = "password";

	public static final Namespace JDBC_CONNECTION_NAMESPACE = Namespace
			.getNamespace("http://cbesb.beldador.com/jdbc/connection/1.1");
	
	public static final Namespace JDBC_CONNECTION_NAMESPACE_10 = Namespace
	.getNamespace("http://cbesb.beldador.com/jdbc/connection/1.0");

	/**
	 * These fields have no initializer, because one would run after super(path) returns and
	 * discard any element assigned before then.
	 */
	private Element name;

	private Element url;

	private Element driver;

	private Element user;

	private Element password;

	String fileName = "";

	public ConnectionFileGenerator(ConnectionModel model, String path)
			throws SystemUnavailableException, CbesbException {
		super(path);
		// The elements must already exist here, so buildDocumentStructure, the only code that
		// creates them, has to have run by the end of super(path).
		name.addContent(model.getName());
		url.addContent(model.getURL());
		driver.addContent(model.getDriverModelFile());
		user.addContent(model.getUser());
		password.addContent(model.getPassword());
		fileName = model.getFileName();
	}

	@Override
	protected void buildDocumentStructure() {
		rootElement = jdomFactory.element(JDBC_CONNECTION,
				JDBC_CONNECTION_NAMESPACE);
		name = jdomFactory.element(NAME);
		driver = jdomFactory.element(DRIVER);
		user = jdomFactory.element(USER);
		password = jdomFactory.element(PASSWORD);
		url = jdomFactory.element(URL);
		rootElement.addContent(name);
		rootElement.addContent(driver);
		rootElement.addContent(url);
		rootElement.addContent(user);
		rootElement.addContent(password);
	}

	@Override
	protected String getFileOut() {
		return this.filePath;
	}
}
