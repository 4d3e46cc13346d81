/*
 * Identifies a service unit by SA name, flow file name, unit name and service name, and derives
 * its namespace, service, interface and whole names by joining those parts with underscores.
 */
package com.beldador.cbesb.common.sa.service;

import javax.xml.namespace.QName;

public class ConnectorDestination {
	/** Each service unit's namespace is this followed by <sa>_<whole name>. */
	public static final String NS_URI_SU = "http://beldador.com/SU/";

	private String saName;
	private String suName;
	private String flowFileName;
	private String serviceName;

	public ConnectorDestination(String saName, String flowFileName,
			String suName, String serviceName) {
		this.saName = saName;
		this.suName = suName;
		this.flowFileName = flowFileName;
		this.serviceName = serviceName;

	}

	public String getSaName() {
		return saName;
	}

	public void setSaName(String saName) {
		this.saName = saName;
	}

	/**
	 * For saName "A", flowFileName "f" and suName "u", this is the fixed prefix followed by
	 * "A_f_u". getServiceQName pairs it with the local part "A_" plus the service name.
	 */
	public String getSuNamespaceURI() {
		return NS_URI_SU + saName + "_" + flowFileName + "_"
				+ suName;
	}

	public String getServiceName() {
		return saName + "_" + serviceName;
	}

	public QName getServiceQName() {
		return new QName(getSuNamespaceURI(), saName + "_" + serviceName);
	}

	public String getInterfaceName() {
		return saName + "_" + suName + "_Interface";
	}

	public String getSuName() {
		return suName;
	}

	public void setSuName(String suName) {
		this.suName = suName;
	}

	public String getFlowFileName() {
		return flowFileName;
	}

	public void setFlowFileName(String flowFileName) {
		this.flowFileName = flowFileName;
	}

	public String getWholeName() {
		return flowFileName + "_" + suName;
	}

}
