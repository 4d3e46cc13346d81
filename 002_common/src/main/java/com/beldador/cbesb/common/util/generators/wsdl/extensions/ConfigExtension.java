/*
 * Models a component config element on a WSDL port: its qualified name, a required flag, its
 * attributes as Properties, and optional trx id, param and namespace child elements that
 * ConfigSerializer writes nested inside it.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.io.Serializable;
import java.util.Properties;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class ConfigExtension
	implements ExtensibilityElement, Serializable, AttributeFullElement {

	protected QName elementType;
	/**
	 * Defaults to TRUE, so the serializer writes the required attribute unless it is set to null.
	 */
	protected Boolean required = Boolean.TRUE;
	protected Properties attributes;
	protected TrxIdExtension trxId;
	protected ParamExtension param;
        protected NamespaceExtension namespace;

	private static final long serialVersionUID = 4648800428733268459L;

	/** WSDL4J's createExtension builds the element through this constructor when reading. */
	public ConfigExtension() {
		this.attributes = new Properties();
	}

	public ConfigExtension(QName elType, Properties attr) {
		this.elementType = elType;
		// The Properties object is kept as passed, not copied, so addAttribute and addAttributes
		// also change the caller's object.
		this.attributes = attr;
	}

	public QName getElementType() {
		return elementType;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setElementType(QName elType){
		elementType = elType;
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
		// Entries whose key already exists overwrite the old value.
		attributes.putAll(newAttributes);
	}

	public TrxIdExtension getTrxId() {
		return trxId;
	}

	public void setTrxId(TrxIdExtension addTrxId) {
		trxId = addTrxId;
	}
	
	public ParamExtension getParam() {
		return param;
	}

	public void setParam(ParamExtension addParam) {
		param = addParam;
	}

        public NamespaceExtension getNamespace(){
                return namespace;
        }
        public void setNamespace(NamespaceExtension addNamespace) {
                namespace = addNamespace;
        }
}
