/*
 * A deployed service unit: its component, name, root folder, assembly name, descriptor and
 * endpoints (by endpoint key); starting it activates the endpoints, stopping deactivates them.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public class CbServiceUnit {
	protected CbComponent component;
	protected String name;
	protected String rootPath;
	protected String saName;
	/**
	 * Keyed by EndpointKeyUtil.getKey, the key that CbComponent.findEndpoint computes from a
	 * ServiceEndpoint. Insertion order is kept, so start and stop visit endpoints in the order
	 * they were added, and an endpoint with an existing key replaces the earlier one.
	 */
	protected Map<String, CbEndpoint> endpoints = new LinkedHashMap<String, CbEndpoint>();
	protected ServiceUnitDescriptor serviceUnitDescriptor;

	/**
	 * The first endpoint whose activate throws ends the loop: the ones before it stay active, the
	 * ones after it are not activated, and CbComponent.start(String) wraps the error in a
	 * DeploymentException.
	 */
	public void start() throws Exception {
		for (CbEndpoint ep : endpoints.values())
			ep.activate();
	}

	public void stop() throws Exception {
		for (CbEndpoint ep : endpoints.values())
			ep.deactivate();
	}

	public void addEndpoint(CbEndpoint ep) {
		endpoints.put(EndpointKeyUtil.getKey(ep), ep);
	}

	public Map<String, CbEndpoint> getEndpoints() {
		return endpoints;
	}

	public CbComponent getComponent() {
		return component;
	}

	public void setComponent(CbComponent component) {
		this.component = component;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getSaName() {
		return saName;
	}

	public void setSaName(String saName) {
		this.saName = saName;
	}

	public ServiceUnitDescriptor getServiceUnitDescriptor() {
		return serviceUnitDescriptor;
	}
}
