/*
 * The operations of a component's extension MBean, on one of its endpoints by name, and what it
 * tells of them.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

public interface LifeCycleExtensionMBean {
	void startEndpoint(String endpointName) throws Exception;

	void stopEndpoint(String endpointName) throws Exception;

	void cycleEndpoint(String endpointName) throws Exception;

	void triggerEndpoint(String endpointName) throws Exception;

	/** The endpoints of the deployed units, one row each: assembly, unit, endpoint, role ("provider" or "consumer"), state. */
	String[][] getEndpoints();

	/** An endpoint's settings as name and value pairs. */
	String[][] getEndpointProperties(String endpointName) throws Exception;
}
