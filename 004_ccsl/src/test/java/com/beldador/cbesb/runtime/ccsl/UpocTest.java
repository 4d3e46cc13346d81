/*
 * UPOCs: a Groovy script's functions and a Java class's methods run through CcslUpoc.
 */
package com.beldador.cbesb.runtime.ccsl;

import static org.junit.Assert.*;

import com.beldador.cbesb.common.runtime.ConfigurationException;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUpoc;
import com.beldador.cbesb.runtime.ccsl.lib.IScriptObject;
import com.beldador.cbesb.runtime.ccsl.lib.ITrxIdInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.MessageExchange;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.servicemix.jbi.messaging.InOnlyImpl;
import org.junit.Test;

/**
 * The same calls run once for a Groovy script and once for a Java class, and then the two failure
 * cases are checked.
 */
public class UpocTest {
	static final Log log = LogFactory.getLog(UpocTest.class);

	/**
	 * JavaUpoc has the same method names and parameter lists as the Groovy script's functions, so
	 * the same runScript call serves both.
	 */
	public static class JavaUpoc implements ITrxIdInterface, IScriptObject {
		public LinkedList<Object> onRequest(Log log, String context, ComponentContext ctx, DeliveryChannel channel,
				MessageExchange exchange, Map<String, String> props) {
			exchange.setProperty("seen", context + ":" + props.get("p"));
			return new LinkedList<Object>(Collections.singleton(exchange));
		}

		/**
		 * The transaction id is built from the exchange id, so "ex1" gives "trx-ex1".
		 */
		public String process(Log logger, MessageExchange exchange) {
			return "trx-" + exchange.getExchangeId();
		}

		public void run(Log l, String root, ComponentContext c, DeliveryChannel ch, MessageExchange e, Map<String, String> p) {
		}

		/**
		 * 42L is boxed to a Long, which is what the assertEquals(42L, Object) checks compare
		 * against.
		 */
		public Object time(Log l, String root, ComponentContext c, DeliveryChannel ch, MessageExchange e, Map<String, String> p) {
			return 42L;
		}

		public void start(Log l, String root, ComponentContext c, DeliveryChannel ch, Map<String, String> p) {
		}

		public void stop(Log l, String root, ComponentContext c, DeliveryChannel ch, Map<String, String> p) {
		}
	}

	@Test
	public void groovyAndJavaUpocsRunWithTheExchange() throws Exception {
		File script = File.createTempFile("upoc", ".groovy");
		// The script's functions mirror JavaUpoc's methods. Only the script's run sets "ran",
		// which the test checks after running it.
		Files.writeString(script.toPath(), "def onRequest(log, context, ctx, channel, exchange, props) {\n"
				+ "  exchange.setProperty('seen', context + ':' + props.p); [exchange] as LinkedList }\n"
				+ "def process(log, exchange) { 'trx-' + exchange.exchangeId }\n"
				+ "def run(log, root, ctx, channel, exchange, props) { exchange.setProperty('ran', root) }\n"
				+ "def time(log, root, ctx, channel, exchange, props) { 42L }\n");
		Map<String, String> props = Collections.singletonMap("p", "v");
		for (String[] upoc : new String[][] { { "Groovy", script.getPath() }, { "Java", JavaUpoc.class.getName() } }) {
			// Each pass uses a new exchange, so the "seen" property checked comes from that pass
			// only.
			MessageExchange me = new InOnlyImpl("ex1");
			// onRequest returns the list of exchanges to send; both versions return just the
			// exchange they were given.
			List<?> send = (List<?>) CcslUpoc.runScript(log, "sa", "request", upoc[0], upoc[1], "onRequest", null, null, me, props, this);
			assertEquals(1, send.size());
			assertEquals("request:v", me.getProperty("seen"));
			assertEquals("trx-ex1", CcslUpoc.runTrxIdScript("sa", upoc[0], upoc[1], log, me, this));
		}
		MessageExchange me = new InOnlyImpl("ex2");
		// Through runScriptComponent, the "run" function sets "ran" to the root argument, "/root",
		// and "time" returns 42.
		CcslUpoc.runScriptComponent("sa", "Groovy", script.getPath(), "run", log, "/root", null, null, me, props, this);
		assertEquals("/root", me.getProperty("ran"));
		assertEquals(42L, CcslUpoc.runScriptComponent("sa", "Groovy", script.getPath(), "time", log, "/root", null, null, me, props, this));
		// The same "time" call works with a "Pojo" type naming a Java class.
		assertEquals(42L, CcslUpoc.runScriptComponent("sa", "Pojo", JavaUpoc.class.getName(), "time", log, "/root", null, null, me, props, this));
		try {
			// A function missing from the script raises ConfigurationException.
			CcslUpoc.runScript(log, "sa", "request", "Groovy", script.getPath(), "missing", null, null, me, props, this);
			fail("a missing function ran");
		} catch (ConfigurationException expected) {
		}
		try {
			// A class name that cannot be loaded raises ConfigurationException as well.
			CcslUpoc.runScript(log, "sa", "request", "Java", "no.such.Upoc", "onRequest", null, null, me, props, this);
			fail("a missing class loaded");
		} catch (ConfigurationException expected) {
		}
	}
}
