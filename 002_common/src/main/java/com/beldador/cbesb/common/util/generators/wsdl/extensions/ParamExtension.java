/*
 * The param elements nested in a script config element; its attributes map each param name to
 * its value.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class ParamExtension extends AttributeExtension {

	private static final long serialVersionUID = 1L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public ParamExtension() {
	}

	public ParamExtension(QName elType) {
		super(elType);
	}
}
