/*
 * A SOAP-style fault: built from an exception (its text is the reason, a CbesbException's remedy
 * the remedy, the stack trace the detail, the endpoint that failed the node) and written as a
 * SOAP 1.2 Fault, or a SOAP 1.1 one when that envelope namespace is asked for; or read back from
 * fault XML of either version. Faults this class writes are marked recoverable, so the consumer
 * that gets one keeps the exchange in the error database; a fault from elsewhere is not.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import com.beldador.cbesb.common.runtime.CbesbException;
import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FaultHandler {
	public static final String SOAP12_ENV = "http://www.w3.org/2003/05/soap-envelope";
	public static final String SOAP11_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String FAULT_NS = "http://cbesb.beldador.com/fault/1.0";

	private String reason, endpointString, remedy, detail;
	private boolean recoverable;

	public FaultHandler(Exception e, Object endpoint) {
		reason = String.valueOf(e);
		if (e instanceof CbesbException)
			remedy = ((CbesbException) e).getRemedy();
		if (e != null) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			detail = trace.toString();
		}
		if (endpoint instanceof CbEndpoint)
			endpointString = ((CbEndpoint) endpoint).getEndpoint();
		else if (endpoint != null)
			endpointString = endpoint.toString();
		recoverable = true;
	}

	public FaultHandler(String faultXml) throws Exception {
		this(Dom.getBuilder().parse(new InputSource(new StringReader(faultXml))));
	}

	public FaultHandler(Document doc) {
		reason = text(doc, "Text", "faultstring");
		endpointString = text(doc, "Node", "faultactor");
		remedy = text(doc, "remedy", null);
		detail = text(doc, "stackTrace", null);
		recoverable = "true".equals(text(doc, "recoverable", null));
	}

	private static String text(Document doc, String name, String soap11Name) {
		NodeList nodes = doc.getElementsByTagNameNS("*", name);
		if (nodes.getLength() == 0 && soap11Name != null)
			nodes = doc.getElementsByTagNameNS("*", soap11Name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	public DOMSource toDOMSource() {
		return toDOMSource(SOAP12_ENV);
	}

	public DOMSource toDOMSource(String soapEnvUri) {
		boolean soap11 = SOAP11_ENV.equals(soapEnvUri);
		Document doc = Dom.newDocument();
		Element fault = doc.createElementNS(soapEnvUri, "env:Fault");
		doc.appendChild(fault);
		if (soap11) {
			add(fault, null, "faultcode", "env:Server");
			add(fault, null, "faultstring", reason);
			add(fault, null, "faultactor", endpointString);
		} else {
			add(add(fault, soapEnvUri, "env:Code", null), soapEnvUri, "env:Value", "env:Receiver");
			add(add(fault, soapEnvUri, "env:Reason", null), soapEnvUri, "env:Text", reason);
			add(fault, soapEnvUri, "env:Node", endpointString);
		}
		Element details = add(fault, soap11 ? null : soapEnvUri, soap11 ? "detail" : "env:Detail", null);
		add(details, FAULT_NS, "f:remedy", remedy);
		add(details, FAULT_NS, "f:recoverable", String.valueOf(recoverable));
		add(details, FAULT_NS, "f:stackTrace", detail);
		return new DOMSource(doc);
	}

	private static Element add(Element parent, String ns, String name, String text) {
		Element child = parent.getOwnerDocument().createElementNS(ns, name);
		if (text != null)
			child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}

	public String getReason() {
		return reason;
	}

	public String getEndpointString() {
		return endpointString;
	}

	public String getRemedy() {
		return remedy;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isRecoverable() {
		return recoverable;
	}

	public String toString() {
		return "Fault[reason=" + reason + ", endpoint=" + endpointString + ", remedy=" + remedy + "]";
	}
}
