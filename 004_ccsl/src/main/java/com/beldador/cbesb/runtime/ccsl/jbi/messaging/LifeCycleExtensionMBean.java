/*
 * The operations of a component's extension MBean, on one of its endpoints by name.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

public interface LifeCycleExtensionMBean {
	void startEndpoint(String endpointName) throws Exception;

	void stopEndpoint(String endpointName) throws Exception;

	void cycleEndpoint(String endpointName) throws Exception;

	void triggerEndpoint(String endpointName) throws Exception;
}
