/*
 * Reads and writes the component config element on a WSDL port. marshall prints the tag using the
 * prefix the Definition maps to its namespace, then its attributes and the required flag, and then
 * either nests child elements or closes the tag. unmarshall creates a ConfigExtension through the
 * registry and merges the DOM element's attributes into it.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigSerializer
	implements ExtensionSerializer, ExtensionDeserializer, Serializable
{
	private static final long serialVersionUID = 9176371648303572783L;

	//  SERIALIZE
	public void marshall(Class parentType, QName elementType,
		ExtensibilityElement extension,
		PrintWriter pw,
		Definition def,
		ExtensionRegistry extReg) throws WSDLException {

		ConfigExtension config = (ConfigExtension)extension;

		// A null extension prints nothing.
		if (config != null) {
			String tagName = DOMUtils.getQualifiedValue(config.getElementType()
					.getNamespaceURI(), ConfigConstants.ELEM_CONFIG, def);
			pw.print("      <" + tagName);

			Iterator iter = config.getAttributes().keySet().iterator();
			while (iter.hasNext()) {
				String attrName = (String)iter.next();
				DOMUtils.printAttribute(attrName, config.getAttributes()
					.getProperty(attrName), pw);
			}

			Boolean required = config.getRequired();
			if (required != null) {
				DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED,
					required.toString(), def, pw);
			}

			// A trx id takes precedence: when it is present a param is not written, and the
			// namespace child is written only alongside a trx id. Without either child the tag
			// closes itself.
			if (config.getTrxId() != null) {
				pw.println(">");
				TrxIdSerializer trxIdSerializer = new TrxIdSerializer();
				// Child serializers are created directly rather than looked up in extReg, and the
				// NOPREFIX names are passed as their element types.
				trxIdSerializer.marshall(ConfigExtension.class, TrxIdConstants.Q_ELEM_TRX_ID_NOPREFIX,
					config.getTrxId(), pw, def, extReg);

				if (config.getNamespace() != null) {
					NamespaceSerializer namespaceSerializer = new NamespaceSerializer();
					namespaceSerializer.marshall(ConfigExtension.class, NamespaceConstants.Q_ELEM_NAMESPACE_NOPREFIX,
							config.getNamespace(), pw, def, extReg);
				}

				// The closing tag reuses tagName, so it carries the same prefix as the opening
				// tag.
				pw.println("</" + tagName + ">");
			}
		        else if (config.getParam() != null) {
                                pw.println(">");
                                ParamSerializer paramSerializer = new ParamSerializer();
                                paramSerializer.marshall(ConfigExtension.class,ParamConstants.Q_ELEM_PARAM_NOPREFIX,
                                        config.getParam(),pw,def,extReg);
                                pw.println("</" + tagName + ">");
                        }
			else {
				pw.println("/>");
			}
		}
	}

	//  DESERIALIZE
	public ExtensibilityElement unmarshall(Class parentType, QName elementType,
		Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {

		ConfigExtension config = (ConfigExtension) extReg
			.createExtension(parentType, elementType);

			Properties prop = new Properties();
			@SuppressWarnings("unchecked")
			List<Node> attributes = DOMUtils.getAttributes(el);
		for (Node node:attributes) {
			prop.setProperty(node.getNodeName(), node.getNodeValue());
		}
		// addAttributes merges, so attributes already on the new extension keep any key this
		// element does not carry.
		config.addAttributes(prop);

		return config;
	}
}
