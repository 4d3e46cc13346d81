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
import com.beldador.cbesb.console.common.TimeoutException;
import com.google.gwt.user.client.rpc.RemoteService;

/**
 * Each life cycle call returns the same type as its screen's list call, a JmxComponentInfo for
 * components and libraries and a JmxAssemblyInfo for assemblies, so a screen can redraw from the
 * answer alone.
 */
public interface JmxOperation extends RemoteService {
	JmxComponentInfo getCurrentComponentList() throws ServerSideException, TimeoutException;
	/**
	 * The polling calls declare only ServerSideException, not TimeoutException, so a timer's
	 * callback has one checked exception fewer to expect.
	 */
	JmxComponentInfo pollingCurrentComponentList() throws ServerSideException;
	JmxComponentInfo startComponent(String componentName) throws ServerSideException, TimeoutException;
	JmxComponentInfo shutdownComponent(String componentName) throws ServerSideException, TimeoutException;
	JmxComponentInfo startAllComponent() throws ServerSideException, TimeoutException;
	JmxComponentInfo shutdownAllComponent() throws ServerSideException, TimeoutException;
	/**
	 * One version lookup per kind: getVersionInfo takes a component name, getCCSLVersionInfo a
	 * shared library's; both answer with a ConsoleVersion.
	 */
	ConsoleVersion getVersionInfo(String componentName) throws ServerSideException, TimeoutException;
	ConsoleVersion getCCSLVersionInfo(String libraryName) throws ServerSideException, TimeoutException;

	JmxComponentInfo getInstallComponentList() throws ServerSideException, TimeoutException;
	JmxComponentInfo pollingInstallComponentList() throws ServerSideException;
	/**
	 * An uninstalled archive is listed as "name#archive" and split at '#' for the two arguments:
	 * "foo#foo.jar" gives installComponent("foo", "foo.jar"); installSharedLibrary takes the same
	 * kind of pair.
	 */
	JmxComponentInfo installComponent(String componentName, String jarName) throws ServerSideException, TimeoutException;
	JmxComponentInfo installSharedLibrary(String libraryName, String jarName) throws ServerSideException, TimeoutException;
	/**
	 * Uninstall takes only the name, as found among the installed names.
	 */
	JmxComponentInfo uninstallComponent(String componentName) throws ServerSideException, TimeoutException;
	JmxComponentInfo uninstallSharedLibrary(String libraryName) throws ServerSideException, TimeoutException;
	JmxComponentInfo installAllComponents() throws ServerSideException, TimeoutException;
	JmxComponentInfo uninstallAllComponents() throws ServerSideException, TimeoutException;

	JmxAssemblyInfo getCurrentServiceAssemblyList() throws ServerSideException, TimeoutException;
	JmxAssemblyInfo pollingCurrentServiceAssemblyList() throws ServerSideException;
	JmxAssemblyInfo startServiceAssembly(String assemblyName) throws ServerSideException, TimeoutException;
	JmxAssemblyInfo shutdownServiceAssembly(String assemblyName) throws ServerSideException, TimeoutException;
	JmxAssemblyInfo startAllServiceAssembly() throws ServerSideException, TimeoutException;
	JmxAssemblyInfo shutdownAllServiceAssembly() throws ServerSideException, TimeoutException;

	JmxAssemblyInfo getDeployServiceAssemblyList() throws ServerSideException, TimeoutException;
	JmxAssemblyInfo pollingDeployServiceAssemblyList() throws ServerSideException;
	/**
	 * JmxAssemblyInfo keeps undeployed assembly names and their archive names at the same index:
	 * for index i, deploy takes undeployServiceAssemblies[i] and removeServiceAssembly takes
	 * saJarName[i].
	 */
	JmxAssemblyInfo deployServiceAssembly(String assemblyName) throws ServerSideException, TimeoutException;
	JmxAssemblyInfo undeployServiceAssembly(String assemblyName) throws ServerSideException, TimeoutException;
	JmxAssemblyInfo removeServiceAssembly(String jarName) throws ServerSideException, TimeoutException;

	/**
	 * Two views per topic: getSaList and getSaStatList answer with the whole tree in a
	 * JmxEndpointInfo, while the saName calls answer for one assembly, either as a
	 * JmxAssemblyExtObj with every name plus the chosen one or as its JmxAssemblyObj alone.
	 */
	JmxEndpointInfo getSaList() throws ServerSideException, TimeoutException;
	JmxAssemblyExtObj getSAListForEndpointStatus(String saName) throws ServerSideException, TimeoutException;
	JmxAssemblyObj getAssemblyObjAndValues(String saName) throws ServerSideException, TimeoutException;
	JmxEndpointInfo getSaStatList() throws ServerSideException, TimeoutException;
	JmxAssemblyExtObj getSAListForEndpointStat(String saName) throws ServerSideException, TimeoutException;
	JmxAssemblyObj getSaStatObj(String saName) throws ServerSideException, TimeoutException;
	BaseRPCResultInfo deleteEndpointStatistics(String saName) throws ServerSideException, TimeoutException;
	BaseRPCResultInfo deleteAllEndpointStatistics() throws ServerSideException, TimeoutException;

	/**
	 * The argument order differs from setPropertyObjects: here componentName comes before
	 * endpointName and suName, while there suName comes second; role here and type there are
	 * separate parameters.
	 */
	JmxEndpointInfo getPropertyObjects(String saName, String componentName, String endpointName, String suName,
			String role) throws ServerSideException, TimeoutException;
	BaseRPCResultInfo setPropertyObjects(String saName, String suName, String componentName, String endpointName,
			String type, ConsoleEndpointProperty[] properties) throws ServerSideException, TimeoutException;
	/**
	 * Overload of the call above that takes rows of strings; a literal null as the last argument
	 * matches both and does not compile without a cast.
	 */
	BaseRPCResultInfo setPropertyObjects(String saName, String suName, String componentName, String endpointName,
			String type, String[][] properties) throws ServerSideException, TimeoutException;
	/**
	 * Unlike the setters, no componentName is passed.
	 */
	BaseRPCResultInfo deletePropertyObjects(String saName, String suName, String endpointName, String type)
			throws ServerSideException, TimeoutException;

	/**
	 * The endpoint calls name the endpoint by assembly, component, flow and endpoint, with no
	 * unit, and answer with a JmxComponentObj rather than a status.
	 */
	JmxComponentObj startEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException, TimeoutException;
	JmxComponentObj stopEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException, TimeoutException;
	JmxComponentObj cycleEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException, TimeoutException;
	JmxComponentObj triggerAction(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException, TimeoutException;
}
