/*
 * The connector destination element of a port as the runtime reads it: the designer's connector
 * extension (its attributes service-name and endpoint-name), with the prefixed service name
 * resolved to a QName where the element was read.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.wsdl;

import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorExtension;

import javax.xml.namespace.QName;

public class ConnectorDestination extends ConnectorExtension {
	private static final long serialVersionUID = 1L;

	private QName serviceName;

	public QName getServiceName() {
		return serviceName;
	}

	public void setServiceName(QName serviceName) {
		this.serviceName = serviceName;
	}

	public String getEndpointName() {
		return attributes.getProperty(ConnectorConstants.ENDPOINT_NAME_ATTR);
	}
}
