/*
 * The trxId element nested in a CBR config element: how a message's transaction id is found
 * (type plus the settings of that type) as attributes.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class TrxIdExtension extends AttributeExtension {

	private static final long serialVersionUID = 1L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public TrxIdExtension() {
	}

	public TrxIdExtension(QName elType) {
		super(elType);
	}
}
