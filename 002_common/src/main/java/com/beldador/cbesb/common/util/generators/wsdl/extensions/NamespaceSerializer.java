/*
 * Writes a namespace extension as a container element that holds one child element per stored
 * entry. Each Properties key becomes the child's prefix attribute and its value becomes the url
 * attribute. Both tag names are qualified with the prefix the definition binds to the extension's
 * namespace URI.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class NamespaceSerializer implements ExtensionSerializer,
		ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = 8416824440317466280L;

	public void marshall(Class parent, QName elementType,
			ExtensibilityElement extension, PrintWriter pw, Definition def,
			ExtensionRegistry extReg) throws WSDLException {
		NamespaceExtension namespace = (NamespaceExtension) extension;

		if (namespace != null) {
			String tagName = DOMUtils.getQualifiedValue(namespace
					.getElementType().getNamespaceURI(),
					NamespaceConstants.ELEM_NAMESPACES, def);
			// The opening tag is printed even when there are no entries, which gives an empty
			// container.
			pw.println("      <" + tagName + ">");
			
			String subTagName = DOMUtils.getQualifiedValue(namespace
					.getElementType().getNamespaceURI(),
					NamespaceConstants.ELEM_NAMESPACE, def);
			
			// Example: a key tns mapped to urn:a prints one child carrying prefix="tns" and
			// url="urn:a".
			for (Object attrName : namespace.getAttributes().keySet()) {
				//print out the namespace element with its prefix and url
				pw.print("        <" + 
							subTagName);
				DOMUtils.printAttribute(NamespaceConstants.PREFIX_ATTR,
						(String) attrName, pw);
				
				DOMUtils.printAttribute(NamespaceConstants.URL_ATTR,
						namespace.getAttributes()
								.getProperty((String) attrName), pw);

				// The same required flag is repeated on every child rather than put on the
				// container.
				Boolean required = namespace.getRequired();
				if (required != null) {
					DOMUtils.printQualifiedAttribute(
							Constants.Q_ATTR_REQUIRED, required
									.toString(), def, pw);
				}
				pw.println("/>");
			}
			// The closing tag reuses the qualified container name from the opening tag, so the two
			// always match.
			pw.println("      </" + tagName + ">");
		}
	}

	public ExtensibilityElement unmarshall(Class parent, QName elementType,
			Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {
		// deserialization is not supported
		return null;
	}

}
