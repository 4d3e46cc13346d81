/*
 * The connector destination element of a WSDL port: the service (and endpoint) that the port's
 * exchanges are sent on to, held as attributes such as service-name.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class ConnectorExtension extends AttributeExtension {

	private static final long serialVersionUID = 1L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public ConnectorExtension() {
	}

	public ConnectorExtension(QName elType) {
		super(elType);
	}
}
