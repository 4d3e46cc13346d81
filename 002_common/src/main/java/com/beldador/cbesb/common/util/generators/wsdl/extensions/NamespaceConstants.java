/*
 * Names the namespaces container element and its child namespace element with prefix and url
 * attributes, and gives the shared namespace as prefixed and unprefixed QNames.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class NamespaceConstants {
	
	public static final String ELEM_NAMESPACES = "namespaces";

	public static final String ELEM_NAMESPACE = "namespace";

	public static final String PREFIX_ATTR = "prefix";

	public static final String URL_ATTR = "url";
	
	public static final String NS_URI_CBR="http://cbesb.beldador.com/wsdl/cbr/1.0";

	/**
	 * Both QNames use the container element name, not the child name.
	 */
	public static final QName Q_ELEM_NAMESPACE= new QName(NS_URI_CBR, ELEM_NAMESPACES, "cbr");

	public static final QName Q_ELEM_NAMESPACE_NOPREFIX=
		new QName(NS_URI_CBR, ELEM_NAMESPACES);


}
