/*
 * Builds one service assembly in a temporary CBESB_HOME, deploys it once before any test runs, and
 * then checks what deployment wrote: the assembly and unit jbi.xml files, every unit's WSDL, the
 * schedule, sequencer, routing and CCSL files, and the packaged zips. The static proj, suPath and
 * custContext fields carry the deployed result from deploy to the test methods. Most tests only
 * read that output; the packaging test builds zips from it, and the DOM WSDL test writes into its
 * own folder. The helpers ep, dest, add and connect build the model, while xml, elements, text,
 * qname, unit, wsdl and ports read the output back.
 */
package com.beldador.cbesb.common.sa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldador.cbesb.common.sa.component.*;
import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.common.util.custcomponent.CustCompExample;
import com.beldador.cbesb.common.util.generators.SequencerComponentDOMWsdlXMLGenerator;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.CustomTagExtension;
import com.beldador.cbesb.common.util.project.ProjectUtil;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Deploys one assembly holding a unit of each kind, as the designer does, and reads back what it wrote. */
public class ServiceAssemblyTest {
	/**
	 * A class rule, so the folder exists before the BeforeClass deploy and is kept until every
	 * test has read the deployed files.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * SA and FLOW prefix every unit directory, port and service name checked below; for example,
	 * unit "fileIn" is written to OrderSA_flow1_fileIn.
	 */
	static final String SA = "OrderSA", FLOW = "flow1";
	static File proj, suPath;
	/**
	 * Handed to the custom component before deployment, so a test can later read which root
	 * directory deployment gave it.
	 */
	static ServiceUnitContextImpl custContext = new ServiceUnitContextImpl();

