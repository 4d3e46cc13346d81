/*
 * Builds a JDOM document for a JDBC driver definition: a namespaced jdbc_driver root holding name,
 * className, urlTemplate and a jars list with one jar element per jar file. The base generator is
 * given the output path. buildDocumentStructure creates the empty elements, and the constructor
 * then fills them from a DriverModel, so those elements must exist before the constructor body
 * runs.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.etl.model.DriverModel;
import com.beldador.cbesb.common.util.generators.AbstractDOMGenerator;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 
 * This generator creates the driver file for esb connections. It allows the use
 * of multiple jar files for a single driver.
 */

public class DriverFileGenerator extends AbstractDOMGenerator {

	/**
	 * Element names shared with DriverFileReader, which looks children up by these same constants.
	 */
	public static final String JDBC_DRIVER = "jdbc_driver";
	public static final String NAME = "name";
	public static final String URL_TEMPLATE = "urlTemplate";
	public static final String CLASS_NAME = "className";
	public static final String JARS = "jars";
	public static final String JAR = "jar";

	public static final Namespace JDBC_DRIVER_NAMESPACE = Namespace.getNamespace("http://cbesb.beldador.com/jdbc/driver/1.0");

	private Element name;
	private Element urlTemplate;
	private Element className;
	private Element jars;
	String fileName = "";

	public DriverFileGenerator(DriverModel model, String path) {
		super(path);
		name.addContent(model.getName());
		urlTemplate.addContent(model.getURL());
		className.addContent(model.getClassName());
		for (String jar : model.getJarFileList()) {
			// One jar element per entry, in the model's list order.
			Element jarElement = jdomFactory.element(DriverFileGenerator.JAR);
			jarElement.addContent(jar);
			jars.addContent(jarElement);
		}
		fileName = model.getFileName();
	}

	@Override
	protected void buildDocumentStructure() {
		// Only the root is created in the driver namespace; the children are added as className
		// before urlTemplate, and that is their order in the output.
		rootElement = jdomFactory.element(JDBC_DRIVER, JDBC_DRIVER_NAMESPACE);
		name = jdomFactory.element(NAME);
		urlTemplate = jdomFactory.element(URL_TEMPLATE);
		className = jdomFactory.element(CLASS_NAME);
		jars = jdomFactory.element(JARS);
		rootElement.addContent(name);
		rootElement.addContent(className);
		rootElement.addContent(urlTemplate);
		rootElement.addContent(jars);
	}

	@Override
	protected String getFileOut() {
		// Output goes to the path given to the constructor; the model's file name is kept apart in
		// fileName.
		return filePath;
	}
}
