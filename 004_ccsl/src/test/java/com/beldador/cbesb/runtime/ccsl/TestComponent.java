/*
 * A small component for the tests. Ports marked <t:endpoint role=".." mep=".."/> become endpoints;
 * the provider answers by the first record of the in message: one holding <fail/> gets a fault,
 * <error/> an error, anything else is echoed (as the out message where there is one). The
 * consumer sends its "text" setting on trigger and keeps the replies it gets.
 */
package com.beldador.cbesb.runtime.ccsl;

import com.beldador.cbesb.common.runtime.DataContentException;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbDeployer;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbExtendedComponent;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.ConsumerProcessorBase;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.IComponentProcessor;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.LifeCycleEndpoint;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.Wsdl1Deployer;
import com.beldador.cbesb.runtime.ccsl.lib.ExternalInput;
import com.beldador.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;
import com.beldador.cbesb.runtime.ccsl.nmhandler.SourceHelper;
import com.beldador.cbesb.runtime.ccsl.nmhandler.StringSource;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchange.Role;
import javax.jbi.messaging.NormalizedMessage;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.w3c.dom.Element;

/**
 * One WSDL 1.1 deployer turns each port's urn:test element into a TestEndpoint. The provider side
 * answers in answer(), and the consumer side is a separate Consumer that keeps replies in the
 * shared list.
 */
public class TestComponent extends CbExtendedComponent {
	static final String NS = "urn:test";
	/**
	 * Replies are added by the consumer processor while tests read the list, so it is a
	 * copy-on-write list.
	 */
	final List<String> replies = new CopyOnWriteArrayList<String>();

	protected CbDeployer[] createDeployers() {
		return new CbDeployer[] { new Wsdl1Deployer(this) {
			// Only elements in urn:test pass this filter and the binding filter below, so cbesb
			// elements on a port are not passed to createEndpoint.
			protected boolean filterPortElement(ExtensibilityElement e) {
				return NS.equals(e.getElementType().getNamespaceURI());
			}

			protected boolean filterBindingElement(ExtensibilityElement e) {
				return NS.equals(e.getElementType().getNamespaceURI());
			}

			protected CbEndpoint createEndpoint(ExtensibilityElement[] port, ExtensibilityElement[] binding) {
				// port[0] is taken to be the t:endpoint element. A role of "consumer" gives
				// CONSUMER and any other value gives PROVIDER. The mep attribute is appended to
				// the W3C base, so "in-out" gives the same URI as WsdlMepConstants.IN_OUT.
				Element config = ((UnknownExtensibilityElement) port[0]).getElement();
				TestEndpoint ep = new TestEndpoint();
				ep.elements = port.length + binding.length;
				ep.setRole("consumer".equals(config.getAttribute("role")) ? Role.CONSUMER : Role.PROVIDER);
				ep.setDefaultMep(URI.create("http://www.w3.org/2004/08/wsdl/" + config.getAttribute("mep")));
				return ep;
			}
		} };
	}

	/**
	 * The endpoint is its own provider processor, while its consumer processor is a separate
	 * Consumer made on request.
	 */
	class TestEndpoint extends LifeCycleEndpoint implements IComponentProcessor {
		int elements;
		/**
		 * Set by createConsumerProcessor; trigger uses it.
		 */
		Consumer consumer;

		public void start() {
		}

		public void stop() {
		}

		protected IComponentProcessor createProviderProcessor() {
			return this;
		}

		protected IComponentProcessor createConsumerProcessor() {
			consumer = new Consumer();
			consumer.setEndpoint(this);
			return consumer;
		}

		/**
		 * The "text" property is read when the trigger fires, not when the endpoint is deployed,
		 * so a change in FrameworkTest applies to the next trigger.
		 */
		public void trigger() {
			consumer.process((ExternalInput) (msg, sdh) -> {
				NormalizedMessageHandler handler = new NormalizedMessageHandler(msg, sdh);
				handler.addRecord(new StringSource(properties.getProperty("text")));
				handler.generateMessageContent();
			});
		}

		public void processInOnly(MessageExchange me) throws Exception {
			answer(me, false);
		}

		public void processRobustInOnly(MessageExchange me) throws Exception {
			answer(me, false);
		}

		/**
		 * optionalOut is not looked at, so in-optional-out exchanges get an out message just as
		 * in-out ones do.
		 */
		public void processInOut(MessageExchange me, boolean optionalOut) throws Exception {
			answer(me, true);
		}

		private void answer(MessageExchange me, boolean out) throws Exception {
			NormalizedMessageHandler in = new NormalizedMessageHandler(me.getMessage("in"));
			// Only the first record decides the answer. "<fail/>" is checked first, so a record
			// holding both "<fail/>" and "<error/>" gets a fault.
			String text = SourceHelper.createString(in.getRecordAtIndex(0));
			if (text.contains("<fail/>"))
				createFault(new DataContentException("cannot process " + text), me);
			else if (text.contains("<error/>"))
				me.setError(new Exception("provider error"));
			else if (out) {
				// The out message is a new message from the exchange, filled with a copy of the in
				// records.
				NormalizedMessage reply = me.createMessage();
				in.copy(reply, null);
				me.setMessage(reply, "out");
			} else
				me.setStatus(ExchangeStatus.DONE);
		}
	}

	/**
	 * Consumer passes each reply's first record to the shared replies list as a string.
	 */
	class Consumer extends ConsumerProcessorBase implements IComponentProcessor {
		public void start() {
		}

		public void stop() {
		}

		protected void doProcessOut(NormalizedMessage nm, String out, MessageExchange me) throws Exception {
			replies.add(SourceHelper.createString(new NormalizedMessageHandler(nm).getRecordAtIndex(0)));
		}
	}
}
