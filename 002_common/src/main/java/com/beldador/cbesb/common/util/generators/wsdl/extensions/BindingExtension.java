/*
 * The component binding element of a WSDL binding: its qualified name, a required flag and its attributes.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.util.Properties;

import javax.xml.namespace.QName;

public class BindingExtension extends AttributeExtension {

	private static final long serialVersionUID = 1L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public BindingExtension() {
	}

	public BindingExtension(QName elType) {
		super(elType);
	}

	public void setAttributes(Properties attr) {
		attributes = attr;
	}
}
