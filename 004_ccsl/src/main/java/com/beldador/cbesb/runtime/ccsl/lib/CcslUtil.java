/*
 * Helpers for components: the name of the service assembly a unit belongs to, read from the
 * assembly's META-INF/jbi.xml in a folder above the unit's root (the container unpacks units
 * below their assembly; the descriptor may sit in that folder's install sub-folder), and the
 * QName of a prefixed name.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import com.beldador.cbesb.common.util.Dom;

import java.io.File;
import java.util.function.UnaryOperator;

import javax.xml.namespace.QName;

import org.w3c.dom.NodeList;

public class CcslUtil {
	public static final String JBI_NS = "http://java.sun.com/xml/ns/jbi";

	public static String getAssemblyName(String serviceUnitRootPath) throws Exception {
		for (File dir = new File(serviceUnitRootPath).getAbsoluteFile().getParentFile(); dir != null; dir = dir.getParentFile()) {
			for (File jbiXml : new File[] { new File(dir, "META-INF/jbi.xml"), new File(dir, "install/META-INF/jbi.xml") }) {
				if (jbiXml.isFile()) {
					NodeList sa = Dom.getBuilder().parse(jbiXml).getElementsByTagNameNS(JBI_NS, "service-assembly");
					if (sa.getLength() > 0)
						return ((org.w3c.dom.Element) sa.item(0)).getElementsByTagNameNS(JBI_NS, "name").item(0).getTextContent().trim();
				}
			}
		}
		throw new Exception("No service assembly descriptor above " + serviceUnitRootPath);
	}

	/** "pfx:local" as {uri}local, with the uri that namespaces gives pfx (null when there is none). */
	public static QName getQName(String name, UnaryOperator<String> namespaces) {
		int colon = name.indexOf(':');
		return new QName(namespaces.apply(colon < 0 ? null : name.substring(0, colon)), name.substring(colon + 1));
	}
}
