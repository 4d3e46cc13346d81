/*
 * Writes and reads custom-tag WSDL extension elements whose local name is not fixed but taken from
 * the element type passed in, so one instance can serve several registered tags. Marshalling
 * prints a self-closing element with each stored attribute and an optional required flag.
 * Unmarshalling gathers the DOM element's attributes into Properties and adds them to a new
 * extension from the registry.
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

public class CustomTagSerializer implements ExtensionSerializer,
		ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = 8429822588981321108L;

	public void marshall(Class parent, QName elementType,
			ExtensibilityElement extension, PrintWriter pw, Definition def,
			ExtensionRegistry extReg) throws WSDLException {

		CustomTagExtension config = (CustomTagExtension) extension;

		if (config != null) {
			// The namespace URI comes from the extension but the local part from the elementType
			// argument; for example, local part foo with its namespace bound to prefix x gives
			// x:foo.
			String tagName = DOMUtils.getQualifiedValue(config.getElementType()
					.getNamespaceURI(), elementType.getLocalPart(), def);

			pw.print("      <" + tagName);
			for (Object attrName : config.getAttributes().keySet()) {
				DOMUtils.printAttribute((String) attrName, config
						.getAttributes().getProperty((String) attrName), pw);
			}

			// Printed only when the flag was set; a null flag leaves the element without a
			// required attribute.
			Boolean required = config.getRequired();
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
		CustomTagExtension config;
		// The registry must produce a CustomTagExtension for this parent and element type, or the
		// cast fails.
		config = (CustomTagExtension) extReg.createExtension(parent,
				elementType);

		Properties prop = new Properties();
		List attributes = DOMUtils.getAttributes(el);

		// Each attribute is keyed by its full node name, and its value is kept as a string.
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Node node = (Node) iter.next();
			prop.setProperty(node.getNodeName(), node.getNodeValue());
		}
		config.addAttributes(prop);

		return config;

	}

}
