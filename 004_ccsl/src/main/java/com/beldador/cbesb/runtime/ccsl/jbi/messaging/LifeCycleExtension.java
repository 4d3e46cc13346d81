/*
 * A component's extension MBean: it sends the notifications of the component's endpoints (state
 * changes, processed messages, JMS events) to the listeners registered on it, and starts, stops,
 * cycles and triggers an endpoint of the component's deployed units by endpoint name. It lists
 * those endpoints and an endpoint's settings for the console.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jbi.JBIException;
import javax.jbi.messaging.MessageExchange.Role;
import javax.management.NotificationBroadcasterSupport;

public class LifeCycleExtension extends NotificationBroadcasterSupport implements LifeCycleExtensionMBean {
	protected final CbExtendedComponent component;

	public LifeCycleExtension(CbExtendedComponent component) {
		this.component = component;
	}

	protected LifeCycleEndpoint getEndpoint(String endpointName) throws JBIException {
		for (CbServiceUnit su : component.getServiceUnits().values())
			for (CbEndpoint ep : su.getEndpoints().values())
				if (ep instanceof LifeCycleEndpoint && ep.getEndpoint().equals(endpointName))
					return (LifeCycleEndpoint) ep;
		throw new JBIException("No endpoint " + endpointName + " in " + component.getComponentName());
	}

	public void startEndpoint(String endpointName) throws Exception {
		getEndpoint(endpointName).activate();
	}

	public void stopEndpoint(String endpointName) throws Exception {
		getEndpoint(endpointName).deactivate();
	}

	public void cycleEndpoint(String endpointName) throws Exception {
		LifeCycleEndpoint ep = getEndpoint(endpointName);
		ep.deactivate();
		ep.activate();
	}

	public void triggerEndpoint(String endpointName) throws Exception {
		getEndpoint(endpointName).trigger();
	}

	public String[][] getEndpoints() {
		List<String[]> rows = new ArrayList<String[]>();
		for (CbServiceUnit su : component.getServiceUnits().values())
			for (CbEndpoint ep : su.getEndpoints().values())
				if (ep instanceof LifeCycleEndpoint)
					rows.add(new String[] { su.getSaName(), su.getName(), ep.getEndpoint(),
							ep.getRole() == Role.PROVIDER ? "provider" : "consumer", ((LifeCycleEndpoint) ep).getCurrentState() });
		return rows.toArray(new String[0][]);
	}

	public String[][] getEndpointProperties(String endpointName) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<Object, Object> e : getEndpoint(endpointName).getProperties().entrySet())
			rows.add(new String[] { (String) e.getKey(), (String) e.getValue() });
		return rows.toArray(new String[0][]);
	}
}
