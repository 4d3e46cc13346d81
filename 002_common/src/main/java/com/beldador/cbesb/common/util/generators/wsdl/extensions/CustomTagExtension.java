/*
 * An element on a WSDL port whose local name is chosen by the component (file input, email
 * consumer, ...), holding the endpoint's settings as attributes.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class CustomTagExtension extends AttributeExtension {

	private static final long serialVersionUID = 1L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public CustomTagExtension() {
	}

	public CustomTagExtension(QName elType) {
		super(elType);
	}
}
