/*
 * Reads and writes the JBI WSDL 1.1 message wrapper: a jbi:message whose type attribute names the
 * WSDL message, holding one jbi:part per message part. Each part's first element is one part.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JbiWrapperHandler {
	public static final String WRAPPER_NS = "http://java.sun.com/xml/ns/jbi/wsdl-11-wrapper";

	private QName type;
	/**
	 * One element per jbi:part, in document order; toSource writes them back in this order.
	 */
	private List<Element> parts = new ArrayList<Element>();

	public static JbiWrapperHandler createFromSource(Source src) throws Exception {
		Element root = SchedulerMessage.getDocFromSource(src).getDocumentElement();
		if (!WRAPPER_NS.equals(root.getNamespaceURI()) || !"message".equals(root.getLocalName()))
			throw new Exception("Content is not a {" + WRAPPER_NS + "}message");
		JbiWrapperHandler wrapper = new JbiWrapperHandler();
		// The type's prefix is resolved against the namespaces in scope on the root; a type with
		// no prefix gets the default namespace.
		wrapper.type = CcslUtil.getQName(root.getAttribute("type"), root::lookupNamespaceURI);
		for (Node part = root.getFirstChild(); part != null; part = part.getNextSibling()) {
			if (part instanceof Element && WRAPPER_NS.equals(part.getNamespaceURI()) && "part".equals(part.getLocalName())) {
				Node content = part.getFirstChild();
				// Whitespace text and comments before the part's first element are skipped.
				while (content != null && !(content instanceof Element))
					content = content.getNextSibling();
				wrapper.parts.add((Element) content);
			}
		}
		return wrapper;
	}

	public QName getType() {
		return type;
	}

	public void setType(QName type) {
		this.type = type;
	}

	public int getPartCount() {
		return parts.size();
	}

	/** The part as a document of its own. */
	public Source getPartAtIndex(int index) {
		Document doc = Dom.newDocument();
		// importNode copies the part, so changes to the returned document leave the wrapper
		// unchanged.
		doc.appendChild(doc.importNode(parts.get(index), true));
		return new DOMSource(doc);
	}

	public void appendPart(Source part) throws Exception {
		// A Source that already wraps a Document is used without copying, so later edits to that
		// document show up in the part until toSource imports it.
		parts.add(SchedulerMessage.getDocFromSource(part).getDocumentElement());
	}

	public Source toSource() {
		Document doc = Dom.newDocument();
		Element message = doc.createElementNS(WRAPPER_NS, "jbi:message");
		doc.appendChild(message);
		message.setAttribute("version", "1.0");
		// The type is always written under the prefix msgns, so type must be set before this call.
		message.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:msgns", type.getNamespaceURI());
		message.setAttribute("type", "msgns:" + type.getLocalPart());
		for (Element content : parts) {
			Element part = doc.createElementNS(WRAPPER_NS, "jbi:part");
			part.appendChild(doc.importNode(content, true));
			message.appendChild(part);
		}
		return new DOMSource(doc);
	}
}
