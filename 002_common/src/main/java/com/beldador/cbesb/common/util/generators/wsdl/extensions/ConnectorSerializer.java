/*
 * Writes a connector extension as a single self-closing WSDL element and reads such an element
 * back into a connector extension. Writing prints the qualified tag, then each stored attribute as
 * a name/value pair, then an optional required flag. Reading copies every DOM attribute of the
 * element into a Properties object and adds it to an extension created by the registry.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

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

/**
 * Enables the serialization of Java objects to XML and the deserialization
 * of Java objects from their XML representation.
 * 
 */
public class ConnectorSerializer implements ExtensionSerializer,
		ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = 6988735697959648659L;

	public void marshall(Class parent, QName elementType,
			ExtensibilityElement extension, PrintWriter pw, Definition def,
			ExtensionRegistry extReg) throws WSDLException {

		ConnectorExtension connector = (ConnectorExtension) extension;

		// A null extension writes nothing, since the cast above lets null through.
		if (connector != null) {
			// The local part is always the connector destination name, whatever elementType says;
			// only the namespace URI comes from the extension, and its prefix from the definition.
			String tagName = DOMUtils.getQualifiedValue(connector
					.getElementType().getNamespaceURI(),
					ConnectorConstants.ELEM_CONNECTOR_DESTINATION, def);

			pw.print("      <" + tagName);
			for (Object attrName : connector.getAttributes().keySet()) {
				DOMUtils.printAttribute((String) attrName, connector
						.getAttributes().getProperty((String) attrName), pw);
			}

			// A null flag writes no required attribute; otherwise it is printed as a qualified
			// WSDL attribute, using the definition's prefixes.
			Boolean required = connector.getRequired();
			if (required != null) {
				DOMUtils.printQualifiedAttribute(
						com.ibm.wsdl.Constants.Q_ATTR_REQUIRED, required
								.toString(), def, pw);
			}
			pw.println("/>");
		}
	}

	public ExtensibilityElement unmarshall(Class parent, QName elementType,
			Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {

		// The registry picks the concrete class, and the cast needs it to be a ConnectorExtension
		// or a ClassCastException follows.
		ConnectorExtension connector = (ConnectorExtension) extReg
				.createExtension(parent, elementType);

		Properties prop = new Properties();
		List attributes = DOMUtils.getAttributes(el);

		// Each attribute is stored under its full node name, so a prefixed attribute keeps its
		// prefix in the key.
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Node node = (Node) iter.next();
			prop.setProperty(node.getNodeName(), node.getNodeValue());
		}
		connector.addAttributes(prop);

		return connector;

	}

}
