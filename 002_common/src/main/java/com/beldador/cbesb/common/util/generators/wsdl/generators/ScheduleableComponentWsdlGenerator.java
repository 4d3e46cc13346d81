/*
 * Adds optional scheduler support to WSDL generation. When scheduleAble is set, the document gets
 * two scheduler namespaces, an inline schema loaded from the schedule.xsd template, three
 * messages, and two port-type operations built on those messages. Each hook calls its super
 * version first and only appends, so the base document is unchanged when the flag is false. The
 * pieces refer to each other by name: the messages point at elements in the "sched" namespace, and
 * the operations look up messages by their "tns" QNames.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.ConnectorDestination;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.EsbPathHelper;
import com.ibm.wsdl.extensions.schema.SchemaConstants;
import com.ibm.wsdl.extensions.schema.SchemaImpl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Element;

public class ScheduleableComponentWsdlGenerator extends AbstractWsdlGenaretor {
	/**
	 * Set once in the constructor and read by every overridden hook through isScheduleAble.
	 */
	private boolean scheduleAble;

	public ScheduleableComponentWsdlGenerator(String path,
			AbstractComponent component, EndPoint endpoint, boolean scheduleAble)
			throws WSDLException {

		// The document is built only after scheduleAble is assigned. This way the overridden hooks
		// see the real flag rather than the field's default false.
		super(path, component, endpoint);
		this.scheduleAble = scheduleAble;
		this.createDocumentStructure();
	}

	// add schedule namespace
	@Override
	protected void setNamespaces() {
		super.setNamespaces();
		if (isScheduleAble()) {
			// setMessages uses the "sched" prefix to qualify the trigger elements. The "schedsu"
			// namespace is derived from saName with a "_Scheduler" suffix.
			definition.addNamespace("sched",
					"http://cbesb.beldador.com/wsdl/scheduler/1.0");
			definition.addNamespace("schedsu",
					ConnectorDestination.NS_URI_SU + saName + "_Scheduler");
		}
	}

	@Override
	protected void setTypes() {
		super.setTypes();
		if (isScheduleAble()) {
			// Wraps the parsed schedule schema as a required XSD 2001 schema element before adding
			// it to the WSDL types.
			Schema schema = new SchemaImpl();
			schema.setElementType(SchemaConstants.Q_ELEM_XSD_2001);
			schema.setRequired(true);

			schema.setElement(getScheduleSchema());
			types.addExtensibilityElement(schema);
		}
	}

	/**
	 * Reads schedule.xsd from config/template/xml under the directory
	 * EsbPathHelper.getCbesbHomeDir returns. It parses the file with the Eclipse XSD parser and
	 * returns the schema's DOM element.
	 */
	private Element getScheduleSchema() {
		XSDParser parser = new XSDParser(null);
		InputStream is = null;
		try {
			String fileName = EsbPathHelper.getCbesbHomeDir()+"/config/template/xml/schedule.xsd" ;
			is = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		parser.parse(is);
		XSDSchema s = parser.getSchema();

		return s.getElement();
	}

	@Override
	protected void setMessages() {
		super.setMessages();
		if (isScheduleAble()) {
			// Builds three messages, each with a single "parameters" part: standard request,
			// auto-retry request and auto-retry response. Their local names must match the QNames
			// that setPortTypes looks up.
			Message m = definition.createMessage();
			m.setUndefined(false);
			m.setQName(new QName(definition.getNamespace("tns"),
					"executeStandardRequest", "tns"));
			Part part = definition.createPart();
			part.setName("parameters");
			part.setElementName(new QName(definition.getNamespace("sched"),
					"standardTrigger"));

			m.addPart(part);
			definition.addMessage(m);

			Message m1 = definition.createMessage();
			m1.setUndefined(false);
			m1.setQName(new QName(definition.getNamespace("tns"),
					"executeAutoRetryRequest", "tns"));
			Part part1 = definition.createPart();
			part1.setName("parameters");
			part1.setElementName(new QName(definition.getNamespace("sched"),
					"autoRetryTrigger"));

			m1.addPart(part1);
			definition.addMessage(m1);

			Message m2 = definition.createMessage();
			m2.setUndefined(false);
			m2.setQName(new QName(definition.getNamespace("tns"),
					"executeAutoRetryResponse", "tns"));
			Part part2 = definition.createPart();
			part2.setName("parameters");
			part2.setElementName(new QName(definition.getNamespace("sched"),
					"autoRetryTriggerResponse"));

			m2.addPart(part2);
			definition.addMessage(m2);
		}
	}

	protected void setPortTypes(){
		super.setPortTypes();
		if (isScheduleAble()) {
			// executeStandard is one-way, with an input only. executeAutoRetry below is
			// request-response. Each input is named after its message, since input names within a
			// port type must differ.
			Operation operation = definition.createOperation();
			operation.setUndefined(false);
			operation.setName("executeStandard");
			Input input = definition.createInput();
			input.setName("executeStandardRequest");
			input.setMessage(definition.getMessage(new QName(definition
					.getNamespace("tns"), "executeStandardRequest", "tns")));
			operation.setInput(input);
			portType.addOperation(operation);

			// retry
			operation = definition.createOperation();
			operation.setUndefined(false);
			operation.setName("executeAutoRetry");
			input = definition.createInput();
			input.setName("executeAutoRetryRequest");
			input.setMessage(definition.getMessage(new QName(definition
					.getNamespace("tns"), "executeAutoRetryRequest", "tns")));
			Output output = definition.createOutput();
			output.setName("executeAutoRetryResponse");
			output.setMessage(definition.getMessage(new QName(definition
					.getNamespace("tns"), "executeAutoRetryResponse", "tns")));

			operation.setInput(input);
			operation.setOutput(output);
			portType.addOperation(operation);
		}
	}
	protected boolean isScheduleAble() {
		return scheduleAble;
	}
}
