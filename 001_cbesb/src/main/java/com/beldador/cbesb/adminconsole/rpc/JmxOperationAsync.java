/*
 * The async counterpart of JmxOperation.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Each method takes the arguments of the JmxOperation method of the same name, with an
 * AsyncCallback added last, and returns at once. The result or the thrown exception arrives later
 * through the callback's onSuccess or onFailure. GWT matches the two interfaces method by method,
 * so a change to one needs the same change to the other. The callbacks are raw, so each onSuccess
 * must cast its result to the type the matching JmxOperation method returns.
 */
public interface JmxOperationAsync {
	void getCurrentComponentList(AsyncCallback callback);
	void pollingCurrentComponentList(AsyncCallback callback);
	void startComponent(String componentName, AsyncCallback callback);
	void shutdownComponent(String componentName, AsyncCallback callback);
	void startAllComponent(AsyncCallback callback);
	void shutdownAllComponent(AsyncCallback callback);
	void getVersionInfo(String componentName, AsyncCallback callback);
	void getCCSLVersionInfo(String libraryName, AsyncCallback callback);
	void getInstallComponentList(AsyncCallback callback);
	void pollingInstallComponentList(AsyncCallback callback);
	void installComponent(String componentName, String jarName, AsyncCallback callback);
	void installSharedLibrary(String libraryName, String jarName, AsyncCallback callback);
	void uninstallComponent(String componentName, AsyncCallback callback);
	void uninstallSharedLibrary(String libraryName, AsyncCallback callback);
	void installAllComponents(AsyncCallback callback);
	void uninstallAllComponents(AsyncCallback callback);
	void getCurrentServiceAssemblyList(AsyncCallback callback);
	void pollingCurrentServiceAssemblyList(AsyncCallback callback);
	void startServiceAssembly(String assemblyName, AsyncCallback callback);
	void shutdownServiceAssembly(String assemblyName, AsyncCallback callback);
	void startAllServiceAssembly(AsyncCallback callback);
	void shutdownAllServiceAssembly(AsyncCallback callback);
	void getDeployServiceAssemblyList(AsyncCallback callback);
	void pollingDeployServiceAssemblyList(AsyncCallback callback);
	void deployServiceAssembly(String assemblyName, AsyncCallback callback);
	void undeployServiceAssembly(String assemblyName, AsyncCallback callback);
	void removeServiceAssembly(String jarName, AsyncCallback callback);
	void getSaList(AsyncCallback callback);
	void getSAListForEndpointStatus(String saName, AsyncCallback callback);
	void getAssemblyObjAndValues(String saName, AsyncCallback callback);
	void getSaStatList(AsyncCallback callback);
	void getSAListForEndpointStat(String saName, AsyncCallback callback);
	void getSaStatObj(String saName, AsyncCallback callback);
	void deleteEndpointStatistics(String saName, AsyncCallback callback);
	void deleteAllEndpointStatistics(AsyncCallback callback);
	/**
	 * The endpoint is named here in the order saName, componentName, endpointName, suName, role,
	 * while both setPropertyObjects overloads take suName second and componentName third; callers
	 * must follow each method's own order.
	 */
	void getPropertyObjects(String saName, String componentName, String endpointName, String suName, String role, AsyncCallback callback);
	/**
	 * The two overloads differ only in the properties parameter: objects here, rows of strings
	 * below. A literal null there matches both, so the Java compiler rejects the call as ambiguous
	 * unless the null is cast.
	 */
	void setPropertyObjects(String saName, String suName, String componentName, String endpointName, String type, ConsoleEndpointProperty[] properties, AsyncCallback callback);
	void setPropertyObjects(String saName, String suName, String componentName, String endpointName, String type, String[][] properties, AsyncCallback callback);
	/**
	 * Takes no componentName, unlike getPropertyObjects and setPropertyObjects.
	 */
	void deletePropertyObjects(String saName, String suName, String endpointName, String type, AsyncCallback callback);
	/**
	 * The four endpoint actions from here on share one argument list: assembly, component, flow
	 * file and endpoint name.
	 */
	void startEndpoint(String saName, String componentName, String flowFileName, String endpointName, AsyncCallback callback);
	void stopEndpoint(String saName, String componentName, String flowFileName, String endpointName, AsyncCallback callback);
	void cycleEndpoint(String saName, String componentName, String flowFileName, String endpointName, AsyncCallback callback);
	void triggerAction(String saName, String componentName, String flowFileName, String endpointName, AsyncCallback callback);
}
