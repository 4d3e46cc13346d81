/*
 * The components of the JBI container as the component screens show them. From the current list:
 * the installed binding components and service engines with their states, and the installed shared
 * libraries. From the install list: the uploaded archives not installed yet ("name#archive") and the
 * installed names. The refresh rate is the user's, in milliseconds.
 */
package com.beldador.cbesb.adminconsole.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class JmxComponentInfo implements IsSerializable {
	/** The JBI life cycle states (LifeCycleMBean.SHUTDOWN, STARTED) and the operation that leads to each. */
	public static final String[] LifeCycleState = { "Shutdown", "Started" };
	public static final String[] LifeCycleOper = { "Shutdown", "Start" };

	private String[] bindingComponents = new String[0];
	private String[] serviceEngines = new String[0];
	private String[] sharedLibraries = new String[0];
	private String[] bcStates = new String[0];
	private String[] seStates = new String[0];
	private String[] uninstallBC = new String[0];
	private String[] uninstallSE = new String[0];
	private String[] uninstallSL = new String[0];
	private int refreshRate;

	public String[] getBindingComponents() { return bindingComponents; }
	public void setBindingComponents(String[] bindingComponents) { this.bindingComponents = bindingComponents; }
	public String[] getServiceEngines() { return serviceEngines; }
	public void setServiceEngines(String[] serviceEngines) { this.serviceEngines = serviceEngines; }
	public String[] getSharedLibraries() { return sharedLibraries; }
	public void setSharedLibraries(String[] sharedLibraries) { this.sharedLibraries = sharedLibraries; }
	public String[] getBcStates() { return bcStates; }
	public void setBcStates(String[] bcStates) { this.bcStates = bcStates; }
	public String[] getSeStates() { return seStates; }
	public void setSeStates(String[] seStates) { this.seStates = seStates; }
	public String[] getUninstallBC() { return uninstallBC; }
	public void setUninstallBC(String[] uninstallBC) { this.uninstallBC = uninstallBC; }
	public String[] getUninstallSE() { return uninstallSE; }
	public void setUninstallSE(String[] uninstallSE) { this.uninstallSE = uninstallSE; }
	public String[] getUninstallSL() { return uninstallSL; }
	public void setUninstallSL(String[] uninstallSL) { this.uninstallSL = uninstallSL; }
	public int getRefreshRate() { return refreshRate; }
	public void setRefreshRate(int refreshRate) { this.refreshRate = refreshRate; }
}
