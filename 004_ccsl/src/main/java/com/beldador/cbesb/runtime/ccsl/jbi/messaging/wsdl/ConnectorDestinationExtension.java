/*
 * Registers the connector destination element ({ConnectorConstants.NS_URI_CBESB}connectorDestination)
 * on WSDL ports with a reader: the designer's connector serializer, which also resolves the
 * prefixed service-name against the element's namespace declarations.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.wsdl;

import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorSerializer;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUtil;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class ConnectorDestinationExtension extends ConnectorSerializer {
	private static final long serialVersionUID = 1L;

	/**
	 * Must be called on a reader's registry before the WSDL is read, or the element is not read as
	 * a ConnectorDestination. One instance both serializes and deserializes, and mapExtensionTypes
	 * ties the element to ConnectorDestination, the class that unmarshall casts the parent's
	 * result to.
	 */
	public static void register(ExtensionRegistry registry) {
		QName type = ConnectorConstants.Q_ELEM_CONNECTOR_DESTINATION(ConnectorConstants.NS_URI_CBESB);
		ConnectorDestinationExtension serializer = new ConnectorDestinationExtension();
		registry.registerSerializer(Port.class, type, serializer);
		registry.registerDeserializer(Port.class, type, serializer);
		registry.mapExtensionTypes(Port.class, type, ConnectorDestination.class);
	}

	@Override
	public ExtensibilityElement unmarshall(Class parent, QName elementType, Element el, Definition def,
			ExtensionRegistry extReg) throws WSDLException {
		ConnectorDestination dest = (ConnectorDestination) super.unmarshall(parent, elementType, el, def, extReg);
		// Resolving here, with the lookup of the element being read, lets a prefix declared on the
		// element or on any ancestor in the WSDL work; the endpoint name needs no resolution, and
		// getEndpointName reads it from the attributes.
		dest.setServiceName(CcslUtil.getQName(el.getAttribute(ConnectorConstants.SERVICE_NAME_ATTR), el::lookupNamespaceURI));
		return dest;
	}
}
