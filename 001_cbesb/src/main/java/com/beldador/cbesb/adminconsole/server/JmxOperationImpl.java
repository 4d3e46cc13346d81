/*
 * The jmxClient servlet: the component, shared library, assembly and endpoint screens over the
 * JBI container's JMX services (JmxClient). Uploaded archives wait in the folders components and
 * assemblies under <CBESB_HOME>/runtimes/console (UploadServlet) until they are installed or
 * deployed; what each holds is read from its META-INF/jbi.xml. A service unit named
 * <assembly>_<flow>_<name> belongs to that flow of its assembly, any other unit is a flow of its
 * own; its endpoints come from the extension MBean of its component. Endpoint settings are stored
 * in ENDPOINTSETTING and take effect when the assembly is deployed again. The lists carry the
 * user's refresh rate (CONSOLESETTING, in seconds).
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.beldador.cbesb.adminconsole.common.ConsoleVersion;
import com.beldador.cbesb.adminconsole.common.JmxAssemblyInfo;
import com.beldador.cbesb.adminconsole.common.JmxComponentInfo;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyExtObj;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.beldador.cbesb.adminconsole.rpc.JmxOperation;
import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.runtimedb.EndpointSettingDB;
import com.beldador.cbesb.common.util.runtimedb.EndpointStatisticsDB;
import com.beldador.cbesb.common.util.runtimedb.GlobalVariablesDB;
import com.beldador.cbesb.common.util.runtimedb.vo.EndpointSettingVO;
import com.beldador.cbesb.common.util.runtimedb.vo.EndpointStatVO;
import com.beldador.cbesb.console.common.BaseRPCResultInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.server.ConsoleRemoteServiceServlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

import javax.management.ObjectName;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class JmxOperationImpl extends ConsoleRemoteServiceServlet implements JmxOperation {

	private static final long serialVersionUID = 1L;
	/**
	 * Both constants are the first two entries of JmxComponentInfo.LifeCycleState, and they are
	 * compared with the state strings of components and of service assemblies alike, so those two
	 * kinds of state must use the same spelling.
	 */
	static final String SHUTDOWN = JmxComponentInfo.LifeCycleState[0], STARTED = JmxComponentInfo.LifeCycleState[1];

	/**
	 * Lets each RPC body be a lambda that takes the client and throws checked JMX and I/O
	 * exceptions, which a plain Function could not throw.
	 */
	interface Call<T> {
		T run(JmxClient jmx) throws Exception;
	}

	/**
	 * Each RPC takes one client from JmxClient.get() and hands it to its body. A
	 * ServerSideException, such as "No component x", passes through unchanged so its own message
	 * reaches the console, and any other exception is wrapped in one.
	 */
	private static <T> T call(Call<T> call) throws ServerSideException {
		try {
			return call.run(JmxClient.get());
		} catch (ServerSideException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	/** The folder under <CBESB_HOME>/runtimes/console that keeps the uploaded archives of a kind. */
	static File folder(String kind) {
		// mkdirs runs on every call and its result is ignored, so the folder is created the first
		// time a kind is asked for, and later calls just return it.
		File folder = new File(EsbPathHelper.getCbesbHomeDir(), "runtimes/console/" + kind);
		folder.mkdirs();
		return folder;
	}

	/** The root element of an archive's META-INF/jbi.xml; null when it has none. */
	static Element descriptor(File archive) throws Exception {
		// The jbi.xml entry is parsed while the zip is still open; try-with-resources closes the
		// archive only after the parse has read the whole stream.
		try (ZipFile zip = new ZipFile(archive)) {
			return zip.getEntry("META-INF/jbi.xml") == null ? null
					: Dom.getBuilder().parse(zip.getInputStream(zip.getEntry("META-INF/jbi.xml"))).getDocumentElement();
		}
	}

	/** The first element of that local name under parent; null when there is none. */
	static Element child(Element parent, String name) {
		// The "*" namespace matches the element in any namespace or none. The search covers the
		// whole subtree in document order, so a nested element can be the one returned.
		NodeList list = parent.getElementsByTagNameNS("*", name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/** The text of the first element of that name under parent; "" when there is none. */
	static String text(Element parent, String name) {
		Element child = child(parent, name);
		// The text is trimmed so that whitespace around the value in the XML does not reach names
		// or descriptions.
		return child == null ? "" : child.getTextContent().trim();
	}

	// components

	private JmxComponentInfo current(JmxClient jmx) throws Exception {
		// Builds the component screen with the names and lifecycle states of the binding
		// components (components(true)) and the service engines (components(false)), plus the
		// installed shared libraries.
		JmxComponentInfo info = new JmxComponentInfo();
		Map<String, ObjectName> bindings = jmx.components(true), engines = jmx.components(false);
		info.setBindingComponents(bindings.keySet().toArray(new String[0]));
		// states() walks the same map's values, and a map iterates its keys and values in the same
		// order, so states[i] belongs to the i-th name in the matching name array.
		info.setBcStates(states(jmx, bindings));
		info.setServiceEngines(engines.keySet().toArray(new String[0]));
		info.setSeStates(states(jmx, engines));
		info.setSharedLibraries(jmx.sharedLibraries().keySet().toArray(new String[0]));
		// The rate comes from the inherited getRefreshRate under the screen's own key; the install
		// list below reads this same key.
		info.setRefreshRate(getRefreshRate("ComponentRefreshRate"));
		return info;
	}

	private static String[] states(JmxClient jmx, Map<String, ObjectName> components) throws Exception {
		List<String> states = new ArrayList<String>();
		for (ObjectName lifeCycle : components.values())
			states.add(jmx.state(lifeCycle));
		return states.toArray(new String[0]);
	}

	public JmxComponentInfo getCurrentComponentList() throws ServerSideException {
		return call(jmx -> current(jmx));
	}

	public JmxComponentInfo pollingCurrentComponentList() throws ServerSideException {
		return getCurrentComponentList();
	}

	/**
	 * Shared by the start and stop actions. A name with no lifecycle MBean gets a named error
	 * instead of a JMX call on null, and a successful call returns the whole refreshed list so the
	 * screen redraws in one round trip.
	 */
	private JmxComponentInfo lifeCycle(JmxClient jmx, String component, String operation) throws Exception {
		ObjectName lifeCycle = jmx.lifeCycle(component);
		if (lifeCycle == null)
			throw new ServerSideException("No component " + component);
		jmx.invoke(lifeCycle, operation);
		return current(jmx);
	}

	public JmxComponentInfo startComponent(String componentName) throws ServerSideException {
		return call(jmx -> lifeCycle(jmx, componentName, "start"));
	}

	public JmxComponentInfo shutdownComponent(String componentName) throws ServerSideException {
		return call(jmx -> lifeCycle(jmx, componentName, "shutDown"));
	}

	/**
	 * Binding components go first, then service engines. A component already in the target state
	 * is skipped, and one in any other state gets the operation, so "start all" invokes start on
	 * both stopped and shut-down components.
	 */
	private JmxComponentInfo all(JmxClient jmx, String state, String operation) throws Exception {
		for (boolean bindings : new boolean[] { true, false })
			for (ObjectName lifeCycle : jmx.components(bindings).values())
				if (!state.equals(jmx.state(lifeCycle)))
					jmx.invoke(lifeCycle, operation);
		return current(jmx);
	}

	public JmxComponentInfo startAllComponent() throws ServerSideException {
		return call(jmx -> all(jmx, STARTED, "start"));
	}

	public JmxComponentInfo shutdownAllComponent() throws ServerSideException {
		return call(jmx -> all(jmx, SHUTDOWN, "shutDown"));
	}

	/** The description of the component's META-INF/jbi.xml and the Implementation-Version of its manifest. */
	public ConsoleVersion getVersionInfo(String componentName) throws ServerSideException {
		return call(jmx -> {
			ObjectName installer = jmx.installer(componentName);
			if (installer == null)
				throw new ServerSideException("No component " + componentName);
			File root = new File((String) jmx.server.getAttribute(installer, "InstallRoot"));
			jmx.invoke(jmx.installation, "unloadInstaller", componentName, false);
			ConsoleVersion version = new ConsoleVersion();
			version.setName(componentName);
			// The description is read from the META-INF/jbi.xml in the component's install root,
			// not from the uploaded archive.
			version.setDescription(text(Dom.getBuilder().parse(new File(root, "META-INF/jbi.xml")).getDocumentElement(), "description"));
			File manifest = new File(root, "META-INF/MANIFEST.MF");
			// A missing manifest leaves the version unset rather than failing the call.
			if (manifest.isFile())
				try (InputStream in = new FileInputStream(manifest)) {
					version.setVersion(new Manifest(in).getMainAttributes().getValue("Implementation-Version"));
				}
			return version;
		});
	}

	public ConsoleVersion getCCSLVersionInfo(String libraryName) throws ServerSideException {
		return call(jmx -> {
			// The library's ObjectName comes from the sharedLibraries map, so an unknown name gets
			// the named error instead of a JMX failure.
			ObjectName library = jmx.sharedLibraries().get(libraryName);
			if (library == null)
				throw new ServerSideException("No shared library " + libraryName);
			ConsoleVersion version = new ConsoleVersion();
			version.setName(libraryName);
			version.setDescription((String) jmx.server.getAttribute(library, "Description"));
			version.setVersion((String) jmx.server.getAttribute(library, "Version"));
			return version;
		});
	}

	// installation

	/** The uploaded archives not installed ("name#archive") and the installed names, by kind. */
	private JmxComponentInfo install(JmxClient jmx) throws Exception {
		// The installed names of all three kinds are read once and then used twice: to hide
		// uploads that are already installed, and as the lists the user can uninstall.
		Set<String> bindings = jmx.components(true).keySet(), engines = jmx.components(false).keySet(),
				libraries = jmx.sharedLibraries().keySet();
		List<String> newBindings = new ArrayList<String>(), newEngines = new ArrayList<String>(), newLibraries = new ArrayList<String>();
		// Every uploaded archive is classified by its jbi.xml. With no component element it is a
		// shared library; a component of type binding-component is a binding component; any other
		// type is a service engine. For example, a binding component named file-bc in file-bc.zip
		// is listed as "file-bc#file-bc.zip".
		for (File archive : archives(folder("components"))) {
			Element jbi = descriptor(archive);
			String name = text(jbi, "name");
			Element component = child(jbi, "component");
			// A name that is installed under any kind hides the upload, even if it is installed as
			// a different kind.
			if (!bindings.contains(name) && !engines.contains(name) && !libraries.contains(name))
				(component == null ? newLibraries : "binding-component".equals(component.getAttribute("type")) ? newBindings : newEngines)
						.add(name + "#" + archive.getName());
		}
		JmxComponentInfo info = new JmxComponentInfo();
		info.setBindingComponents(newBindings.toArray(new String[0]));
		info.setServiceEngines(newEngines.toArray(new String[0]));
		info.setSharedLibraries(newLibraries.toArray(new String[0]));
		info.setUninstallBC(bindings.toArray(new String[0]));
		info.setUninstallSE(engines.toArray(new String[0]));
		info.setUninstallSL(libraries.toArray(new String[0]));
		info.setRefreshRate(getRefreshRate("ComponentRefreshRate"));
		return info;
	}

	private static File[] archives(File folder) {
		// Only plain files are listed, so subfolders are ignored, and the sort gives the screens a
		// stable order by path.
		File[] files = folder.listFiles(File::isFile);
		Arrays.sort(files);
		return files;
	}

	private static String url(String kind, String archive) {
		// getName drops any directory part of the archive name that the client sent, so the file:
		// URI always points into the kind's own folder.
		return new File(folder(kind), new File(archive).getName()).toURI().toString();
	}

	public JmxComponentInfo getInstallComponentList() throws ServerSideException {
		return call(jmx -> install(jmx));
	}

	public JmxComponentInfo pollingInstallComponentList() throws ServerSideException {
		return getInstallComponentList();
	}

	private static void installComponent(JmxClient jmx, String name, String archive) throws Exception {
		// loadNewInstaller returns the installer's ObjectName for the archive's URI. The later
		// unload is keyed by component name, so name must equal the name in the archive's jbi.xml,
		// as it does for entries taken from the install list.
		ObjectName installer = (ObjectName) jmx.invoke(jmx.installation, "loadNewInstaller", url("components", archive));
		jmx.invoke(installer, "install");
		jmx.invoke(jmx.installation, "unloadInstaller", name, false);
	}

	private static void uninstallComponent(JmxClient jmx, String name) throws Exception {
		// The component is shut down first unless it already is; a name with no lifecycle MBean
		// skips that step and goes straight to the uninstall.
		ObjectName lifeCycle = jmx.lifeCycle(name);
		if (lifeCycle != null && !SHUTDOWN.equals(jmx.state(lifeCycle)))
			jmx.invoke(lifeCycle, "shutDown");
		ObjectName installer = jmx.installer(name);
		jmx.invoke(installer, "uninstall");
		// true, unlike the false used after installing, asks the installation service to also
		// delete the installer of the uninstalled component.
		jmx.invoke(jmx.installation, "unloadInstaller", name, true);
	}

	private static void uninstallSharedLibrary(JmxClient jmx, String name) throws Exception {
		// The service reports failure as false rather than as an exception, so false is turned
		// into a named error here.
		if (!(Boolean) jmx.invoke(jmx.installation, "uninstallSharedLibrary", name))
			throw new ServerSideException("The shared library " + name + " could not be uninstalled");
	}

	public JmxComponentInfo installComponent(String componentName, String jarName) throws ServerSideException {
		return call(jmx -> {
			installComponent(jmx, componentName, jarName);
			return install(jmx);
		});
	}

	public JmxComponentInfo installSharedLibrary(String libraryName, String jarName) throws ServerSideException {
		return call(jmx -> {
			// The library is installed straight from the file: URI of its uploaded archive; the
			// returned list no longer shows it once the name is installed.
			jmx.invoke(jmx.installation, "installSharedLibrary", url("components", jarName));
			return install(jmx);
		});
	}

	public JmxComponentInfo uninstallComponent(String componentName) throws ServerSideException {
		return call(jmx -> {
			uninstallComponent(jmx, componentName);
			return install(jmx);
		});
	}

	public JmxComponentInfo uninstallSharedLibrary(String libraryName) throws ServerSideException {
		return call(jmx -> {
			uninstallSharedLibrary(jmx, libraryName);
			return install(jmx);
		});
	}

	/** The shared libraries first, which the components may use. */
	public JmxComponentInfo installAllComponents() throws ServerSideException {
		return call(jmx -> {
			// One snapshot of the install list drives the loop. Each entry is split at "#" into
			// the component name ([0]) and the archive file ([1]), and for libraries only the
			// archive is needed.
			JmxComponentInfo info = install(jmx);
			for (String library : info.getSharedLibraries())
				jmx.invoke(jmx.installation, "installSharedLibrary", url("components", library.split("#")[1]));
			for (String[] kind : new String[][] { info.getBindingComponents(), info.getServiceEngines() })
				for (String component : kind)
					installComponent(jmx, component.split("#")[0], component.split("#")[1]);
			// The list is read again after the loops so the answer shows what is now installed.
			return install(jmx);
		});
	}

	/** The components first, which may use the shared libraries. */
	public JmxComponentInfo uninstallAllComponents() throws ServerSideException {
		return call(jmx -> {
			JmxComponentInfo info = install(jmx);
			// Uses the names installed at the time of the snapshot, so components uninstalled here
			// are not read again before the libraries are removed.
			for (String[] kind : new String[][] { info.getUninstallBC(), info.getUninstallSE() })
				for (String component : kind)
					uninstallComponent(jmx, component);
			for (String library : info.getUninstallSL())
				uninstallSharedLibrary(jmx, library);
			return install(jmx);
		});
	}

	// service assemblies

	private static String[] deployed(JmxClient jmx) throws Exception {
		// Sorted so that every list and the default first assembly in one() come in name order.
		String[] names = (String[]) jmx.server.getAttribute(jmx.deployment, "DeployedServiceAssemblies");
		Arrays.sort(names);
		return names;
	}

	private JmxAssemblyInfo assemblies(JmxClient jmx) throws Exception {
		JmxAssemblyInfo info = new JmxAssemblyInfo();
		info.setServiceAssemblys(deployed(jmx));
		// States are fetched one by one in the sorted name order, so saStates[i] belongs to
		// serviceAssemblys[i].
		String[] states = new String[info.getServiceAssemblys().length];
		for (int i = 0; i < states.length; i++)
			states[i] = (String) jmx.invoke(jmx.deployment, "getState", info.getServiceAssemblys()[i]);
		info.setSaStates(states);
		info.setRefreshRate(getRefreshRate("SaRefreshRate"));
		return info;
	}

	/** The uploaded assemblies not deployed by name, each with its archive. */
	private static Map<String, String> undeployed(JmxClient jmx) throws Exception {
		// The TreeMap sorts the undeployed names. If two uploaded archives declare the same
		// assembly name, the one later in sort order replaces the earlier one.
		List<String> deployed = Arrays.asList(deployed(jmx));
		Map<String, String> map = new TreeMap<String, String>();
		for (File archive : archives(folder("assemblies"))) {
			String name = text(descriptor(archive), "name");
			if (!deployed.contains(name))
				map.put(name, archive.getName());
		}
		return map;
	}

	private JmxAssemblyInfo deploy(JmxClient jmx) throws Exception {
		JmxAssemblyInfo info = assemblies(jmx);
		Map<String, String> undeployed = undeployed(jmx);
		// Keys and values of one TreeMap iterate in the same order, so each undeployed name and
		// its archive share an index in the two arrays.
		info.setUndeployServiceAssemblies(undeployed.keySet().toArray(new String[0]));
		info.setSaJarName(undeployed.values().toArray(new String[0]));
		return info;
	}

	public JmxAssemblyInfo getCurrentServiceAssemblyList() throws ServerSideException {
		return call(jmx -> assemblies(jmx));
	}

	public JmxAssemblyInfo pollingCurrentServiceAssemblyList() throws ServerSideException {
		return getCurrentServiceAssemblyList();
	}

	public JmxAssemblyInfo startServiceAssembly(String assemblyName) throws ServerSideException {
		return call(jmx -> {
			jmx.invoke(jmx.deployment, "start", assemblyName);
			return assemblies(jmx);
		});
	}

	public JmxAssemblyInfo shutdownServiceAssembly(String assemblyName) throws ServerSideException {
		return call(jmx -> {
			jmx.invoke(jmx.deployment, "shutDown", assemblyName);
			return assemblies(jmx);
		});
	}

	private JmxAssemblyInfo allAssemblies(JmxClient jmx, String state, String operation) throws Exception {
		// The state is compared with equals on the returned Object, so an assembly already in the
		// target state gets no call.
		for (String name : deployed(jmx))
			if (!state.equals(jmx.invoke(jmx.deployment, "getState", name)))
				jmx.invoke(jmx.deployment, operation, name);
		return assemblies(jmx);
	}

	public JmxAssemblyInfo startAllServiceAssembly() throws ServerSideException {
		return call(jmx -> allAssemblies(jmx, STARTED, "start"));
	}

	public JmxAssemblyInfo shutdownAllServiceAssembly() throws ServerSideException {
		return call(jmx -> allAssemblies(jmx, SHUTDOWN, "shutDown"));
	}

	public JmxAssemblyInfo getDeployServiceAssemblyList() throws ServerSideException {
		return call(jmx -> deploy(jmx));
	}

	public JmxAssemblyInfo pollingDeployServiceAssemblyList() throws ServerSideException {
		return getDeployServiceAssemblyList();
	}

	public JmxAssemblyInfo deployServiceAssembly(String assemblyName) throws ServerSideException {
		return call(jmx -> {
			// The archive is looked up only among undeployed assemblies, so a name that is already
			// deployed, or that has no upload, gets this error.
			String archive = undeployed(jmx).get(assemblyName);
			if (archive == null)
				throw new ServerSideException("No archive of the service assembly " + assemblyName);
			jmx.invoke(jmx.deployment, "deploy", url("assemblies", archive));
			return deploy(jmx);
		});
	}

	public JmxAssemblyInfo undeployServiceAssembly(String assemblyName) throws ServerSideException {
		return call(jmx -> {
			// The assembly is shut down before undeploy unless it already is.
			if (!SHUTDOWN.equals(jmx.invoke(jmx.deployment, "getState", assemblyName)))
				jmx.invoke(jmx.deployment, "shutDown", assemblyName);
			jmx.invoke(jmx.deployment, "undeploy", assemblyName);
			return deploy(jmx);
		});
	}

	public JmxAssemblyInfo removeServiceAssembly(String jarName) throws ServerSideException {
		return call(jmx -> {
			// The upload is deleted under its bare file name inside the assemblies folder, and a
			// missing file leaves nothing to delete. The list returned next no longer shows it.
			new File(folder("assemblies"), new File(jarName).getName()).delete();
			return deploy(jmx);
		});
	}

	// endpoints

	static String flowName(String sa, String su) {
		// Everything between "<sa>_" and the next underscore is the flow, and any other unit is
		// its own flow. For sa "Shop": "Shop_Orders_FileIn" gives "Orders"; "Shop_Orders" gives
		// "Shop_Orders" (no second part); "Shop__x" gives "Shop__x", because the underscore at
		// index 0 is not > 0; "Other" gives "Other".
		String rest = su.startsWith(sa + "_") ? su.substring(sa.length() + 1) : "";
		return rest.indexOf('_') > 0 ? rest.substring(0, rest.indexOf('_')) : su;
	}

	/** The rows of a component's endpoints (assembly, unit, endpoint, role, state); none without its extension MBean. */
	private static String[][] endpoints(JmxClient jmx, String component) throws Exception {
		ObjectName extension = jmx.extension(component);
		return extension == null ? new String[0][] : (String[][]) jmx.server.getAttribute(extension, "Endpoints");
	}

	/** A deployed assembly with its flows, components and endpoints, and with the statistics if asked for. */
	static JmxAssemblyObj assembly(JmxClient jmx, String sa, boolean statistics) throws Exception {
		// The deployment service returns the assembly's jbi.xml as a string, which is parsed here
		// to find its service units and their components.
		Element jbi = Dom.getBuilder().parse(new InputSource(new StringReader(
				(String) jmx.invoke(jmx.deployment, "getServiceAssemblyDescriptor", sa)))).getDocumentElement();
		// The nested TreeMaps go flow → component → endpoints, so flows and components come out
		// sorted by name whatever order the descriptor lists them in.
		Map<String, Map<String, List<JmxEndpointObj>>> flows = new TreeMap<String, Map<String, List<JmxEndpointObj>>>();
		// Each component's Endpoints attribute is read at most once per assembly, even when
		// several units target that component.
		Map<String, String[][]> endpoints = new TreeMap<String, String[][]>();
		// Statistics are queried only when asked for; otherwise the empty list makes the inner
		// matching loop do nothing.
		List<EndpointStatVO> stats = statistics ? EndpointStatisticsDB.queryBySA(sa) : List.of();
		NodeList units = jbi.getElementsByTagNameNS("*", "service-unit");
		for (int i = 0; i < units.getLength(); i++) {
			String su = text((Element) units.item(i), "name"), component = text((Element) units.item(i), "component-name");
			String flow = flowName(sa, su);
			// Entries are created before any row matches, so a unit whose component reports no
			// endpoints still shows that component with an empty endpoint list.
			List<JmxEndpointObj> list = flows.computeIfAbsent(flow, f -> new TreeMap<String, List<JmxEndpointObj>>())
					.computeIfAbsent(component, c -> new ArrayList<JmxEndpointObj>());
			if (!endpoints.containsKey(component))
				endpoints.put(component, endpoints(jmx, component));
			for (String[] row : endpoints.get(component))
				if (row[0].equals(sa) && row[1].equals(su)) {
					JmxEndpointObj endpoint = endpoint(sa, su, component, row[2], row[3]);
					endpoint.setFlowFileName(flow);
					endpoint.setStatus(row[4]);
					for (EndpointStatVO stat : stats)
						if (stat.getSuName().equals(su) && stat.getEndpointName().equals(row[2]) && stat.getType().equals(row[3])) {
							endpoint.setMessagesCount(stat.getMessagesCount());
							endpoint.setMessagesPerSecond(stat.getMessagesPerSecond());
							endpoint.setLatency(stat.getLatency());
						}
					list.add(endpoint);
				}
		}
		JmxAssemblyObj assembly = new JmxAssemblyObj(sa);
		List<JmxFlowFileObj> flowList = new ArrayList<JmxFlowFileObj>();
		for (Map.Entry<String, Map<String, List<JmxEndpointObj>>> flow : flows.entrySet()) {
			List<JmxComponentObj> components = new ArrayList<JmxComponentObj>();
			for (Map.Entry<String, List<JmxEndpointObj>> component : flow.getValue().entrySet()) {
				JmxComponentObj obj = new JmxComponentObj(component.getKey());
				obj.setEndpointList(component.getValue().toArray(new JmxEndpointObj[0]));
				components.add(obj);
			}
			JmxFlowFileObj obj = new JmxFlowFileObj(flow.getKey());
			obj.setComponentList(components.toArray(new JmxComponentObj[0]));
			flowList.add(obj);
		}
		assembly.setFlowFileList(flowList.toArray(new JmxFlowFileObj[0]));
		if (statistics)
			assembly.setStatisticsLastResetTime(GlobalVariablesDB.getResetTimestamp(sa));
		return assembly;
	}

	private static JmxEndpointObj endpoint(String sa, String su, String component, String name, String role) {
		JmxEndpointObj endpoint = new JmxEndpointObj();
		endpoint.setSaName(sa);
		endpoint.setSuName(su);
		endpoint.setComponentName(component);
		endpoint.setName(name);
		endpoint.setRole(role);
		return endpoint;
	}

	static JmxEndpointInfo all(JmxClient jmx, boolean statistics) throws Exception {
		List<JmxAssemblyObj> list = new ArrayList<JmxAssemblyObj>();
		// The assemblies are built in sorted name order, and each one is a full build with its own
		// descriptor and endpoint reads.
		for (String sa : deployed(jmx))
			list.add(assembly(jmx, sa, statistics));
		JmxEndpointInfo info = new JmxEndpointInfo();
		info.setSaList(list.toArray(new JmxAssemblyObj[0]));
		return info;
	}

	/** All assembly names, and the assembly of that name, else the first. */
	private static JmxAssemblyExtObj one(JmxClient jmx, String saName, boolean statistics) throws Exception {
		JmxAssemblyExtObj ext = new JmxAssemblyExtObj();
		ext.setSaList(deployed(jmx));
		// With no deployed assemblies, saObj stays unset. For example, with ["A","B"] deployed,
		// saName "X" or null gives assembly A, and "B" gives B.
		if (ext.getSaList().length > 0)
			ext.setSaObj(assembly(jmx, Arrays.asList(ext.getSaList()).contains(saName) ? saName : ext.getSaList()[0], statistics));
		return ext;
	}

	public JmxEndpointInfo getSaList() throws ServerSideException {
		return call(jmx -> all(jmx, false));
	}

	public JmxAssemblyExtObj getSAListForEndpointStatus(String saName) throws ServerSideException {
		return call(jmx -> one(jmx, saName, false));
	}

	public JmxAssemblyObj getAssemblyObjAndValues(String saName) throws ServerSideException {
		return call(jmx -> assembly(jmx, saName, false));
	}

	public JmxEndpointInfo getSaStatList() throws ServerSideException {
		return call(jmx -> all(jmx, true));
	}

	public JmxAssemblyExtObj getSAListForEndpointStat(String saName) throws ServerSideException {
		return call(jmx -> one(jmx, saName, true));
	}

	public JmxAssemblyObj getSaStatObj(String saName) throws ServerSideException {
		return call(jmx -> assembly(jmx, saName, true));
	}

	public BaseRPCResultInfo deleteEndpointStatistics(String saName) throws ServerSideException {
		return call(jmx -> {
			// call() wraps any failure as a ServerSideException. The client it fetches is not used
			// here, but JmxClient.get() must still succeed for the reset to run.
			EndpointMonitor.reset(saName);
			return new BaseRPCResultInfo();
		});
	}

	public BaseRPCResultInfo deleteAllEndpointStatistics() throws ServerSideException {
		return call(jmx -> {
			EndpointMonitor.reset(null);
			return new BaseRPCResultInfo();
		});
	}

	/** The endpoint's settings as it runs, with the stored values in place of its own. */
	public JmxEndpointInfo getPropertyObjects(String saName, String componentName, String endpointName, String suName,
			String role) throws ServerSideException {
		return call(jmx -> {
			// The TreeMap sorts the properties by name. The stored settings are put after the
			// endpoint's runtime values, so a stored value replaces the runtime value of the same
			// name.
			Map<String, String> values = new TreeMap<String, String>();
			ObjectName extension = jmx.extension(componentName);
			if (extension != null)
				for (String[] row : (String[][]) jmx.invoke(extension, "getEndpointProperties", endpointName))
					values.put(row[0], row[1]);
			// The settings are queried by endpoint name alone, so the assembly, unit and role are
			// filtered here, where a role is matched against the stored type.
			for (EndpointSettingVO row : EndpointSettingDB.queryEndpointSettings(endpointName))
				if (row.getSaName().equals(saName) && row.getSuName().equals(suName) && row.getType().equals(role))
					values.put(row.getPropertyName(), row.getPropertyValue());
			List<ConsoleEndpointProperty> properties = new ArrayList<ConsoleEndpointProperty>();
			for (Map.Entry<String, String> value : values.entrySet())
				properties.add(new ConsoleEndpointProperty(value.getKey(), value.getValue()));
			JmxEndpointObj endpoint = endpoint(saName, suName, componentName, endpointName, role);
			endpoint.setProperties(properties.toArray(new ConsoleEndpointProperty[0]));
			JmxEndpointInfo info = new JmxEndpointInfo();
			info.setCurEndpointObj(endpoint);
			return info;
		});
	}

	/** The settings apply when the assembly is deployed again: call type 15 asks the user to. */
	private static BaseRPCResultInfo redeploy(String saName) {
		BaseRPCResultInfo result = new BaseRPCResultInfo();
		result.setCallType(15);
		result.setSource(saName);
		return result;
	}

	public BaseRPCResultInfo setPropertyObjects(String saName, String suName, String componentName, String endpointName,
			String type, ConsoleEndpointProperty[] properties) throws ServerSideException {
		// Each property becomes a {name, value} pair; an empty array passes an empty set of pairs
		// to the store.
		String[][] values = new String[properties.length][];
		for (int i = 0; i < properties.length; i++)
			values[i] = new String[] { properties[i].getName(), properties[i].getValue() };
		return setPropertyObjects(saName, suName, componentName, endpointName, type, values);
	}

	public BaseRPCResultInfo setPropertyObjects(String saName, String suName, String componentName, String endpointName,
			String type, String[][] properties) throws ServerSideException {
		// Saving needs only the settings store and no JMX client, so the error is wrapped here
		// instead of going through call().
		try {
			EndpointSettingDB.saveEndpointSettings(saName, suName, endpointName, type, properties);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
		return redeploy(saName);
	}

	public BaseRPCResultInfo deletePropertyObjects(String saName, String suName, String endpointName, String type)
			throws ServerSideException {
		try {
			EndpointSettingDB.deleteEndpointSettings(saName, suName, endpointName, type);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
		return redeploy(saName);
	}

	/** Runs an operation of the component's extension MBean on the endpoint; gives the component in its flow again. */
	private static JmxComponentObj operate(String sa, String component, String flow, String endpoint, String operation)
			throws ServerSideException {
		// The extension MBean is looked up first, and an error is raised when there is none. After
		// the operation, the assembly is rebuilt without statistics and only the named component
		// in the named flow is returned, or an empty component of that name when no flow holds it.
		return call(jmx -> {
			ObjectName extension = jmx.extension(component);
			if (extension == null)
				throw new ServerSideException("The component " + component + " is not started");
			jmx.invoke(extension, operation, endpoint);
			// The whole assembly is rebuilt so the returned component carries fresh endpoint
			// states after the operation.
			for (JmxFlowFileObj f : assembly(jmx, sa, false).getFlowFileList())
				for (JmxComponentObj c : f.getComponentList())
					if (f.getName().equals(flow) && c.getName().equals(component))
						return c;
			return new JmxComponentObj(component);
		});
	}

	public JmxComponentObj startEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException {
		return operate(saName, componentName, flowFileName, endpointName, "startEndpoint");
	}

	public JmxComponentObj stopEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException {
		return operate(saName, componentName, flowFileName, endpointName, "stopEndpoint");
	}

	public JmxComponentObj cycleEndpoint(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException {
		return operate(saName, componentName, flowFileName, endpointName, "cycleEndpoint");
	}

	public JmxComponentObj triggerAction(String saName, String componentName, String flowFileName, String endpointName)
			throws ServerSideException {
		return operate(saName, componentName, flowFileName, endpointName, "triggerEndpoint");
	}
}
