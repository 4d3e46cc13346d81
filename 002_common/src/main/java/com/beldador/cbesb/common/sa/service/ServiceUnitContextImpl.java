/*
 * Holds a service unit's context for a custom component: separate consumer and provider property
 * sets, a root directory, the unit name and the SA project name. The setters fill these in before
 * the component reads them.
 */
package com.beldador.cbesb.common.sa.service;

import com.beldador.cbesb.common.util.custcomponent.ICustComponent;
import com.beldador.cbesb.common.util.custcomponent.IServiceUnitContext;

import java.util.Properties;

public class ServiceUnitContextImpl implements IServiceUnitContext {
	private Properties consumerProperties = new Properties();
	private Properties providerProperties = new Properties();
	private String rootDir = "";
	private String suName = "";
	private String saProjectName="";

	@Override
	public Properties getProperties(ICustComponent.Role role) {
		// Consumer and provider get the live sets. Any other role gets a fresh merged copy in
		// which provider values override consumer values for shared keys, so changes made to that
		// copy are not kept.
		if (role.equals(ICustComponent.Role.CONSUMER)) {
			return consumerProperties;
		} else if (role.equals(ICustComponent.Role.PROVIDER)) {
			return providerProperties;
		} else {
			Properties totalProperties=new Properties();
			totalProperties.putAll(consumerProperties);
			totalProperties.putAll(providerProperties);
			return totalProperties;
		}
	}

	@Override
	public String getRootDir() {
		return rootDir;
	}

	/**
	 * Null values are skipped because Properties rejects them, but a null key would still throw.
	 */
	public void setConsumerProperty(String key, String value) {
		if (value != null) {
			consumerProperties.setProperty(key, value);
		}
	}

	public void setProviderProperty(String key, String value) {
		if (value != null) {
			providerProperties.setProperty(key, value);
		}
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}
	public void setSuName(String name){
		suName=name;
	}
	public String getSuName(){
		return suName;
	}

	public String getSaProjectName() {
		return saProjectName;
	}

	public void setSaProjectName(String saProjectName) {
		this.saProjectName = saProjectName;
	}

}
