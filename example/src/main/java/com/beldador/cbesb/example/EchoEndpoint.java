/*
 * An endpoint of the example component. As a provider it answers an exchange with the records of
 * its in message, each parsed as XML: an InOut gets them back as its out message, an InOnly ends
 * done; a record that is not XML cannot be processed and ends as a fault. Before that, the UPOCs
 * that the unit's META-INF/ccsl.xml lists for the endpoint run on the exchange. As a consumer,
 * each trigger sends every file of its inbox folder (setting "inbox", by default
 * <CBESB_HOME>/example/inbox) as one record to its connector destination and deletes it; a reply's
 * records are written to the outbox folder (setting "outbox", by default <CBESB_HOME>/example/outbox)
 * under the file's name, a fault is logged and kept in the error database.
 */
package com.beldador.cbesb.example;

import com.beldador.cbesb.common.runtime.DataContentException;
import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.ConsumerProcessorBase;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.IComponentProcessor;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.LifeCycleEndpoint;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUpoc;
import com.beldador.cbesb.runtime.ccsl.lib.ExternalInput;
import com.beldador.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;
import com.beldador.cbesb.runtime.ccsl.nmhandler.SourceHelper;
import com.beldador.cbesb.runtime.ccsl.nmhandler.StringSource;

import java.io.File;
import java.io.StringReader;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jbi.JBIException;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchange.Role;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EchoEndpoint extends LifeCycleEndpoint implements IComponentProcessor {
	static final String FILE = "cbesb.example.file";

	private ConsumerProcessorBase consumer;
	private final List<Element> upocs = new ArrayList<Element>();

	public EchoEndpoint(Element config) {
		setRole("consumer".equals(config.getAttribute("role")) ? Role.CONSUMER : Role.PROVIDER);
		setDefaultMep(URI.create("http://www.w3.org/2004/08/wsdl/" + config.getAttribute("defaultMep")));
		if (getRole() == Role.CONSUMER) {
			properties.setProperty("inbox", EsbPathHelper.getCbesbHomeDir() + "/example/inbox");
			properties.setProperty("outbox", EsbPathHelper.getCbesbHomeDir() + "/example/outbox");
		}
	}

	public void start() throws Exception {
		upocs.clear();
		File ccslXml = new File(serviceUnit.getRootPath(), "META-INF/ccsl.xml");
		NodeList all = ccslXml.isFile() ? Dom.getBuilder().parse(ccslXml).getElementsByTagName("upoc") : null;
		for (int i = 0; all != null && i < all.getLength(); i++)
			if (endpoint.equals(((Element) all.item(i).getParentNode()).getAttribute("name")))
				upocs.add((Element) all.item(i));
	}

	public void stop() {
	}

	protected IComponentProcessor createProviderProcessor() {
		return this;
	}

	protected IComponentProcessor createConsumerProcessor() {
		consumer = new Consumer();
		consumer.setEndpoint(this);
		return (IComponentProcessor) consumer;
	}

	public void processInOnly(MessageExchange me) throws Exception {
		echo(me, false);
	}

	public void processRobustInOnly(MessageExchange me) throws Exception {
		echo(me, false);
	}

	public void processInOut(MessageExchange me, boolean optionalOut) throws Exception {
		echo(me, true);
	}

	private void echo(MessageExchange me, boolean reply) throws Exception {
		for (Element upoc : upocs) {
			Map<String, String> params = new HashMap<String, String>();
			NodeList list = upoc.getElementsByTagName("param");
			for (int i = 0; i < list.getLength(); i++)
				params.put(((Element) list.item(i)).getAttribute("name"), list.item(i).getTextContent());
			String type = upoc.getAttribute("type");
			String cls = type.equalsIgnoreCase("Groovy") ? new File(serviceUnit.getRootPath(), upoc.getAttribute("class")).getPath()
					: upoc.getAttribute("class");
			CcslUpoc.runScript(logger, getSaName(), upoc.getAttribute("context"), type, cls, upoc.getAttribute("method"),
					serviceUnit.getComponent().getComponentContext(), channel, me, params, getClass().getClassLoader());
		}
		NormalizedMessageHandler in = new NormalizedMessageHandler(me.getMessage("in"));
		NormalizedMessageHandler out = new NormalizedMessageHandler(me.createMessage());
		for (int i = 0; i < in.getRecordCount(); i++) {
			String record = SourceHelper.createString(in.getRecordAtIndex(i));
			try {
				out.addRecord(new DOMSource(Dom.getBuilder().parse(new InputSource(new StringReader(record)))));
			} catch (SAXException e) {
				createFault(new DataContentException("Record " + i + " is not XML: " + e.getMessage(),
						"Put XML files into the inbox", e), me);
				return;
			}
		}
		if (reply)
			me.setMessage(out.generateMessageContent(), "out");
		else
			me.setStatus(ExchangeStatus.DONE);
	}

	public void trigger() throws Exception {
		String inbox = properties.getProperty("inbox", EsbPathHelper.getCbesbHomeDir() + "/example/inbox");
		File[] files = new File(inbox).listFiles();
		if (files == null)
			throw new JBIException("No inbox folder " + inbox);
		for (File file : files) {
			String text = Files.readString(file.toPath());
			logger.info("Sending " + file);
			consumer.process((ExternalInput) (msg, svcDescHandler) -> {
				NormalizedMessageHandler handler = new NormalizedMessageHandler(msg, svcDescHandler);
				handler.addRecord(new StringSource(text));
				handler.generateMessageContent();
				msg.setProperty(FILE, file.getName());
			});
			file.delete();
		}
	}

	class Consumer extends ConsumerProcessorBase implements IComponentProcessor {
		public void start() {
		}

		public void stop() {
		}

		protected void doProcessOut(NormalizedMessage nm, String out, MessageExchange me) throws Exception {
			NormalizedMessageHandler reply = new NormalizedMessageHandler(nm);
			StringBuilder records = new StringBuilder();
			for (int i = 0; i < reply.getRecordCount(); i++)
				records.append(SourceHelper.createString(reply.getRecordAtIndex(i))).append('\n');
			File outbox = new File(properties.getProperty("outbox", EsbPathHelper.getCbesbHomeDir() + "/example/outbox"));
			outbox.mkdirs();
			File file = new File(outbox, (String) me.getMessage("in").getProperty(FILE));
			Files.writeString(file.toPath(), records);
			logger.info("Reply from " + me.getService() + " written to " + file);
		}
	}
}
