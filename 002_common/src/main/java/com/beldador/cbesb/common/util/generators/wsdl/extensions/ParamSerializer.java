/*
 * Writes a param extension as a run of sibling elements, one per stored entry, with the key in a
 * name attribute and the value as text content. No wrapping element is written, so the output is
 * placed inside whatever the caller is printing at that point.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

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

/**
 * Enables the serialization of Java objects to their XML representation.
 * 
 */
public class ParamSerializer implements ExtensionSerializer,
		ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = -7821843292465916218L;


	public void marshall(Class parent, QName elementType,
			ExtensibilityElement extension, PrintWriter pw, Definition def, ExtensionRegistry extReg) throws WSDLException {
		ParamExtension param = (ParamExtension) extension;

		if (param != null) {

			// The qualified name is prefix, colon and local part, and is trimmed below to the local
			// part, which each element is printed with.
			String tagName = DOMUtils.getQualifiedValue(param.getElementType().getNamespaceURI(),
					ParamConstants.ELEM_PARAM, def);    

			// drops the qualified prefix, whatever its length, from the tag name
			tagName = tagName.substring(tagName.indexOf(':') + 1);
			for (Object attrName : param.getAttributes().keySet()){
			pw.print("        <" + tagName);
			DOMUtils.printAttribute(ParamConstants.PARAM_NAME,
					(String) attrName, pw);

			// A null flag prints nothing here; a set one is repeated on every param element.
			Boolean required = param.getRequired();
			if (required != null) {
				DOMUtils.printQualifiedAttribute(com.ibm.wsdl.Constants.Q_ATTR_REQUIRED, required.toString(), def, pw);
			}
			pw.print(">");

			// Example: key timeout with value 30 prints a param element with name="timeout" and
			// the text 30.
			pw.print(DOMUtils.cleanString(param.getAttributes().getProperty((String) attrName)));

			pw.println("</" + tagName + ">");

			}

		}
	}

	public ExtensibilityElement unmarshall(Class parent, QName elementType,
			Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {
		// deserialization is not supported
		return null;
	}
}
