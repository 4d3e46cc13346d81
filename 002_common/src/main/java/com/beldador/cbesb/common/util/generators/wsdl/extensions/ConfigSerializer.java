/*
 * Reads and writes the component config element on a WSDL port. marshall prints the tag using the
 * prefix the Definition maps to its namespace, then its attributes and the required flag, and then
 * either nests child elements or closes the tag. unmarshall creates a ConfigExtension through the
 * registry, merges the DOM element's attributes into it and reads back the child elements.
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
			// The required flag is kept apart, as marshall prints it after the attributes.
			if (Constants.NS_URI_WSDL.equals(node.getNamespaceURI()) && Constants.ATTR_REQUIRED.equals(node.getLocalName()))
				config.setRequired(Boolean.valueOf(node.getNodeValue()));
			else
				prop.setProperty(node.getNodeName(), node.getNodeValue());
		}
		// addAttributes merges, so attributes already on the new extension keep any key this
		// element does not carry.
		config.addAttributes(prop);

		// The elements that marshall nests: a trx id and its namespaces, or the params.
		for (Element child = DOMUtils.getFirstChildElement(el); child != null; child = DOMUtils.getNextSiblingElement(child)) {
			if (TrxIdConstants.ELEM_TRX_ID.equals(child.getLocalName())) {
				config.setTrxId(new TrxIdExtension(TrxIdConstants.Q_ELEM_TRX_ID));
				for (Object node : DOMUtils.getAttributes(child))
					config.getTrxId().addAttribute(((Node) node).getNodeName(), ((Node) node).getNodeValue());
			} else if (NamespaceConstants.ELEM_NAMESPACES.equals(child.getLocalName())) {
				config.setNamespace(new NamespaceExtension(NamespaceConstants.Q_ELEM_NAMESPACE));
				for (Element ns = DOMUtils.getFirstChildElement(child); ns != null; ns = DOMUtils.getNextSiblingElement(ns))
					config.getNamespace().addAttribute(ns.getAttribute(NamespaceConstants.PREFIX_ATTR), ns.getAttribute(NamespaceConstants.URL_ATTR));
			} else if (ParamConstants.ELEM_PARAM.equals(child.getLocalName())) {
				if (config.getParam() == null)
					config.setParam(new ParamExtension(ParamConstants.Q_ELEM_PARAM));
				config.getParam().addAttribute(child.getAttribute(ParamConstants.PARAM_NAME), DOMUtils.getChildCharacterData(child));
			}
		}

		return config;
	}
}
