/*
 * Reads a service unit's META-INF/jbi.xml: the services it consumes, each with the prefixed
 * interface and service names resolved against the file's namespace declarations.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUtil;

import java.io.File;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceUnitDescriptor {
	private Vector<ServiceInfo> consumes = new Vector<ServiceInfo>();

	public static ServiceUnitDescriptor load(File jbiXml) throws Exception {
		// Collects the consumes elements in CcslUtil.JBI_NS at any depth, in document order;
		// provides entries are not read.
		NodeList entries = Dom.getBuilder().parse(jbiXml).getElementsByTagNameNS(CcslUtil.JBI_NS, "consumes");
		ServiceUnitDescriptor descriptor = new ServiceUnitDescriptor();
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			// getAttribute gives an empty string for a missing attribute, so empty maps to null
			// here and in qname, and an attribute written as empty counts as absent.
			String endpoint = entry.getAttribute("endpoint-name");
			descriptor.consumes.add(new ServiceInfo(qname(entry, "interface-name"), qname(entry, "service-name"),
					endpoint.length() == 0 ? null : endpoint));
		}
		return descriptor;
	}

	private static QName qname(Element entry, String attribute) {
		String name = entry.getAttribute(attribute);
		// lookupNamespaceURI resolves the prefix against the declarations on this element and on
		// its ancestors.
		return name.length() == 0 ? null : CcslUtil.getQName(name, entry::lookupNamespaceURI);
	}

	public Vector<ServiceInfo> getConsumes() {
		return consumes;
	}
}
