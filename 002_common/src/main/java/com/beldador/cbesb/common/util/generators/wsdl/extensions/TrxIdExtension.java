/*
 * The trxId element nested in a CBR config element: how a message's transaction id is found
 * (type plus the settings of that type) as attributes.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.io.Serializable;
import java.util.Properties;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class TrxIdExtension
	implements ExtensibilityElement, Serializable, AttributeFullElement {

	private static final long serialVersionUID = 1L;

	protected QName elementType;
	protected Boolean required;
	protected Properties attributes = new Properties();

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public TrxIdExtension() {
	}

	public TrxIdExtension(QName elType) {
		this.elementType = elType;
	}

	public QName getElementType() {
		return elementType;
	}

	public void setElementType(QName elType) {
		elementType = elType;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean req) {
		required = req;
	}

	public Properties getAttributes() {
		return attributes;
	}

	public void addAttribute(String name, String value) {
		attributes.setProperty(name, value);
	}

	public void addAttributes(Properties newAttributes) {
		attributes.putAll(newAttributes);
	}
}
