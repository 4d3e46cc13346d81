/*
 * The jmxClient, pollingNotification and upload servlets against the example of 004_ccsl in an
 * embedded ServiceMix whose JMX connector is on a free port, as the logged-in admin of
 * ConsoleServletsTest's in-memory Derby with refresh rates of one second. The tests run in name
 * order: the example is uploaded and installed, its assembly uploaded and deployed, then its
 * endpoints are operated and watched, their statistics counted and reset, their settings stored;
 * last the example is installed as from the container's install folder, and the container restarted.
 */
package com.beldador.cbesb.console.server;

import static com.beldador.cbesb.console.server.ConsoleServletsTest.fake;
import static org.junit.Assert.*;

import com.beldador.cbesb.adminconsole.common.ConsoleEndpointProperty;
import com.beldador.cbesb.adminconsole.common.JmxAssemblyInfo;
import com.beldador.cbesb.adminconsole.common.JmxComponentInfo;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxAssemblyObj;
import com.beldador.cbesb.adminconsole.pub.JmxComponentObj;
import com.beldador.cbesb.adminconsole.pub.JmxEndpointObj;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.beldador.cbesb.adminconsole.server.JmxOperationImpl;
import com.beldador.cbesb.adminconsole.server.PollingNotificationImpl;
import com.beldador.cbesb.adminconsole.server.UploadServlet;
import com.beldador.cbesb.console.common.BaseRPCResultInfo;
import com.beldador.cbesb.console.common.ServerSideException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.servicemix.jbi.container.JBIContainer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * NAME_ASCENDING makes the a_ to f_ prefixes the run order. Each test builds on the container
 * state the one before it leaves: a started component for b, a started assembly for c to e, and so
 * on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JmxServletsTest {
	/**
	 * These are the assembly, service unit and component names declared in the example zips, as
	 * the assertions expect them.
	 */
	static final String SA = "cbesb-example-sa", SU = "example-echo-su", COMPONENT = "cbesb-example";
	static ConsoleServletsTest console = new ConsoleServletsTest();
	/**
	 * The example zips folder comes from the example.zips system property; new File throws a
	 * NullPointerException if that property is unset.
	 */
	static File zips = new File(System.getProperty("example.zips"));
	static JBIContainer container;
	static JmxOperationImpl jmx;
	static PollingNotificationImpl polls;

	@BeforeClass
	public static void startContainer() throws Exception {
		// The rate rows are keyed by the login id in the session, so they can only be inserted
		// after login.
		ConsoleServletsTest.setUpHomeAndDatabase();
		jmx = console.servlet(new JmxOperationImpl());
		polls = console.servlet(new PollingNotificationImpl());
		console.servlet(new SecurityLoginImpl()).login("", "admin", "secret");
		// Each refresh rate is stored as 1, meaning one second. getRefreshRate reads it back as
		// 1000, and the polling loops below wait about a second per round.
		for (String rate : new String[] { "ComponentRefreshRate", "EndpointStatusRefreshRate", "StatisticsRefreshRate" })
			ConsoleServletsTest.db.createStatement().executeUpdate("INSERT INTO CONSOLESETTING VALUES ("
					+ console.session.get("SECURITY_LOGIN_ID") + ", '" + rate + "', '1')");
		// Binding port 0 picks a free port. The socket is closed before the container binds that
		// port, so the port is only very likely still free.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("jmx.port", String.valueOf(socket.getLocalPort()));
		}
		// Pins the RMI host to loopback, so the connector's stubs point at 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		container();
	}

	/**
	 * Builds and starts a fresh container on the remembered JMX port and under the console home.
	 * It runs at class start and again in the last test to restart the container.
	 */
	static void container() throws Exception {
		container = new JBIContainer();
		container.setMBeanServer(ManagementFactory.getPlatformMBeanServer());
		container.setCreateJmxConnector(true);
		container.setRmiPort(Integer.getInteger("jmx.port"));
		// With folder monitoring off, the container changes only through explicit calls: the
		// console's JMX operations, or the installation service call in the last test.
		container.setMonitorInstallationDirectory(false);
		container.setMonitorDeploymentDirectory(false);
		container.setRootDir(new File(ConsoleServletsTest.home, "servicemix").getPath());
		container.init();
		container.start();
	}

	@AfterClass
	public static void stopContainer() throws Exception {
		// The last test also calls this before rebuilding the container, so shutDown runs twice in
		// all.
		container.shutDown();
	}

	/** Posts a file to an upload servlet; gives its answer. */
	static String upload(String folder, String name, byte[] content) throws Exception {
		// Each upload makes a new servlet. getInitParameter answers folder for any name, and
		// "folder" is the only name listed, so the target folder is chosen per call.
		UploadServlet upload = new UploadServlet();
		upload.init(fake(ServletConfig.class, (m, a) -> switch (m) {
			case "getInitParameter" -> folder;
			case "getInitParameterNames" -> Collections.enumeration(Collections.singleton("folder"));
			default -> null;
		}));
		Part part = fake(Part.class, (m, a) -> switch (m) {
			// The submitted name carries a browser-style C:\fakepath\ prefix. The install lists
			// later show just the base name, such as "cbesb-example-installer.zip".
			case "getSubmittedFileName" -> "C:\\fakepath\\" + name;
			case "getInputStream" -> new ByteArrayInputStream(content);
			default -> null;
		});
		StringWriter answer = new StringWriter();
		PrintWriter writer = new PrintWriter(answer);
		// The request answers only getMethod and getPart, and the response only getWriter; every
		// other call returns null.
		upload.service(fake(HttpServletRequest.class, (m, a) -> switch (m) {
			case "getMethod" -> "POST";
			case "getPart" -> part;
			default -> null;
		}), fake(HttpServletResponse.class, (m, a) -> m.equals("getWriter") ? writer : null));
		writer.flush();
		// An empty answer means the upload was accepted; a rejection starts with "Error: ".
		return answer.toString();
	}

	static byte[] example(String zip) throws Exception {
		return Files.readAllBytes(new File(zips, zip).toPath());
	}

	@Test
	public void a_componentsAndLibrariesAreUploadedInstalledStartedAndUninstalled() throws Exception {
		// Builds a shared-library zip in memory whose only entry is META-INF/jbi.xml, naming
		// test-lib at version 2.1. getCCSLVersionInfo reads that version back below.
		ByteArrayOutputStream library = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(library)) {
			zip.putNextEntry(new ZipEntry("META-INF/jbi.xml"));
			zip.write(("<jbi xmlns='http://java.sun.com/xml/ns/jbi' version='1.0'><shared-library version='2.1'><identification>"
					+ "<name>test-lib</name><description>A library</description></identification><shared-library-class-path>"
					+ "<path-element>lib.jar</path-element></shared-library-class-path></shared-library></jbi>").getBytes());
		}
		// A file that is not a zip is rejected.
		assertTrue(upload("components", "notes.txt", "plain text".getBytes()).startsWith("Error: "));
		assertEquals("", upload("components", "cbesb-example-installer.zip", example("cbesb-example-installer.zip")));
		assertEquals("", upload("components", "lib.zip", library.toByteArray()));

		JmxComponentInfo install = jmx.getInstallComponentList();
		// Each pending item pairs the name from its jbi.xml with its zip file name, joined by '#'.
		assertArrayEquals(new String[] { "cbesb-example#cbesb-example-installer.zip" }, install.getServiceEngines());
		assertArrayEquals(new String[] { "test-lib#lib.zip" }, install.getSharedLibraries());
		assertEquals(0, install.getBindingComponents().length + install.getUninstallSE().length);
		assertEquals(1000, install.getRefreshRate());
		// Installing everything empties the pending lists and moves the engine and the library to
		// the uninstall lists.
		install = jmx.installAllComponents();
		assertEquals(0, install.getServiceEngines().length + install.getSharedLibraries().length);
		assertArrayEquals(new String[] { COMPONENT }, install.getUninstallSE());
		assertArrayEquals(new String[] { "test-lib" }, install.getUninstallSL());

		JmxComponentInfo current = jmx.getCurrentComponentList();
		assertArrayEquals(new String[] { COMPONENT }, current.getServiceEngines());
		// A newly installed component starts out in the Shutdown state.
		assertArrayEquals(new String[] { "Shutdown" }, current.getSeStates());
		assertArrayEquals(new String[] { "test-lib" }, current.getSharedLibraries());
		assertArrayEquals(new String[] { "Started" }, jmx.startAllComponent().getSeStates());
		assertArrayEquals(new String[] { "Shutdown" }, jmx.shutdownComponent(COMPONENT).getSeStates());
		assertEquals("The ccsl example: echo provider and inbox consumer endpoints", jmx.getVersionInfo(COMPONENT).getDescription());
		assertEquals("2.1", jmx.getCCSLVersionInfo("test-lib").getVersion());
		try {
			jmx.startComponent("no-such-component");
			fail();
		} catch (ServerSideException expected) {
		}

		// Uninstalling everything puts both back on the pending lists: one engine and one library.
		install = jmx.uninstallAllComponents();
		assertEquals(0, install.getUninstallSE().length + install.getUninstallSL().length);
		assertEquals(1, install.getServiceEngines().length);
		assertEquals(1, install.getSharedLibraries().length);
		// The component is reinstalled and started so the assembly test can deploy to it. The
		// library stays uninstalled.
		jmx.installComponent(COMPONENT, "cbesb-example-installer.zip");
		assertArrayEquals(new String[] { "Started" }, jmx.startComponent(COMPONENT).getSeStates());
	}

	@Test
	public void b_assembliesAreUploadedDeployedStartedUndeployedAndRemoved() throws Exception {
		// After the upload, the pending-deploy list pairs the assembly name with its zip name at
		// the same index.
		assertEquals("", upload("assemblies", "cbesb-example-sa.zip", example("cbesb-example-sa.zip")));
		JmxAssemblyInfo deploy = jmx.getDeployServiceAssemblyList();
		assertArrayEquals(new String[] { SA }, deploy.getUndeployServiceAssemblies());
		assertArrayEquals(new String[] { "cbesb-example-sa.zip" }, deploy.getSaJarName());
		deploy = jmx.deployServiceAssembly(SA);
		assertArrayEquals(new String[] { SA }, deploy.getServiceAssemblys());
		assertEquals(0, deploy.getUndeployServiceAssemblies().length);
		assertArrayEquals(new String[] { "Started" }, jmx.startAllServiceAssembly().getSaStates());
		assertArrayEquals(new String[] { "Shutdown" }, jmx.shutdownServiceAssembly(SA).getSaStates());
		try {
			jmx.startServiceAssembly("no-such-assembly");
			fail();
		} catch (ServerSideException expected) {
		}

		deploy = jmx.undeployServiceAssembly(SA);
		assertEquals(0, deploy.getServiceAssemblys().length);
		// Removing the assembly deletes its uploaded zip from runtimes/console/assemblies, as the
		// next assertion checks.
		assertEquals(0, jmx.removeServiceAssembly("cbesb-example-sa.zip").getUndeployServiceAssemblies().length);
		assertFalse(new File(ConsoleServletsTest.home, "runtimes/console/assemblies/cbesb-example-sa.zip").exists());
		// Uploading, deploying and starting again leaves the assembly started for the endpoint
		// tests.
		upload("assemblies", "cbesb-example-sa.zip", example("cbesb-example-sa.zip"));
		jmx.deployServiceAssembly(SA);
		assertArrayEquals(new String[] { "Started" }, jmx.startServiceAssembly(SA).getSaStates());
	}

	/**
	 * Throws an AssertionError carrying the name, so a missing endpoint fails the test and names
	 * the endpoint.
	 */
	static JmxEndpointObj endpoint(JmxComponentObj component, String name) {
		for (JmxEndpointObj endpoint : component.getEndpointList())
			if (endpoint.getName().equals(name))
				return endpoint;
		throw new AssertionError(name);
	}

	@Test
	public void c_endpointsAreShownOperatedAndWatched() throws Exception {
		// The result is a tree: assemblies, then their flow files (service units), then
		// components, then endpoints. Each level is read at index 0 because the example has one of
		// each.
		JmxAssemblyObj[] assemblies = jmx.getSaList().getSaList();
		assertEquals(SA, assemblies[0].getName());
		JmxFlowFileObj flow = assemblies[0].getFlowFileList()[0];
		assertEquals(SU, flow.getName());
		JmxComponentObj component = flow.getComponentList()[0];
		assertEquals(COMPONENT, component.getName());
		assertEquals("provider Started", endpoint(component, "echo").getRole() + " " + endpoint(component, "echo").getStatus());
		JmxEndpointObj inbox = endpoint(component, "inbox");
		assertEquals("consumer Started " + SU, inbox.getRole() + " " + inbox.getStatus() + " " + inbox.getFlowFileName());

		Object quiet = "late"; // a late notice of the last test's assembly start may come first
		// quiet starts non-null so the loop runs at least once. It polls up to five times until a
		// poll reports no changed endpoint, and the assertion fails if changes keep coming.
		for (int i = 0; i < 5 && quiet != null; i++)
			quiet = polls.pollingStatusChange().getEndpointThatChanged();
		assertNull(quiet);
		// Stopping answers with the updated component. The next poll names inbox as the changed
		// endpoint and carries its new Stopped status in the tree.
		assertEquals("Stopped", endpoint(jmx.stopEndpoint(SA, COMPONENT, SU, "inbox"), "inbox").getStatus());
		JmxEndpointInfo polled = polls.pollingStatusChange();
		assertEquals("inbox", polled.getEndpointThatChanged());
		assertEquals("Stopped", endpoint(polled.getSaList()[0].getFlowFileList()[0].getComponentList()[0], "inbox").getStatus());
		assertEquals("Started", endpoint(jmx.startEndpoint(SA, COMPONENT, SU, "inbox"), "inbox").getStatus());
		assertEquals("Started", endpoint(jmx.cycleEndpoint(SA, COMPONENT, SU, "inbox"), "inbox").getStatus());
		// The per-assembly poll names inbox after the start and the cycle.
		assertEquals("inbox", polls.pollingStatusChangeBySA(SA).getEndpointStatusChanged());
		try {
			// Triggering echo fails with "No inbox folder" because example/inbox does not exist
			// until trigger creates it.
			jmx.triggerAction(SA, COMPONENT, SU, "echo");
			fail();
		} catch (ServerSideException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("No inbox folder"));
		}
		// With a name that matches no endpoint, the answer still lists the assembly and gives it
		// as the current assembly object.
		assertArrayEquals(new String[] { SA }, jmx.getSAListForEndpointStatus("gone").getSaList());
		assertEquals(SA, jmx.getSAListForEndpointStatus("gone").getSaObj().getName());
	}

	/**
	 * Writes one order file into home/example/inbox and triggers the inbox endpoint, which
	 * processes it as one message. mkdirs creates the folder whose absence the endpoint test
	 * relied on.
	 */
	static void trigger() throws Exception {
		File inbox = new File(ConsoleServletsTest.home, "example/inbox");
		inbox.mkdirs();
		Files.writeString(new File(inbox, "order.xml").toPath(), "<order id='7'/>");
		jmx.triggerAction(SA, COMPONENT, SU, "inbox");
	}

	@Test
	public void d_statisticsCountTheMessagesUntilReset() throws Exception {
		// Nothing has run since the last poll, so no statistics change is reported before the
		// trigger.
		assertFalse(polls.pollingStatisticsChangeBySA(SA).isStatisticChanged());
		trigger();
		JmxAssemblyObj polled = null;
		// Polls up to ten times, about a second apart, until a poll reports a change. If none
		// does, polled still holds an unchanged result and the counts below fail.
		for (int i = 0; i < 10 && (polled == null || !polled.isStatisticChanged()); i++)
			polled = polls.pollingStatisticsChangeBySA(SA);
		JmxEndpointObj inbox = endpoint(polled.getFlowFileList()[0].getComponentList()[0], "inbox");
		// The single order file counts as exactly one message.
		assertEquals(1, inbox.getMessagesCount());
		assertTrue(inbox.getMessagesPerSecond() > 0);
		assertEquals(1, endpoint(jmx.getSaStatList().getSaList()[0].getFlowFileList()[0].getComponentList()[0], "inbox").getMessagesCount());

		// Truncates to the whole second, for example 1234567 ms to 1234000. A reset time stored at
		// second precision within that same second still passes the >= check.
		long before = System.currentTimeMillis() / 1000 * 1000;
		jmx.deleteEndpointStatistics(SA);
		JmxAssemblyObj reset = jmx.getSaStatObj(SA);
		assertEquals(0, endpoint(reset.getFlowFileList()[0].getComponentList()[0], "inbox").getMessagesCount());
		assertTrue(reset.getStatisticsLastResetTime().getTime() >= before);
		// The global poll reports the statistics change caused by the reset.
		assertTrue(polls.pollingStatisticsChange().isStatChanged());
	}

	static ConsoleEndpointProperty[] settings() throws Exception {
		// The argument order here is (SA, component, endpoint, SU, role). setPropertyObjects takes
		// (SA, SU, component, endpoint, role) instead.
		return jmx.getPropertyObjects(SA, COMPONENT, "inbox", SU, "consumer").getCurEndpointObj().getProperties();
	}

	/**
	 * Stored settings apply only when the assembly is deployed. Undeploy, deploy and start is
	 * therefore the order that makes a new setting take effect.
	 */
	static void redeploy() throws Exception {
		jmx.undeployServiceAssembly(SA);
		jmx.deployServiceAssembly(SA);
		jmx.startServiceAssembly(SA);
	}

	@Test
	public void e_settingsAreStoredAndApplyAtTheNextDeploy() throws Exception {
		File outbox = new File(ConsoleServletsTest.home, "example/outbox"), elsewhere = new File(ConsoleServletsTest.home, "elsewhere");
		ConsoleEndpointProperty[] settings = settings();
		// The first property is inbox and the second is outbox, whose default value is
		// home/example/outbox.
		assertEquals("inbox outbox " + outbox, settings[0].getName() + " " + settings[1].getName() + " " + settings[1].getValue());
		settings[1].setValue(elsewhere.getPath());
		BaseRPCResultInfo saved = jmx.setPropertyObjects(SA, SU, COMPONENT, "inbox", "consumer", settings);
		// Both storing and deleting settings answer with call type 15. Storing also names the
		// assembly as the source.
		assertEquals(15, saved.getCallType());
		assertEquals(SA, saved.getSource());
		assertEquals(elsewhere.getPath(), settings()[1].getValue());

		redeploy();
		trigger();
		// After the redeploy, the order lands in the elsewhere folder rather than outbox, so the
		// stored setting took effect.
		assertTrue(new File(elsewhere, "order.xml").exists());
		assertEquals(15, jmx.deletePropertyObjects(SA, SU, "inbox", "consumer").getCallType());
		redeploy();
		// Deleting the stored settings and redeploying brings back the default outbox path.
		assertEquals(outbox.getPath(), settings()[1].getValue());
	}

	@Test
	public void f_aComponentInstalledFromTheInstallFolderAndARestartedContainerAreReached() throws Exception {
		// The assembly is undeployed and the component uninstalled through the console first. The
		// install below then goes straight through the container's installation service, bypassing
		// the console's upload.
		jmx.undeployServiceAssembly(SA);
		jmx.uninstallComponent(COMPONENT);
		container.getInstallationService().install(new File(zips, "cbesb-example-installer.zip").getPath(), null, true);
		assertEquals("The ccsl example: echo provider and inbox consumer endpoints", jmx.getVersionInfo(COMPONENT).getDescription());
		// The container is rebuilt on the same port and root directory. The console's jmx
		// instance, created once, reaches the new container and lists the component installed
		// under that root again.
		stopContainer();
		container();
		assertArrayEquals(new String[] { COMPONENT }, jmx.getCurrentComponentList().getServiceEngines());
	}
}
