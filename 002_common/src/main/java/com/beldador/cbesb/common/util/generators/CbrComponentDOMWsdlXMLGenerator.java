/*
 * Builds the provider-side WSDL configuration for the CBR component. setComponentProperty creates
 * a cbr-namespaced config element that carries the provider role, the default MEP and the
 * routing-rules file name, and copies the component's provider properties onto it. It then picks
 * the operation style from cbr.provider.defaultMep, nests a trxId element filled by writeTrxId,
 * and appends config to the inherited port element. fileName is assigned inside
 * setComponentProperty, so getFileOut only names the right file after that call.
 */
package com.beldador.cbesb.common.util.generators;

import java.util.Enumeration;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.Namespace;

public class CbrComponentDOMWsdlXMLGenerator extends
		AbstractComponentDOMWsdlXMLGenerator {

	protected final static String ROLE_A = "role";
	protected final static String PROVIDER = "provider";
	protected final static String DEFAULT_MEP_A = "defaultMep";
	protected final static String IN_OUT = "in-out";

	// root key
	protected final static String TRIDROOT = "cbr.wsdl.";

	protected Element config;
	protected Element trxId;

	public CbrComponentDOMWsdlXMLGenerator(String path) {
		super(path);

	}

	@Override
	protected String getFileOut() {
		// A separator is added only when filePath lacks a trailing slash, so both "out" and "out/"
		// give "out/cbrprovider.wsdl".
		if (filePath.endsWith("/")) {
			return filePath + fileName;
		} else {
			return filePath + "/" + fileName;
		}
	}


	/**
	 * Sets a type attribute from cbr.trxId.type, then copies every property whose key starts with
	 * "cbr.wsdl.<type>." as an attribute named by the rest of the key; for example, type "xpath"
	 * and key "cbr.wsdl.xpath.expr" give attribute expr.
	 */
	protected void writeTrxId(Element tag, Properties settings) {
		String rootMatch = TRIDROOT + settings.getProperty("cbr.trxId.type" ) + "."; 
		Enumeration e = settings.propertyNames();
		tag.setAttribute(jdomFactory.attribute("type", settings.getProperty("cbr.trxId.type")));
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			// indexOf equal to 0 means the key starts with rootMatch, and because rootMatch ends
			// with a dot the sub-key never starts with one.
			if (key.indexOf(rootMatch)==0 ) {
				String subKey = key.substring(rootMatch.length());
				String value = settings.getProperty(key);
				tag.setAttribute(subKey, value);
			}
		}
	}


	@Override
	public void setComponentProperty(Properties componentProperties,
			String role, String componentType, String endPointName, String saName, String componentName) {
		
		// This is the same "<saName>_<endpointName>.xml" name that
		// CbrRoutesXMLGenerator.getFileOut writes the rules to.
		String routingRulesfileName = saName + "_" +  endPointName + ".xml";
		
		fileName = "cbrprovider.wsdl";

		config = jdomFactory.element("config");
		trxId = jdomFactory.element("trxId");
		config.setNamespace(Namespace.getNamespace("cbr", "cbr"));

		config.setAttribute(jdomFactory.attribute(ROLE_A, PROVIDER));
		config.setAttribute(jdomFactory.attribute(DEFAULT_MEP_A, IN_OUT));
		config.setAttribute(jdomFactory.attribute("routingRules", routingRulesfileName));
		
		// copy the provider settings of the component as tag attributes
		setTagAttributes(config, componentType + "." + PROVIDER,
				componentProperties);

        // "in-only" passes false and "in-out" passes true to setOperation, and a missing value
        // also passes false; any other value skips setOperation entirely.
        if (componentProperties.get("cbr.provider.defaultMep")!=null){
			if (componentProperties.get("cbr.provider.defaultMep").equals("in-only"))
				setOperation(saName+"_"+componentName,false);
			else if (componentProperties.get("cbr.provider.defaultMep").equals("in-out"))
				setOperation(saName+"_"+componentName,true);
		} else
			setOperation(saName+"_"+componentName,false);
        
        // trxId is filled before it is nested under config, and config is attached to portElement
        // last.
        writeTrxId(trxId, componentProperties);
        config.addContent(trxId);
		
		portElement.addContent(config);

	}

}
