/*
 * One provides or consumes entry of a service unit's jbi.xml: interface, service and endpoint.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.xml.namespace.QName;

/**
 * Any of the three may be null: ServiceUnitDescriptor passes null for an absent or empty
 * attribute, and ServiceDescriptionHandler then falls back to the service's first endpoint or to
 * the first port type.
 */
public class ServiceInfo {
	private final QName interfaceName;
	private final QName serviceName;
	private final String endpointName;

	public ServiceInfo(QName interfaceName, QName serviceName, String endpointName) {
		this.interfaceName = interfaceName;
		this.serviceName = serviceName;
		this.endpointName = endpointName;
	}

	public QName getInterfaceName() {
		return interfaceName;
	}

	public QName getServiceName() {
		return serviceName;
	}

	public String getEndpointName() {
		return endpointName;
	}

	public String toString() {
		return "interface=" + interfaceName + " service=" + serviceName + " endpoint=" + endpointName;
	}
}
