/*
 * The namespaces element nested in a CBR config element; its attributes map each prefix to the
 * namespace url that the routing expressions use.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class NamespaceExtension extends AttributeExtension {

	private static final long serialVersionUID = 1L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public NamespaceExtension() {
	}

	public NamespaceExtension(QName elType) {
		super(elType);
	}
}
