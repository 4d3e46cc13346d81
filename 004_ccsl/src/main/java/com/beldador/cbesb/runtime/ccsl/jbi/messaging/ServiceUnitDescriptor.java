/*
 * Reads a service unit's META-INF/jbi.xml: the services it provides and consumes, each with the
 * prefixed interface and service names resolved against the file's namespace declarations.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import com.beldador.cbesb.common.util.Dom;

import java.io.File;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceUnitDescriptor {
	private static final String JBI_NS = "http://java.sun.com/xml/ns/jbi";

	private Vector<ServiceInfo> provides = new Vector<ServiceInfo>();
	private Vector<ServiceInfo> consumes = new Vector<ServiceInfo>();

	public static ServiceUnitDescriptor load(File jbiXml) throws Exception {
		Document doc = Dom.getBuilder().parse(jbiXml);
		ServiceUnitDescriptor descriptor = new ServiceUnitDescriptor();
		read(doc.getElementsByTagNameNS(JBI_NS, "provides"), descriptor.provides);
		read(doc.getElementsByTagNameNS(JBI_NS, "consumes"), descriptor.consumes);
		return descriptor;
	}

	private static void read(NodeList entries, Vector<ServiceInfo> infos) {
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			String endpoint = entry.getAttribute("endpoint-name");
			infos.add(new ServiceInfo(qname(entry, "interface-name"), qname(entry, "service-name"),
					endpoint.length() == 0 ? null : endpoint));
		}
	}

	private static QName qname(Element entry, String attribute) {
		String name = entry.getAttribute(attribute);
		if (name.length() == 0)
			return null;
		int colon = name.indexOf(':');
		String uri = entry.lookupNamespaceURI(colon < 0 ? null : name.substring(0, colon));
		return new QName(uri == null ? "" : uri, name.substring(colon + 1));
	}

	public Vector<ServiceInfo> getProvides() {
		return provides;
	}

	public Vector<ServiceInfo> getConsumes() {
		return consumes;
	}
}
