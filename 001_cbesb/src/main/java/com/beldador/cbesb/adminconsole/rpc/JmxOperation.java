/*
 * The console's service over JMX to the JBI container (servlet "jmxClient"): components, shared
 * libraries and service assemblies with their life cycles, and the endpoints of the deployed
 * assemblies with their settings, operations and statistics. The polling* methods are the timers'
 * calls, which neither renew the session nor are audited.
 */
package com.beldador.cbesb.adminconsole.rpc;

import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.beldador.cbesb.adminconsole.common.ConsoleVersion;
import com.beldador.cbesb.adminconsole.common.JmxAssemblyInfo;
import com.beldador.cbesb.adminconsole.common.JmxComponentInfo;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyExtObj;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.console.common.BaseRPCResultInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.google.gwt.user.client.rpc.RemoteService;

public interface JmxOperation extends RemoteService {
	JmxComponentInfo getCurrentComponentList() throws ServerSideException;
	JmxComponentInfo pollingCurrentComponentList() throws ServerSideException;
	JmxComponentInfo startComponent(String componentName) throws ServerSideException;
	JmxComponentInfo shutdownComponent(String componentName) throws ServerSideException;
	JmxComponentInfo startAllComponent() throws ServerSideException;
	JmxComponentInfo shutdownAllComponent() throws ServerSideException;
	ConsoleVersion getVersionInfo(String componentName) throws ServerSideException;
	ConsoleVersion getCCSLVersionInfo(String libraryName) throws ServerSideException;

	JmxComponentInfo getInstallComponentList() throws ServerSideException;
	JmxComponentInfo pollingInstallComponentList() throws ServerSideException;
	JmxComponentInfo installComponent(String componentName, String jarName) throws ServerSideException;
	JmxComponentInfo installSharedLibrary(String libraryName, String jarName) throws ServerSideException;
	JmxComponentInfo uninstallComponent(String componentName) throws ServerSideException;
	JmxComponentInfo uninstallSharedLibrary(String libraryName) throws ServerSideException;
	JmxComponentInfo installAllComponents() throws ServerSideException;
	JmxComponentInfo uninstallAllComponents() throws ServerSideException;

	JmxAssemblyInfo getCurrentServiceAssemblyList() throws ServerSideException;
	JmxAssemblyInfo pollingCurrentServiceAssemblyList() throws ServerSideException;
	JmxAssemblyInfo startServiceAssembly(String assemblyName) throws ServerSideException;
	JmxAssemblyInfo shutdownServiceAssembly(String assemblyName) throws ServerSideException;
	JmxAssemblyInfo startAllServiceAssembly() throws ServerSideException;
	JmxAssemblyInfo shutdownAllServiceAssembly() throws ServerSideException;

	JmxAssemblyInfo getDeployServiceAssemblyList() throws ServerSideException;
	JmxAssemblyInfo pollingDeployServiceAssemblyList() throws ServerSideException;
	JmxAssemblyInfo deployServiceAssembly(String assemblyName) throws ServerSideException;
	JmxAssemblyInfo undeployServiceAssembly(String assemblyName) throws ServerSideException;
	JmxAssemblyInfo removeServiceAssembly(String jarName) throws ServerSideException;

	JmxEndpointInfo getSaList() throws ServerSideException;
	JmxAssemblyExtObj getSAListForEndpointStatus(String saName) throws ServerSideException;
	JmxAssemblyObj getAssemblyObjAndValues(String saName) throws ServerSideException;
	JmxEndpointInfo getSaStatList() throws ServerSideException;
	JmxAssemblyExtObj getSAListForEndpointStat(String saName) throws ServerSideException;
	JmxAssemblyObj getSaStatObj(String saName) throws ServerSideException;
	BaseRPCResultInfo deleteEndpointStatistics(String saName) throws ServerSideException;
	BaseRPCResultInfo deleteAllEndpointStatistics() throws ServerSideException;

	JmxEndpointInfo getPropertyObjects(String saName, String componentName, String endpointName, String suName,
			String role) throws ServerSideException;
	BaseRPCResultInfo setPropertyObjects(String saName, String suName, String componentName, String endpointName,
			String type, ConsoleEndpointProperty[] properties) throws ServerSideException;
	BaseRPCResultInfo setPropertyObjects(String saName, String suName, String componentName, String endpointName,
			String type, String[][] properties) throws ServerSideException;
	BaseRPCResultInfo deletePropertyObjects(String saName, String suName, String endpointName, String type)
			throws ServerSideException;

	JmxComponentObj startEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException;
	JmxComponentObj stopEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException;
	JmxComponentObj cycleEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException;
	JmxComponentObj triggerAction(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException;
}