	@BeforeClass
	public static void deploy() throws Exception {
		File home = tmp.newFolder("home");
		// The path is relative to the working directory, so the tests must run from the module
		// folder, next to the shared home tree.
		Path templates = new File("../home/config/template/xml").toPath();
		Path dest = home.toPath().resolve("config/template/xml");
		Files.createDirectories(dest);
		try (Stream<Path> files = Files.list(templates)) {
			for (Path f : files.collect(Collectors.toList()))
				Files.copy(f, dest.resolve(f.getFileName()));
		}
		Files.createDirectories(home.toPath().resolve("bin"));
		Files.copy(Path.of("../home/bin/deploy.xml"), home.toPath().resolve("bin/deploy.xml"));
		// Points CBESB_HOME at the temporary home holding these copies; clearHome removes the
		// property after the class.
		System.setProperty("CBESB_HOME", home.getPath());
		proj = new File(home, "workspace/" + SA);
		suPath = new File(proj, "src/SUs");
		// A minimal WSDL outside the project, used as httpOut's wsdlResource; the HTTP test checks
		// that it is copied into the unit.
		File external = tmp.newFile("external.wsdl");
		Files.write(external.toPath(), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:ext'/>".getBytes());

		ServiceAssembly sa = new ServiceAssembly();
		sa.setName(SA);
		sa.setDescription("orders");

		// Double-brace subclasses fill the schedule lists as the component is built. The retry
		// record names jmsOut as its success notification, which the schedule test reads back.
		FileComponent file = add(sa, new FileComponent("fileIn", FLOW) {{
			standardSchedules.add(new StandardScheduleRecord("0", "30", "8", "*", "*", "MON-FRI", "None"));
			autoRetrySchedules.add(new AutoRetryScheduleRecord("08:00", "17:00", "60", "*", "*", "*",
					"holidays", dest("jmsOut"), null));
		}}, ep("fileEp", "consumer", "file.consumer.sourceDir", "/data/in", "file.consumer.defaultMep", "in-only"));
		((EndPoint) file.getEndPointList().get(0)).setConnectorDestination(dest("seq"));
		add(sa, new FTPComponent("ftpOut", FLOW), ep("ftpEp", "provider", "ftp.provider.ftpHost", "127.0.0.1"));
		add(sa, new EmailComponent("mail", FLOW), ep("mailEp", "provider", "email.provider.host", "127.0.0.1"));
		ScriptComponent script = add(sa, new ScriptComponent("script", FLOW) {{
			standardSchedules.add(new StandardScheduleRecord("0", "0", "1", "*", "*", "*", "None"));
		}}, ep("scriptEp", "consumer", "script.consumer.class", "Job", "param.count.3", "3"));
		add(sa, new JMSComponent("jmsOut", FLOW), ep("jmsEp", "provider", "jms.provider.targetDestinationName", "q"));
		add(sa, new TCPIPComponent("tcp", FLOW), ep("tcpEp", "provider", "tcpip.wsdl.protocolHandler", "Line",
				"tcpip.wsdl.connectionMode", "client", "tcpip.client.host", "127.0.0.1"));
		add(sa, new TransformerComponent("trn", FLOW), ep("trnEp", "provider", "transformer.provider.trnFile", "a.trn"));
		add(sa, new ParserComponent("parse", FLOW), ep("parseEp", "provider", "parser.provider.msgDef", "m.xsd"));
		add(sa, new XSLTComponent("xslt", FLOW), ep("xsltEp", "provider", "xslt.provider.xslLocation", "a.xsl"));

		// Sequencer services are keyed by order "1" and "3", so ServiceList.xml gets two targets,
		// xslt before ftpOut, and only the second carries a timeout.
		EndPoint seqEp = ep("seqEp", "provider", "sequencer.provider.Service.maxOrder", "3");
		seqEp.getServiceMap().put("1", new SequencerService(dest("xslt")));
		seqEp.getServiceMap().put("3", new SequencerService(dest("ftpOut")));
		seqEp.getServiceMap().get("3").setTimeout("20");
		add(sa, new SequencerComponent("seq", FLOW), seqEp);

		// The xpath transaction id binds prefix o to urn:o. The routing number 2 matches the two
		// rules put below, of which only rule "0" gets an expression.
		EndPoint cbrEp = ep("cbrEp", "provider", "cbr.trxId.type", "xpath", "cbr.wsdl.xpath.expression", "/o/id",
				"cbr.wsdl.xpath.namespace.o", "urn:o", "cbr.wsdl.routingNumber", "2");
		CBRRoutingRule rule = new CBRRoutingRule(dest("jmsOut"));
		rule.setExp("/o/id='1'");
		rule.setType("xpath");
		cbrEp.getRuleMap().put("0", rule);
		cbrEp.getRuleMap().put("1", new CBRRoutingRule(dest("mail")));
		add(sa, new CBRComponent("cbr", FLOW), cbrEp);

		EndPoint httpIn = ep("httpIn", "consumer", "http.locationUrl", "http://127.0.0.1:8192/",
				"http.Soap.soapEnable", "true", "http.defaultMep", "in-out", "useCcsl", "true", "ccsl.saveErrors", "true");
		// Registered through addRequest; the HTTP test expects this hook under context "request"
		// with its limit param of 5 in ccsl.xml.
		CcslUpoc upoc = new CcslUpoc("java", "com.x.Hook", "onRequest");
		upoc.getParams().add(new CcslUpocParameter("limit", "5"));
		httpIn.addRequest(upoc);
		HTTPComponent http = add(sa, new HTTPComponent("http", FLOW), httpIn);
		// The second endpoint goes straight onto the list rather than through add, which would
		// also add the component to the assembly a second time.
		http.getEndPointList().add(ep("httpOut", "provider", "http.locationUrl", "http://127.0.0.1:8193/",
				"http.Soap.soapEnable", "true", "http.Soap.wsdlResource", external.getPath()));
		add(sa, new JDBCComponent("db", FLOW), ep("dbEp", "provider", "jdbc.wsdl.url", "jdbc:derby:memory:x"));

		// The definition and context are set before add, so deployment runs with both in place.
		CustomComponent cust = new CustomComponent("cust", FLOW);
		cust.setCustomComponentDef(new CustCompExample());
		cust.setSuContext(custContext);
		add(sa, cust, ep("custEp", "consumer", "custom.defaultMep", "in-out", "custom.mailbox", "orders"));

		// Connections are made only after every unit is added, because connect finds its target by
		// flow and name.
		connect(sa, file, "seq");
		connect(sa, http, "cbr");
		connect(sa, cust, "db");
		connect(sa, script, "trn");
		connect(sa, sa.getSuByName(FLOW, "seq"), "xslt"); // a sequencer routes by its service list

		// Assembly files go under src/sa and each unit under src/SUs, in the folder named by
		// unit().
		sa.deploy(new File(proj, "src/sa").getPath(), suPath.getPath());
	}

	@AfterClass
	public static void clearHome() {
		System.clearProperty("CBESB_HOME");
	}

	/**
	 * The generic return gives the caller back the same subclass type. The endpoint is attached
	 * before the component joins the assembly.
	 */
	static <C extends AbstractComponent> C add(ServiceAssembly sa, C c, EndPoint ep) {
		c.getEndPointList().add(ep);
		sa.addComponent(c);
		return c;
	}

	/**
	 * Settings come as key and value pairs; for example, ep("x", "provider", "a", "1") adds the
	 * single setting a=1. A list of odd length throws ArrayIndexOutOfBoundsException at settings[i
	 * + 1].
	 */
	static EndPoint ep(String name, String role, String... settings) {
		EndPoint ep = new EndPoint();
		ep.setName(name);
		ep.setRole(role);
		for (int i = 0; i < settings.length; i += 2)
			ep.addSetting(settings[i], settings[i + 1]);
		return ep;
	}

	/**
	 * For example, dest("seq") gives the destination OrderSA, flow1, seq, with service
	 * seq_Service.
	 */
	static ConnectorDestination dest(String su) {
		return new ConnectorDestination(SA, FLOW, su, su + "_Service");
	}

	static void connect(ServiceAssembly sa, AbstractComponent from, String to) {
		Connection c = new Connection();
		c.setSource(from);
		c.setTarget(sa.getSuByName(FLOW, to));
		sa.addConnection(c);
	}

	/**
	 * The elements and text helpers match on local name with the "*" namespace wildcard, so
	 * neither prefixes nor namespaces affect what they find.
	 */
	static Document xml(File f) throws Exception {
		return Dom.getBuilder().parse(f);
	}

	static List<Element> elements(Document doc, String local) {
		NodeList list = doc.getElementsByTagNameNS("*", local);
		List<Element> result = new ArrayList<Element>();
		// Collected in document order, so get(0) is the first occurrence in the file.
		for (int i = 0; i < list.getLength(); i++)
			result.add((Element) list.item(i));
		return result;
	}

	static String text(Element parent, String local) {
		// The caller must know the element exists: with no match, item(0) is null and
		// getTextContent throws NullPointerException.
		return parent.getElementsByTagNameNS("*", local).item(0).getTextContent();
	}

	/** A prefixed name such as "su1:OrderSA_x_Service" as a QName, its prefix resolved where it stands. */
	static QName qname(Element e, String prefixed) {
		// A name without a colon makes parts[1] throw, and a name with two colons loses everything
		// after the second one.
		String[] parts = prefixed.split(":");
		return new QName(e.lookupNamespaceURI(parts[0]), parts[1]);
	}

	static File unit(String su) {
		return new File(suPath, SA + "_" + FLOW + "_" + su);
	}

	static Definition wsdl(File f) throws Exception {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		// Turning verbose off stops WSDL4J from printing each file it reads.
		reader.setFeature("javax.wsdl.verbose", false);
		return reader.readWSDL(f.getPath());
	}

	/** "{ns}service#port" of every port the unit's WSDL files declare. */
	static Set<String> ports(File unitDir) throws Exception {
		Set<String> ports = new HashSet<String>();
		// Only .wsdl files directly in the unit folder are read, not those in subfolders such as
		// wsdlPublic. Each entry joins QName.toString, which has the form "{ns}local", with the
		// port name.
		for (File f : unitDir.listFiles((d, n) -> n.endsWith(".wsdl")))
			for (Object s : wsdl(f).getServices().values())
				for (Object p : ((Service) s).getPorts().values())
					ports.add(((Service) s).getQName() + "#" + ((Port) p).getName());
		return ports;
	}

	/** The assembly's connections name services and endpoints that the units' WSDL and jbi.xml files declare. */
	@Test
	public void connectionsNameWhatTheUnitsDeclare() throws Exception {
		Document saJbi = xml(new File(proj, "src/sa/META-INF/jbi.xml"));
		// There are 15 service-unit entries but only four connections, so not every connect call
		// yields a connection in jbi.xml.
		assertEquals(15, elements(saJbi, "service-unit").size());
		List<Element> connections = elements(saJbi, "connection");
		assertEquals(4, connections.size());
		for (Element connection : connections) {
			QName provided = null;
			for (String end : new String[] { "consumer", "provider" }) {
				Element e = (Element) connection.getElementsByTagNameNS("*", end).item(0);
				QName service = qname(e, e.getAttribute("service-name"));
				// A unit service namespace is NS_URI_SU followed by the unit's folder name, so
				// cutting off that prefix gives the folder holding the unit's WSDL.
				File dir = new File(suPath, service.getNamespaceURI().substring(ConnectorDestination.NS_URI_SU.length()));
				// The message lists the ports that were found, so a failure shows what the unit
				// does declare.
				assertTrue(service + " " + ports(dir), ports(dir).contains(service + "#" + e.getAttribute("endpoint-name")));
				if (end.equals("provider")) {
					// The first provides element in the provider unit's jbi.xml must carry the
					// same service and endpoint as the connection's provider end.
					Element provides = elements(xml(new File(dir, "META-INF/jbi.xml")), "provides").get(0);
					assertEquals(service, qname(provides, provides.getAttribute("service-name")));
					assertEquals(e.getAttribute("endpoint-name"), provides.getAttribute("endpoint-name"));
					// The provider pass runs after the consumer pass, so provided is set by the
					// time the consumes check below uses it.
					provided = service;
				}
			}
			Element consumerEnd = (Element) connection.getElementsByTagNameNS("*", "consumer").item(0);
			QName consumer = qname(consumerEnd, consumerEnd.getAttribute("service-name"));
			Element consumes = elements(xml(new File(suPath, consumer.getNamespaceURI()
					.substring(ConnectorDestination.NS_URI_SU.length()) + "/META-INF/jbi.xml")), "consumes").get(0);
			assertEquals(provided, qname(consumes, consumes.getAttribute("service-name")));
		}
	}

	@Test
	public void everyWsdlParsesAndTheConnectorNamesTheSequencer() throws Exception {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(suPath.toPath())) {
			// Files.walk descends into subfolders, so public WSDL copies are included in the count
			// of 17.
			files = walk.filter(p -> p.toString().endsWith(".wsdl")).collect(Collectors.toList());
		}
		assertEquals(17, files.size());
		for (Path f : files)
			assertNotNull(f.toString(), wsdl(f.toFile()).getTargetNamespace());

		String fileUri = ConfigConstants.URI_ELEM_CONFIG("file");
		// The registry knows both the file config namespace and the connector namespace. The input
		// tag is registered as a custom tag so the reader can turn it into an extension object.
		ConfigExtensionRegistry registry = new ConfigExtensionRegistry("file", "file", fileUri,
				ConnectorConstants.NS_URI_CBESB);
		registry.customTagRegister(new QName(fileUri, "input", "file"));
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setExtensionRegistry(registry);
		Definition def = reader.readWSDL(new File(unit("fileIn"), "fileconsumer.wsdl").getPath());
		// Ports are named after the assembly and the endpoint, here OrderSA_fileEp.
		Port port = (Port) ((Service) def.getServices().values().iterator().next()).getPorts().get(SA + "_fileEp");
		// The config extension is expected first and the connector second, so the order of
		// elements inside the port matters.
		CustomTagExtension config = (CustomTagExtension) port.getExtensibilityElements().get(0);
		assertEquals("/data/in", config.getAttributes().getProperty("sourceDir"));
		ConnectorExtension connector = (ConnectorExtension) port.getExtensibilityElements().get(1);
		// service-name is prefix:local, and the prefix is resolved through the namespaces declared
		// on the definition.
		String[] target = connector.getAttributes().getProperty("service-name").split(":");
		QName service = new QName(def.getNamespace(target[0]), target[1]);
		assertTrue(ports(unit("seq")).contains(service + "#" + SA + "_seqEp"));
	}

