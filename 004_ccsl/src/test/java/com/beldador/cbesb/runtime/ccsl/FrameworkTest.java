/*
 * The component framework in embedded ServiceMix, with the runtime database in memory: a WSDL 1.1
 * unit is deployed with its endpoint settings, its endpoints are activated, serve each exchange
 * pattern, send as consumers on a trigger through the extension MBean, notify, and record failed
 * exchanges in the error database.
 */
package com.beldador.cbesb.runtime.ccsl;

import static org.junit.Assert.*;

import com.beldador.cbesb.common.util.runtimedb.EndpointSettingDB;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.EndpointKeyUtil;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.JMSNotification;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.MessageNotificationListener;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.MessageProcessNotification;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.StateChangeNotification;
import com.beldador.cbesb.runtime.ccsl.nmhandler.FaultHandler;
import com.beldador.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;
import com.beldador.cbesb.runtime.ccsl.nmhandler.SourceHelper;
import com.beldador.cbesb.runtime.ccsl.nmhandler.StringSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.InOnly;
import javax.jbi.messaging.InOptionalOut;
import javax.jbi.messaging.InOut;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.RobustInOnly;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.xml.namespace.QName;

import org.apache.derby.tools.ij;
import org.apache.servicemix.client.DefaultServiceMixClient;
import org.apache.servicemix.jbi.container.JBIContainer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All tests share one container, component, MBean server and in-memory database, built once in
 * start(). Because of this, a test that changes an endpoint's "text" setting or running state puts
 * it back in a finally block, and tests that count notifications clear the shared list first.
 */
public class FrameworkTest {
	/**
	 * The client addresses exchanges by this service name alone. Of its two ports only P carries a
	 * t:endpoint element, so P is the endpoint that answers.
	 */
	static final QName ECHO = new QName(TestComponent.NS, "EchoService");
	/**
	 * This opening tag is shared by both descriptors; each use appends its own body and the
	 * closing </jbi>.
	 */
	static final String JBI = "<jbi xmlns='http://java.sun.com/xml/ns/jbi' xmlns:t='urn:test' version='1.0'>";
	/**
	 * P is a provider with mep in-out and C is a consumer whose cbesb:connectorDestination points
	 * at EchoService. Port X has no urn:test element, and the deployment test expects two
	 * endpoints, not three.
	 */
	static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:t='urn:test'"
			+ " xmlns:cbesb='http://cbesb.beldador.com/wsdl/cbesb/1.0' targetNamespace='urn:test'>"
			+ "<message name='msg'><part name='p' element='t:any'/></message>"
			+ "<portType name='Echo'><operation name='echo'><input message='t:msg'/><output message='t:msg'/></operation></portType>"
			+ "<binding name='EchoBinding' type='t:Echo'><t:binding/></binding>"
			+ "<service name='EchoService'><port name='P' binding='t:EchoBinding'><t:endpoint role='provider' mep='in-out'/></port>"
			+ "<port name='X' binding='t:EchoBinding'/></service>"
			+ "<service name='InboxService'><port name='C' binding='t:EchoBinding'><t:endpoint role='consumer' mep='in-out'/>"
			+ "<cbesb:connectorDestination service-name='t:EchoService'/></port></service></definitions>";

	static JBIContainer container;
	static TestComponent comp;
	static DefaultServiceMixClient client;
	static MBeanServer server;
	static ObjectName extension;
	/**
	 * A copy-on-write list lets the MBean listener add notifications while a test iterates over
	 * the list or clears it.
	 */
	static List<Notification> notifications = new CopyOnWriteArrayList<Notification>();

