/*
 * Builds the string key "{namespace}localPart:endpointName" for an endpoint given as a QName and
 * name, a ServiceEndpoint or a CbEndpoint.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.servicedesc.ServiceEndpoint;
import javax.xml.namespace.QName;

public class EndpointKeyUtil {

	public static String getKey(QName service, String endpoint)
	{
		// Example: namespace "urn:a", local part "Svc" and endpoint "ep1" give "{urn:a}Svc:ep1".
		return "{" + service.getNamespaceURI() + "}" + service.getLocalPart() + ":" + endpoint;
	}

	public static String getKey(ServiceEndpoint endpoint)
	{
		return getKey(endpoint.getServiceName(), endpoint.getEndpointName());
	}

	public static String getKey(CbEndpoint endpoint)
	{
		return getKey(endpoint.getService(), endpoint.getEndpoint());
	}
}