	/** A unit's config element reads back through the registry of its type, with what is nested in it, and writes again. */
	@Test
	public void configElementsReadBackAndWriteAgain() throws Exception {
		// Each pair gives a unit name and its WSDL file; the unit name also picks the config
		// namespace and registry.
		for (String[] u : new String[][] { { "cbr", "cbrprovider.wsdl" }, { "script", "scriptconsumer.wsdl" } }) {
			String uri = ConfigConstants.URI_ELEM_CONFIG(u[0]);
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false);
			reader.setExtensionRegistry(new ConfigExtensionRegistry(u[0], u[0], uri, ""));
			Definition def = reader.readWSDL(new File(unit(u[0]), u[1]).getPath());
			Port port = (Port) ((Service) def.getServices().values().iterator().next()).getPorts().values().iterator().next();
			ConfigExtension config = (ConfigExtension) port.getExtensibilityElements().get(0);
			if (u[0].equals("script")) {
				assertEquals("3", config.getParam().getAttributes().getProperty("count"));
				// Marking the param required and binding the namespace to a new prefix checks that
				// both changes survive writing. The copy is found by URI, so the prefix swap must
				// not hide it.
				config.getParam().setRequired(Boolean.TRUE);
				def.removeNamespace("script");
				def.addNamespace("sc", uri);
			} else {
				assertEquals("/o/id", config.getTrxId().getAttributes().getProperty("expression"));
				assertEquals("urn:o", config.getNamespace().getAttributes().getProperty("o"));
			}
			StringWriter out = new StringWriter();
			WSDLFactory.newInstance().newWSDLWriter().writeWSDL(def, out);
			Document written = Dom.getBuilder().parse(new InputSource(new StringReader(out.toString())));
			Element copy = (Element) written.getElementsByTagNameNS(uri, "config").item(0);
			assertEquals(config.getAttributes().getProperty("role"), copy.getAttribute("role"));
			if (u[0].equals("script")) {
				Element param = (Element) copy.getElementsByTagName("param").item(0);
				// Joins the param's name, text and wsdl:required attribute, so one assert covers
				// all three values.
				assertEquals("count 3 true", param.getAttribute("name") + " " + param.getTextContent() + " "
						+ param.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "required"));
			} else {
				assertEquals("/o/id", ((Element) copy.getElementsByTagNameNS(uri, "trxId").item(0)).getAttribute("expression"));
				assertEquals("urn:o", ((Element) copy.getElementsByTagNameNS(uri, "namespace").item(0)).getAttribute("url"));
			}
		}
	}

	/** The DataEnvelope schema of the DOM-built WSDL types its records as swaRef from the namespace it imports. */
	@Test
	public void domWsdlTypesRecordsFromTheImportedNamespace() throws Exception {
		// The folder is separate, so this test leaves the deployed units untouched.
		File dir = tmp.newFolder("domWsdl");
		SequencerComponentDOMWsdlXMLGenerator generator = new SequencerComponentDOMWsdlXMLGenerator(dir.getPath());
		generator.setDefinitionNamespace("sequencer", SA, "seq", "seqEp");
		generator.setComponentProperty(new Properties(), "provider", "sequencer", "seqEp", SA, "seq");
		// Both setters run before write, here with empty Properties.
		generator.write();
		for (Element e : elements(xml(new File(dir, "sequencerprovider.wsdl")), "element"))
			if (e.getAttribute("name").endsWith("Record") && !e.getAttribute("name").equals("XMLRecord"))
				assertEquals(new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), qname(e, e.getAttribute("type")));
	}

	@Test
	public void scheduledUnitsGetDistinctInputsAndTheirScheduleFile() throws Exception {
		Definition def = wsdl(new File(unit("fileIn"), "fileconsumer.wsdl"));
		Set<String> inputs = new HashSet<String>();
		for (Object o : def.getPortType(new QName(def.getTargetNamespace(), SA + "_fileIn_Interface")).getOperations())
			assertTrue(inputs.add(((Operation) o).getInput().getName()));
		assertEquals(3, inputs.size());

		Document schedule = xml(new File(unit("fileIn"), SA + "_fileIn_schedule.xml"));
		Element standard = elements(schedule, "standardSchedule").get(0);
		assertEquals("MON-FRI", text(standard, "dayOfWeek"));
		// The standard record was given "None" as its last value, and no holidaySchedule element
		// may appear for it.
		assertEquals(0, standard.getElementsByTagNameNS("*", "holidaySchedule").getLength());
		Element retry = elements(schedule, "autoRetrySchedule").get(0);
		assertEquals("holidays", text(retry, "holidaySchedule"));
		Element success = (Element) retry.getElementsByTagNameNS("*", "successNotificationEP").item(0);
		assertEquals(dest("jmsOut").getServiceQName(), qname(success, text(success, "serviceName")));
		// jmsOut has no schedules, so no schedule file may be written for it.
		assertFalse(new File(unit("jmsOut"), SA + "_jmsOut_schedule.xml").exists());
	}

	@Test
	public void sequencerAndCbrFilesHoldTheModel() throws Exception {
		List<Element> targets = elements(xml(new File(unit("seq"), "ServiceList.xml")), "target");
		assertEquals(2, targets.size());
		// Targets follow the order keys "1" and "3"; key "2" is absent, so there is no empty
		// target in between.
		assertEquals(dest("xslt").getServiceQName(), qname(targets.get(0), text(targets.get(0), "service")));
		assertEquals(dest("ftpOut").getServiceQName(), qname(targets.get(1), text(targets.get(1), "service")));
		assertEquals("20", text(targets.get(1), "timeout"));

		// The rules file is named after the endpoint, not the unit.
		File rulesFile = new File(unit("cbr"), SA + "_cbrEp.xml");
		List<Element> rules = elements(xml(rulesFile), "routingRule");
		assertEquals(2, rules.size());
		assertEquals("/o/id='1'", text(rules.get(0), "expression"));
		assertEquals(dest("jmsOut").getServiceQName(), qname(rules.get(0), text(rules.get(0), "service")));
		// Rule "1" was built with only a destination, so it must carry no expression element.
		assertEquals(0, rules.get(1).getElementsByTagNameNS("*", "expression").getLength());
		Element config = elements(xml(new File(unit("cbr"), "cbrprovider.wsdl")), "config").get(0);
		assertEquals(rulesFile.getName(), config.getAttribute("routingRules"));
	}

	@Test
	public void httpUnitGetsPublicSoapWsdlAndCopiesTheImportedOne() throws Exception {
		Definition pub = wsdl(new File(unit("http"), "wsdlPublic/http_Server.wsdl"));
		Port port = (Port) ((Service) pub.getServices().values().iterator().next()).getPorts().get(SA + "_http_Server");
		// The SOAP address is httpIn's locationUrl followed by services/ and the service name
		// OrderSA_http_Service.
		assertEquals("http://127.0.0.1:8192/services/" + SA + "_http_Service",
				((javax.wsdl.extensions.soap.SOAPAddress) port.getExtensibilityElements().get(0)).getLocationURI());
		assertTrue(new File(unit("http"), "wsdlPublic/external.wsdl").exists());
		Element client = elements(xml(new File(unit("http"), "httpprovider.wsdl")), "config").get(0);
		// The provider config now points at the copied file by its path inside the unit, instead
		// of the temporary path it was given.
		assertEquals("wsdlPublic/external.wsdl", client.getAttribute("wsdlResource"));

		Element endpoint = elements(xml(new File(unit("http"), "META-INF/ccsl.xml")), "endpoint").get(0);
		assertEquals(SA + "_httpIn", endpoint.getAttribute("name"));
		assertEquals("true", endpoint.getAttribute("saveErrors"));
		Element upoc = (Element) endpoint.getElementsByTagNameNS("*", "upoc").item(0);
		assertEquals("request", upoc.getAttribute("context"));
		assertEquals("5", text(upoc, "param"));
	}

	@Test
	public void customComponentDeploysThroughItsDefinition() throws Exception {
		// Deployment gave the custom component's context the unit folder as its root directory.
		assertEquals(unit("cust").getPath(), custContext.getRootDir());
		Definition def = wsdl(new File(unit("cust"), "emailconsumer.wsdl"));
		Operation op = (Operation) def.getPortType(new QName(def.getTargetNamespace(), SA + "_cust_Interface"))
				.getOperations().get(0);
		assertNotNull("custom.defaultMep in-out gives the operation an output", op.getOutput());
		Element config = elements(xml(new File(unit("cust"), "emailconsumer.wsdl")), "consumer").get(0);
		assertEquals("http://esb.vendor.example/wsdl/email/2.0", config.getNamespaceURI());
		assertEquals("orders", config.getAttribute("mailbox"));
		Document saJbi = xml(new File(proj, "src/sa/META-INF/jbi.xml"));
		assertTrue(saJbi.getDocumentElement().getTextContent().contains("Email-BC"));
	}

	@Test
	public void buildSaPackagesTheAssemblyAndBuildDeployHandsItOn() throws Exception {
		String basedir = System.clearProperty("basedir"); // set by surefire, Ant would take it for the project's
		try {
			// buildSa runs before buildDeploy, because the deploy step hands on the zip that
			// buildSa put in dist.
			ProjectUtil.buildSa(proj.getPath());
			ProjectUtil.buildDeploy(SA);
		} finally {
			// The property is restored only if surefire had set it, and the finally block restores
			// it even when a build fails.
			if (basedir != null)
				System.setProperty("basedir", basedir);
		}
		try (ZipFile zip = new ZipFile(new File(proj, "dist/" + SA + ".zip"))) {
			assertNotNull(zip.getEntry("META-INF/jbi.xml"));
			Document saJbi = xml(new File(proj, "src/sa/META-INF/jbi.xml"));
			for (Element artifact : elements(saJbi, "artifacts-zip"))
				assertNotNull(artifact.getTextContent(), zip.getEntry(artifact.getTextContent()));
			assertNull(zip.getEntry("build.xml"));
		}
		// Two levels above workspace/OrderSA is the temporary home; equal lengths show that the
		// dist zip was copied to its deploy folder.
		File deployed = new File(proj, "../../servicemix/deploy/" + SA + ".zip");
		assertEquals(new File(proj, "dist/" + SA + ".zip").length(), deployed.length());
		// Each unit zip sits in src/sa and is named after the unit folder.
		try (ZipFile su = new ZipFile(new File(proj, "src/sa/" + SA + "_" + FLOW + "_fileIn.zip"))) {
			assertNotNull(su.getEntry("META-INF/jbi.xml"));
			assertNotNull(su.getEntry("fileconsumer.wsdl"));
		}
	}

	@Test
	public void validationReportsEachMissingSetting() {
		List<String> messages = new ArrayList<String>();
		FTPComponent ftp = new FTPComponent("9ftp", FLOW);
		// The name "9ftp" starts with a digit and the endpoint name is empty.
		ftp.getEndPointList().add(ep("", "consumer", "ftp.consumer.defaultMep", "in-out"));
		ftp.validateBase(messages);
		// The first code is the one validateName returns for a name starting with a digit, as
		// ValidationUtilTest checks; each later code is followed by the component name. Comparing
		// the list's toString checks the order as well as the codes.
		assertEquals("[1283, 1700: 9ftp, 1717: 9ftp, 1703: 9ftp, 1704: 9ftp, 1708: 9ftp, 1707: 9ftp]",
				messages.toString());

		messages.clear();
		HTTPComponent http = new HTTPComponent("web", FLOW);
		http.getEndPointList().add(ep("in", "consumer", "useCcsl", "true", "ccsl.addRecord", "false",
				"ccsl.stripRecord", "true", "ccsl.useSendMessage", "false"));
		http.getEndPointList().add(ep("out", "provider", "useCcsl", "true"));
		http.validateCCSL(messages);
		// Two CCSL endpoints produce one message for the component.
		assertEquals("[1741: web]", messages.toString());
	}
}