	@BeforeClass
	public static void start() throws Exception {
		// These three properties point the runtime database at an in-memory Derby database, and
		// db() must open that same one. The prefix "jdbc:derby:memory:" plus the database
		// "ccsl;create=true" gives exactly the URL used in db().
		System.setProperty("runtimedb.driver", "org.apache.derby.jdbc.EmbeddedDriver");
		System.setProperty("runtimedb.urlPrefix", "jdbc:derby:memory:");
		System.setProperty("runtimedb.database", "ccsl;create=true");
		// The schema script must run before anything writes to the database, including the
		// endpoint settings saved on the next line.
		try (Connection c = db(); InputStream ddl = FrameworkTest.class.getResourceAsStream("/runtimedb.sql")) {
			ij.runScript(c, ddl, "UTF-8", System.out, "UTF-8");
		}
		// The setting is keyed by assembly test-sa, unit test-su, endpoint C and role consumer.
		// These must match the assembly name written below, the unit directory and the WSDL port
		// name, or C deploys without its "text" property, which the deployment test asserts is
		// "<hello/>".
		EndpointSettingDB.saveEndpointSettings("test-sa", "test-su", "C", "consumer", new String[][] { { "text", "<hello/>" } });

		// The temporary directory serves as the assembly root: META-INF/jbi.xml names it test-sa,
		// and test-su is a subdirectory holding the unit's WSDL and descriptor. The container's
		// root directory is also placed under it.
		File sa = Files.createTempDirectory("ccsl").toFile();
		write(new File(sa, "META-INF/jbi.xml"), JBI + "<service-assembly><identification><name>test-sa</name>"
				+ "<description/></identification></service-assembly></jbi>");
		File su = new File(sa, "test-su");
		write(new File(su, "echo.wsdl"), WSDL);
		write(new File(su, "META-INF/jbi.xml"), JBI + "<services binding-component='false'>"
				+ "<consumes interface-name='t:Echo' service-name='t:EchoService' endpoint-name='P'/></services></jbi>");

		container = new JBIContainer();
		// The container is embedded with its own MBean server, no JMX connector, and no watching
		// of the install or deploy directories. Nothing is picked up from disk except the unit
		// deployed by hand below.
		container.setEmbedded(true);
		container.setMBeanServer(javax.management.MBeanServerFactory.newMBeanServer());
		container.setCreateJmxConnector(false);
		container.setMonitorInstallationDirectory(false);
		container.setMonitorDeploymentDirectory(false);
		container.setRootDir(new File(sa, "smx").getPath());
		container.init();
		container.start();
		comp = new TestComponent();
		// The component must be activated before the listener is added, because JMX
		// addNotificationListener fails for an MBean name that is not registered.
		container.activateComponent(comp, "test-comp");
		server = container.getMBeanServer();
		extension = comp.getLifeCycle().getExtensionMBeanName();
		// Every notification from the extension MBean is recorded here, in arrival order.
		server.addNotificationListener(extension, (NotificationListener) (n, h) -> notifications.add(n), null, null);
		// deploy, init and start are called directly on the component's service unit manager, in
		// the order JBI requires, with the unit's directory as the root path.
		comp.getServiceUnitManager().deploy("test-su", su.getPath());
		comp.getServiceUnitManager().init("test-su", su.getPath());
		comp.getServiceUnitManager().start("test-su");
		client = new DefaultServiceMixClient(container);
	}

	@AfterClass
	public static void stop() throws Exception {
		container.shutDown();
	}

