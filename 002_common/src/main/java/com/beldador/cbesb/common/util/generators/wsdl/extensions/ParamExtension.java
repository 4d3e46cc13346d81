/*
 * The param elements nested in a script config element; its attributes map each param name to
 * its value.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.io.Serializable;
import java.util.Properties;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class ParamExtension
	implements ExtensibilityElement, Serializable, AttributeFullElement {

	private static final long serialVersionUID = 1L;

	protected QName elementType;
	protected Boolean required;
	protected Properties attributes = new Properties();

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public ParamExtension() {
	}

	public ParamExtension(QName elType) {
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
