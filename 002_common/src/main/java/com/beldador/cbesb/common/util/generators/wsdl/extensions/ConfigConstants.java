/*
 * Holds the element names and builds the qualified names for the component config and binding
 * elements.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class ConfigConstants {
	public static final String NS_URI =
		"http://cbesb.beldador.com/wsdl/-ComponentType-/1.0";

	public static final String ELEM_CONFIG = "config";

	public static final String ELEM_BINDING = "binding";

	public static QName Q_ELEM_CONFIG(String thisComponent, String prefix, String componentURI) {
		return new QName(componentURI, ELEM_CONFIG, prefix);
	}

	public static String URI_ELEM_CONFIG(String thisComponent) {
		// Substitutes the component type for the -ComponentType- placeholder, so File yields a URI
		// ending in /wsdl/File/1.0.
		return NS_URI.replaceAll("-ComponentType-", thisComponent);
	}
	
	public static QName Q_ELEM_BINDING(String thisComponent, String prefix, String componentURI) {
		return new QName(componentURI, ELEM_BINDING, prefix);
	}
}
