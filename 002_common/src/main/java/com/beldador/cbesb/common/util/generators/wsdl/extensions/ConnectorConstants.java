/*
 * Holds the element name, prefix and attribute names for the connector destination WSDL extension,
 * and builds its QName for whatever namespace URI the caller passes in, either with or without a
 * prefix.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class ConnectorConstants {

	// connector destination element

	public static final String NS_URI_CBESB = "http://cbesb.beldador.com/wsdl/cbesb/1.0";

	public static final String ELEM_CONNECTOR_DESTINATION = "connectorDestination";

	/**
	 * The caller supplies the namespace URI, the local part is fixed and the prefix comes from
	 * ELEM_CONNECTOR_DESTINATION_PREFIX.
	 */
	public static final QName Q_ELEM_CONNECTOR_DESTINATION(String name) {
		return new QName(name, ELEM_CONNECTOR_DESTINATION, ELEM_CONNECTOR_DESTINATION_PREFIX);
	}

	public static final String ELEM_CONNECTOR_DESTINATION_PREFIX = "cbesb";

	public static final QName Q_ELEM_CONNECTOR_DESTINATION_NOPREFIX(String name) {
		return new QName(name, ELEM_CONNECTOR_DESTINATION);
	}

	public static final String SERVICE_NAME_ATTR = "service-name";

	public static final String ENDPOINT_NAME_ATTR = "endpoint-name";

	public static String NS_URI_NS2 = "";

}
