/*
 * Reads and writes the binding extension element of a WSDL binding for WSDL4J. marshall prints it
 * as a self-closing tag using the prefix the Definition maps to the extension's namespace, then
 * every stored attribute and the required flag. unmarshall creates the extension through the
 * registry and stores the DOM element's attributes as Properties.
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

public class BindingSerializer implements ExtensionSerializer,
		ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = -7992466319464793594L;

	//  SERIALIZE
	public void marshall(Class parentType, QName elementType,
			ExtensibilityElement extension, PrintWriter pw, Definition def,
			ExtensionRegistry extReg) throws WSDLException {

		BindingExtension binding = (BindingExtension) extension;

		// A null extension prints nothing.
		if (binding != null) {
			String tagName = DOMUtils.getQualifiedValue(binding.getElementType()
					.getNamespaceURI(), ConfigConstants.ELEM_BINDING, def);
			pw.print("      <" + tagName);

			// Attributes come out in Properties hash order, not in the order they were read.
			Iterator iter = binding.getAttributes().keySet().iterator();
			while (iter.hasNext()) {
				String attrName = (String) iter.next();
				DOMUtils.printAttribute(attrName, binding.getAttributes()
						.getProperty(attrName), pw);
			}

			Boolean required = binding.getRequired();
			if (required != null) {
				DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED,
						required.toString(), def, pw);
			}

			pw.println("/>");
		}
	}

	//  DESERIALIZE
	public ExtensibilityElement unmarshall(Class parentType, QName elementType,
			Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {

		// The cast needs the registry to map this element type to BindingExtension, as
		// ConfigExtensionRegistry does for Binding.
		BindingExtension config = (BindingExtension) extReg
				.createExtension(parentType, elementType);

		Properties prop = new Properties();
		@SuppressWarnings("unchecked")
		List<Node> attributes = DOMUtils.getAttributes(el);
		for (Node node : attributes) {
			prop.setProperty(node.getNodeName(), node.getNodeValue());
		}
		// setAttributes replaces any attributes on the new extension, whereas ConfigSerializer
		// merges them with addAttributes.
		config.setAttributes(prop);

		return config;
	}
}
