/*
 * Builds the Sequencer provider WSDL. setComponentProperty names the file from componentType and
 * creates a sequencer-namespaced config element with the provider role and the in-out default MEP.
 * The config also points at ServiceList.xml, the file SequencerServiceListDOMXmlGenerator writes.
 * It then registers an operation and attaches config to the inherited port element, and getFileOut
 * depends on the fileName set there.
 */
package com.beldador.cbesb.common.util.generators;

import java.util.Properties;

import org.jdom.Element;
import org.jdom.Namespace;

public class SequencerComponentDOMWsdlXMLGenerator extends
		AbstractComponentDOMWsdlXMLGenerator {
	protected final String ROLE = "role";
	protected final String PROVIDER = "provider";
	protected final String DefaultMEP = "defaultMep";
	protected final String IN_OUT = "in-out";	
	
	protected Element config;

	public SequencerComponentDOMWsdlXMLGenerator(String path) {
		super(path);

	}

	@Override
	protected String getFileOut() {
		if (filePath.endsWith("/")) {
			return filePath + fileName;
		} else {
			return filePath + "/" + fileName;
		}
	}

	@Override
	public void setComponentProperty(Properties properties, String role,
			String componentType, String endPointName,String saName, String componentName) {
		// For example, componentType "sequencer" gives "sequencerprovider.wsdl".
		fileName = componentType + PROVIDER + ".wsdl";
		config = jdomFactory.element("config");
		config.setNamespace(Namespace.getNamespace("sequencer", "sequencer"));

		config.setAttribute(jdomFactory.attribute(ROLE, PROVIDER));
		config.setAttribute(jdomFactory.attribute(DefaultMEP, IN_OUT));
		config.setAttribute(jdomFactory.attribute("serviceList", "ServiceList.xml"));
		
		// true is always passed here, whatever the properties hold.
		setOperation(saName+"_"+componentName,true);
		portElement.addContent(config);

	}

}
