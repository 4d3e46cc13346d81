/*
 * Base of the scheduler protocol's messages: each names its wrapper type and writes itself as a
 * Source; the static helpers read a Source into a DOM document and convert between QNames and the
 * prefixed names that the messages carry as text.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.Element;
import org.jdom.Namespace;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public abstract class SchedulerMessage {

	protected static Namespace schedulerNS = Namespace.getNamespace("sched", SchedulerMessageFactory.SCHEDULER_NS);

	public abstract QName getMessageType();

	public abstract Source toSource() throws Exception;

	protected static Document getDocFromSource(Source src) throws Exception {
		if (src instanceof DOMSource && ((DOMSource) src).getNode() instanceof Document)
			return (Document) ((DOMSource) src).getNode();
		StringWriter text = new StringWriter();
		Dom.identityTransform(src, new StreamResult(text));
		return Dom.getBuilder().parse(new InputSource(new StringReader(text.toString())));
	}

	/** The namespaces declared on the element, by prefix. */
	protected static HashMap<String, Namespace> getNamespaceMap(Element elem) {
		HashMap<String, Namespace> nsMap = new HashMap<String, Namespace>();
		nsMap.put(elem.getNamespacePrefix(), elem.getNamespace());
		for (Object ns : elem.getAdditionalNamespaces())
			nsMap.put(((Namespace) ns).getPrefix(), (Namespace) ns);
		return nsMap;
	}

	/** "p:local" with p in nsMap gives {uri}local; a name without a prefix has no namespace. */
	protected static QName getQNameFromPrefixedName(String name, HashMap<String, Namespace> nsMap) throws Exception {
		QName qname = CcslUtil.getQName(name, prefix -> nsMap.containsKey(prefix) ? nsMap.get(prefix).getURI() : null);
		if (qname.getNamespaceURI().length() == 0 && name.indexOf(':') >= 0)
			throw new Exception("Undeclared prefix in " + name);
		return qname;
	}

	/** Reuses the prefix of a namespace already in nsMap, else adds one as nsN. */
	protected static String getPrefixedNameFromQName(QName name, HashMap<String, Namespace> nsMap) {
		if (name == null)
			return null;
		if (name.getNamespaceURI().length() == 0)
			return name.getLocalPart();
		for (Namespace ns : nsMap.values())
			if (ns.getURI().equals(name.getNamespaceURI()))
				return ns.getPrefix() + ":" + name.getLocalPart();
		String prefix = "ns" + nsMap.size();
		nsMap.put(prefix, Namespace.getNamespace(prefix, name.getNamespaceURI()));
		return prefix + ":" + name.getLocalPart();
	}

	protected static void addNamespaceDeclsToRoot(Element root, HashMap<String, Namespace> nsMap) {
		for (Namespace ns : nsMap.values())
			root.addNamespaceDeclaration(ns);
	}

	/** The root element of src, which must be {scheduler namespace}name. */
	protected static Element getRoot(Source src, String name) throws Exception {
		Element root = new org.jdom.input.DOMBuilder().build(getDocFromSource(src)).getRootElement();
		if (!root.getNamespace().equals(schedulerNS) || !root.getName().equals(name))
			throw new Exception("XML message is not {" + SchedulerMessageFactory.SCHEDULER_NS + "}" + name);
		return root;
	}

	/** The success flag of a response whose root is {scheduler namespace}name. */
	protected static boolean readSuccess(Source src, String name) throws Exception {
		String success = getRoot(src, name).getChildText("success", schedulerNS);
		if (success == null)
			throw new Exception("Missing required element: success");
		return Boolean.parseBoolean(success);
	}

	protected static Source writeSuccess(String name, boolean success) throws Exception {
		Element root = new Element(name, schedulerNS);
		root.addContent(new Element("success", schedulerNS).setText(Boolean.toString(success)));
		return output(root);
	}

	protected static Source output(Element root) throws Exception {
		return new DOMSource(new org.jdom.output.DOMOutputter().output(new org.jdom.Document(root)));
	}
}
