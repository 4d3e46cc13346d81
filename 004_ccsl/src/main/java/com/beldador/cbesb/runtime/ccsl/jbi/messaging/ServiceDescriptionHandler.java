/*
 * The WSDL description of a service that a unit consumes, as the container hands it out for the
 * target endpoint (the named one, else the first active endpoint of the service). When it is a
 * WSDL 1.1 definition, messages to the service go in the JBI wrapper, typed with the input
 * message of the interface's first operation.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.component.ComponentContext;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class ServiceDescriptionHandler {
	private static final Log logger = LogFactory.getLog(ServiceDescriptionHandler.class);

	private final ServiceInfo serviceInfo;
	private Definition definition;

	protected ServiceDescriptionHandler(ServiceInfo serviceInfo, Definition definition) {
		this.serviceInfo = serviceInfo;
		this.definition = definition;
	}

	/** Never null; without a WSDL 1.1 description of the target, isWsdl11 is false. */
	public static ServiceDescriptionHandler getInstance(ServiceInfo serviceInfo, ComponentContext context) {
		Definition definition = null;
		try {
			ServiceEndpoint target = serviceInfo.getEndpointName() != null
					? context.getEndpoint(serviceInfo.getServiceName(), serviceInfo.getEndpointName()) : null;
			if (target == null) {
				ServiceEndpoint[] all = context.getEndpointsForService(serviceInfo.getServiceName());
				target = all.length > 0 ? all[0] : null;
			}
			Document doc = target == null ? null : context.getEndpointDescriptor(target);
			if (doc != null && "http://schemas.xmlsoap.org/wsdl/".equals(doc.getDocumentElement().getNamespaceURI())) {
				WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
				reader.setFeature("javax.wsdl.verbose", false);
				definition = reader.readWSDL(null, doc);
			}
		} catch (Exception e) {
			logger.warn("No description of " + serviceInfo, e);
		}
		return new ServiceDescriptionHandler(serviceInfo, definition);
	}

	public boolean isWsdl11() {
		return definition != null;
	}

	/** The first operation of the consumed interface, or of the first port type. */
	public Operation getFirstOperation() {
		PortType portType = serviceInfo.getInterfaceName() == null ? null : definition.getPortType(serviceInfo.getInterfaceName());
		if (portType == null)
			portType = (PortType) definition.getPortTypes().values().iterator().next();
		return (Operation) portType.getOperations().get(0);
	}

	public QName getInputMessageQName(Operation operation) {
		return operation.getInput().getMessage().getQName();
	}
}
