/*
 * Models a component config element on a WSDL port: its qualified name, a required flag, its
 * attributes as Properties, and optional trx id, param and namespace child elements that
 * ConfigSerializer writes nested inside it.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.util.Properties;

import javax.xml.namespace.QName;

public class ConfigExtension extends AttributeExtension {

	protected TrxIdExtension trxId;
	protected ParamExtension param;
        protected NamespaceExtension namespace;

	private static final long serialVersionUID = 4648800428733268459L;

	public ConfigExtension(QName elType, Properties attr) {
		super(elType);
		// Defaults to TRUE, so the serializer writes the required attribute unless it is set to
		// null.
		this.required = Boolean.TRUE;
		// The Properties object is kept as passed, not copied, so addAttribute and addAttributes
		// also change the caller's object.
		this.attributes = attr;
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
