/*
 * Writes a trxId extension as one self-closing element. Its attributes are copied from the
 * extension's stored properties and are followed by an optional required flag. The tag is always
 * the trxId local name, qualified with the definition's prefix for the extension's namespace.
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

public class TrxIdSerializer implements ExtensionSerializer,
		ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = -1752874511045310398L;

	public void marshall(Class parent, QName elementType,
			ExtensibilityElement extension, PrintWriter pw, Definition def,
			ExtensionRegistry extReg) throws WSDLException {

		TrxIdExtension trxID = (TrxIdExtension) extension;

		// A null extension writes nothing at all.
		if (trxID != null) {
			String tagName = DOMUtils.getQualifiedValue(trxID.getElementType()
					.getNamespaceURI(), TrxIdConstants.ELEM_TRX_ID, def);

			pw.print("      <" + tagName);
			// Attribute order follows the Properties key set, which is hash order rather than
			// insertion order.
			for (Object attrName : trxID.getAttributes().keySet()) {
				DOMUtils.printAttribute((String) attrName, trxID
						.getAttributes().getProperty((String) attrName), pw);
			}

			// The required attribute is printed only when the flag is set, and always comes after
			// the stored attributes.
			Boolean required = trxID.getRequired();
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
		// deserialization is not supported
		return null;
	}
}
