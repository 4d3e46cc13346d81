/*
 * An extension element of a WSDL document held as its qualified name, a required flag (unset by
 * default) and its attributes; each element kind is a subclass, so that WSDL4J maps one class to
 * each element.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.io.Serializable;
import java.util.Properties;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public abstract class AttributeExtension
	implements ExtensibilityElement, Serializable, AttributeFullElement {

	private static final long serialVersionUID = 1L;

	protected QName elementType;
	protected Boolean required;
	protected Properties attributes = new Properties();

	protected AttributeExtension() {
	}

	protected AttributeExtension(QName elType) {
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
