/*
 * The service assemblies of the JBI container as the assembly screens show them: the deployed ones
 * with their states, and the uploaded archives not deployed (assembly name and archive name at the
 * same index). The refresh rate is the user's, in milliseconds.
 */
package com.beldador.cbesb.adminconsole.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class JmxAssemblyInfo implements IsSerializable {
	/** The JBI states of an assembly (DeploymentServiceMBean.SHUTDOWN, STARTED) and their operations. */
	public static final String[] LifeCycleState = JmxComponentInfo.LifeCycleState;
	public static final String[] LifeCycleOper = JmxComponentInfo.LifeCycleOper;

	private String[] serviceAssemblys = new String[0];
	private String[] saStates = new String[0];
	private String[] undeployServiceAssemblies = new String[0];
	private String[] saJarName = new String[0];
	private int refreshRate;

	public String[] getServiceAssemblys() { return serviceAssemblys; }
	public void setServiceAssemblys(String[] serviceAssemblys) { this.serviceAssemblys = serviceAssemblys; }
	public String[] getSaStates() { return saStates; }
	public void setSaStates(String[] saStates) { this.saStates = saStates; }
	public String[] getUndeployServiceAssemblies() { return undeployServiceAssemblies; }
	public void setUndeployServiceAssemblies(String[] names) { this.undeployServiceAssemblies = names; }
	public String[] getSaJarName() { return saJarName; }
	public void setSaJarName(String[] saJarName) { this.saJarName = saJarName; }
	public int getRefreshRate() { return refreshRate; }
	public void setRefreshRate(int refreshRate) { this.refreshRate = refreshRate; }
}