	/**
	 * The URL must agree with the runtimedb properties set in start(). create=true does no harm
	 * once the database exists.
	 */
	static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:derby:memory:ccsl;create=true");
	}

	/**
	 * Parent directories are created first, because the META-INF directories do not exist yet.
	 */
	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/**
	 * Calls a one-argument extension MBean operation such as "stopEndpoint". JMX picks the
	 * operation by name plus the signature, which is given as String's class name.
	 */
	static Object invoke(String operation, String endpoint) throws Exception {
		return server.invoke(extension, operation, new Object[] { endpoint }, new String[] { String.class.getName() });
	}

	@Test
	public void deploysOneEndpointPerConfiguredPortWithItsSettings() throws Exception {
		// Endpoints are keyed by the service QName's text, a colon and the endpoint name. For
		// example, InboxService and "C" give "{urn:test}InboxService:C", which is the literal used
		// in the error-database test.
		Map<String, CbEndpoint> endpoints = comp.getServiceUnits().get("test-su").getEndpoints();
		assertEquals(2, endpoints.size());
		TestComponent.TestEndpoint p = (TestComponent.TestEndpoint) endpoints.get("{urn:test}EchoService:P");
		TestComponent.TestEndpoint c = (TestComponent.TestEndpoint) endpoints.get(EndpointKeyUtil.getKey(new QName("urn:test", "InboxService"), "C"));
		// The count is the port plus binding elements that pass the urn:test filters: one
		// t:endpoint and one t:binding give 2. C's cbesb:connectorDestination is in another
		// namespace, so C also has 2.
		assertEquals(2, p.elements);
		assertEquals(2, c.elements);
		assertEquals("test-sa", c.getSaName());
		assertEquals("<hello/>", c.getProperties().getProperty("text"));
		assertTrue(server.isRegistered(extension));
		assertEquals(com.beldador.cbesb.runtime.ccsl.jbi.messaging.LifeCycleEndpoint.STARTED, c.getCurrentState());
	}

	@Test
	public void providerServesEachPattern() throws Exception {
		InOut inOut = client.createInOutExchange();
		inOut.setService(ECHO);
		inOut.getInMessage().setContent(new StringSource("<hello/>"));
		client.sendSync(inOut);
		// The provider copies the in message, so the out message's first record ends with the sent
		// "<hello/>". endsWith allows for any XML declaration that the string conversion adds in
		// front.
		assertTrue(SourceHelper.createString(new NormalizedMessageHandler(inOut.getOutMessage()).getRecordAtIndex(0)).endsWith("<hello/>"));
		client.done(inOut);

		InOnly inOnly = client.createInOnlyExchange();
		inOnly.setService(ECHO);
		inOnly.getInMessage().setContent(new StringSource("<hello/>"));
		// For in-only, the provider sets DONE itself, so sendSync returns with that status.
		client.sendSync(inOnly);
		assertEquals(ExchangeStatus.DONE, inOnly.getStatus());

		// In-optional-out reaches processInOut like in-out, so an out message always comes back
		// here and the exchange has to be closed with done.
		InOptionalOut optional = client.createInOptionalOutExchange();
		optional.setService(ECHO);
		optional.getInMessage().setContent(new StringSource("<hello/>"));
		client.sendSync(optional);
		assertNotNull(optional.getOutMessage());
		client.done(optional);

		RobustInOnly robust = client.createRobustInOnlyExchange();
		robust.setService(ECHO);
		// "<fail/>" makes the provider create a fault. The envelope property asks for the fault in
		// the SOAP 1.1 envelope, and the test checks that the fault carries the reason, endpoint P
		// and the recoverable flag. Compare MessagesTest, where a bare fault without these details
		// is not recoverable.
		robust.getInMessage().setContent(new StringSource("<fail/>"));
		robust.setProperty("Soap.Envelope.URI", FaultHandler.SOAP11_ENV);
		client.sendSync(robust);
		String soap11 = SourceHelper.createString(robust.getFault().getContent());
		assertTrue(soap11.contains(FaultHandler.SOAP11_ENV));
		FaultHandler fault = new FaultHandler(soap11);
		assertTrue(fault.getReason().contains("cannot process"));
		assertEquals("P", fault.getEndpointString());
		assertTrue(fault.isRecoverable());
		client.done(robust);

		InOut error = client.createInOutExchange();
		error.setService(ECHO);
		// "<error/>" makes the provider set an exception, so the exchange ends in ERROR carrying
		// the provider's message.
		error.getInMessage().setContent(new StringSource("<error/>"));
		client.sendSync(error);
		assertEquals(ExchangeStatus.ERROR, error.getStatus());
		assertEquals("provider error", error.getError().getMessage());
	}

	@Test
	public void triggeredConsumerSendsThroughTheProviderAndNotifies() throws Exception {
		MessageNotificationListener listener = new MessageNotificationListener();
		server.addNotificationListener(extension, listener, null, null);
		// The trigger runs on its own thread so this test can wait up to 60 seconds on the
		// listener's queue while the exchange is under way. join then ensures the trigger call has
		// returned before the listener is removed.
		Thread trigger = new Thread(() -> {
			try {
				invoke("triggerEndpoint", "C");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		trigger.start();
		// The queue belongs to MessageNotificationListener as a whole, not to this listener
		// instance, and poll returns null if nothing arrives within 60 seconds. The latency bound
		// below matches that wait.
		MessageProcessNotification processed = (MessageProcessNotification) MessageNotificationListener.getMessageNotificationQueue().poll(60, TimeUnit.SECONDS);
		trigger.join();
		server.removeNotificationListener(extension, listener);
		assertEquals("C", processed.getEndpointName());
		assertEquals("consumer", processed.getRole());
		assertTrue(processed.getLatency() >= 0 && processed.getLatency() < 60000);
		// C sends its "<hello/>" setting to EchoService through its connector destination, P
		// echoes it, and the consumer's doProcessOut appends the reply. The reply for this trigger
		// is therefore the last one in the list.
		assertTrue(comp.replies.get(comp.replies.size() - 1).endsWith("<hello/>"));
	}

	@Test
	public void failedExchangesGoToTheErrorDatabase() throws Exception {
		CbEndpoint c = comp.getServiceUnits().get("test-su").getEndpoints().get("{urn:test}InboxService:C");
		TestComponent.TestEndpoint consumer = (TestComponent.TestEndpoint) c;
		try {
			// The first trigger sends "<fail/>" to get a fault and the second sends "<error/>" to
			// get an error. The finally block restores the saved "<hello/>" so other tests that
			// trigger C still get their echo.
			consumer.getProperties().setProperty("text", "<fail/>");
			invoke("triggerEndpoint", "C");
			consumer.getProperties().setProperty("text", "<error/>");
			invoke("triggerEndpoint", "C");
		} finally {
			consumer.getProperties().setProperty("text", "<hello/>");
		}
		// Each error row is joined to its exchange and its messages, and left-joined to any
		// attachment of the same message type. Rows sort by error id and then by type, so the
		// fault error yields "fault" before "in", and the error exchange's row comes third.
		try (Connection db = db(); ResultSet rs = db.createStatement().executeQuery(
				"SELECT E.EXCEPTIONTEXT, X.ROLE, X.SERVICE, X.STATUS, M.TYPE, A.CONTENT FROM ERRORDB E JOIN ERROREXCHANGE X"
						+ " ON E.EXCHANGEID = X.EXCHANGEID JOIN ERRORMESSAGE M ON M.EXCHANGEID = X.EXCHANGEID"
						+ " LEFT JOIN ERRORATTACHMENT A ON A.EXCHANGEID = M.EXCHANGEID AND A.TYPE = M.TYPE ORDER BY E.ERRORID, M.TYPE")) {
			assertTrue(rs.next());
			assertTrue(rs.getString(1).contains("cannot process"));
			assertEquals("consumer", rs.getString(2));
			assertEquals(ECHO.toString(), rs.getString(3));
			assertEquals("fault", rs.getString(5));
			assertTrue(rs.next());
			assertEquals("in", rs.getString(5));
			assertEquals("<fail/>", new String(rs.getBytes(6), "UTF-8"));
			assertTrue(rs.next());
			assertTrue(rs.getString(1).contains("provider error"));
			assertEquals("Error", rs.getString(4));
		}
		// a send that fails in the consumer is kept with its exchange too
		invoke("stopEndpoint", "P");
		// With P stopped, C's send fails inside the consumer rather than in the provider.
		// startEndpoint runs in finally so later tests find P running.
		try {
			invoke("triggerEndpoint", "C");
		} finally {
			invoke("startEndpoint", "P");
		}
		try (Connection db = db(); ResultSet rs = db.createStatement().executeQuery("SELECT X.SERVICE, M.CONTENT FROM ERRORDB E"
				+ " JOIN ERROREXCHANGE X ON E.EXCHANGEID = X.EXCHANGEID JOIN ERRORMESSAGE M ON M.EXCHANGEID = X.EXCHANGEID"
				+ " WHERE E.EXCEPTIONTEXT LIKE '%route%' AND M.TYPE = 'in'")) {
			assertTrue(rs.next());
			assertEquals(ECHO.toString(), rs.getString(1));
			// sent in the JBI wrapper, typed with the input message of the consumed interface's operation
			assertTrue(rs.getString(2), rs.getString(2).contains("xmlns:ns0=\"urn:test\"") && rs.getString(2).contains("type=\"ns0:msg\""));
		}
	}

	@Test
	public void endpointsStopAndStartThroughTheExtensionMBean() throws Exception {
		// Earlier tests' notifications are cleared so that only this test's four state changes are
		// counted.
		notifications.clear();
		invoke("stopEndpoint", "P");
		InOut inOut = client.createInOutExchange();
		inOut.setService(ECHO);
		inOut.getInMessage().setContent(new StringSource("<hello/>"));
		// A send to a stopped provider is accepted either way: it may throw, or it may return with
		// a status that is no longer ACTIVE.
		try {
			client.sendSync(inOut);
			assertNotEquals(ExchangeStatus.ACTIVE, inOut.getStatus());
		} catch (Exception expected) {
		}
		// stop, start and then cycle give four state changes: Stopped, Started, Stopped, Started.
		// The last one names the endpoint as unit plus endpoint, "test-su:P", and has the
		// extension MBean's name as its source.
		invoke("startEndpoint", "P");
		invoke("cycleEndpoint", "P");
		List<StateChangeNotification> states = new java.util.ArrayList<StateChangeNotification>();
		for (Notification n : notifications)
			if (n instanceof StateChangeNotification)
				states.add((StateChangeNotification) n);
		assertEquals(4, states.size());
		assertEquals("Stopped", states.get(0).getNewState());
		assertEquals("Started", states.get(1).getNewState());
		assertEquals("Stopped", states.get(2).getNewState());
		assertEquals("test-su:P", states.get(3).getUniqueEndpointName());
		assertEquals("Started", states.get(3).getNewState());
		assertEquals(extension, states.get(3).getSource());
	}

	@Test
	public void jmsEventsAreNotifiedThroughTheExtensionMBean() throws Exception {
		// Only the three JMS notifications sent below should be in the list, in the order they
		// were sent.
		notifications.clear();
		TestComponent.TestEndpoint p = (TestComponent.TestEndpoint) comp.getServiceUnits().get("test-su").getEndpoints().get("{urn:test}EchoService:P");
		p.sendJMSDLQNotification();
		p.sendJMSRetryCountExceededNotification();
		p.sendJMSTransactionRollBackNotification();
		assertEquals(3, notifications.size());
		JMSNotification dlq = (JMSNotification) notifications.get(0);
		assertEquals(JMSNotification.TYPE_DLQ, dlq.getType());
		assertTrue(dlq.isPutOneToDLQ() && !dlq.isRetryCountExceeded());
		assertEquals("test-sa", dlq.getSaName());
		assertTrue(((JMSNotification) notifications.get(1)).isRetryCountExceeded());
		assertTrue(((JMSNotification) notifications.get(2)).isTransactionRollback());
		// Sequence numbers rise with each notification, so the retry-count notification sent
		// second has a higher number than the DLQ one.
		assertTrue(notifications.get(1).getSequenceNumber() > dlq.getSequenceNumber());
	}
}
