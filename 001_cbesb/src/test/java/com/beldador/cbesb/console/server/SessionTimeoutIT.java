/*
 * The RPC policies that the GWT compiler wrote into the war (run after the package): each service
 * with calls that the session guard of ConsoleRemoteServiceServlet checks can send the client its
 * TimeoutException, so that an expired session ends in the timeout prompt.
 */
package com.beldador.cbesb.console.server;

import static org.junit.Assert.assertNotNull;

import com.beldador.cbesb.adminconsole.rpc.ConsoleSetting;
import com.beldador.cbesb.adminconsole.rpc.ErrorDbOperations;
import com.beldador.cbesb.adminconsole.rpc.JmxOperation;
import com.beldador.cbesb.console.common.TimeoutException;
import com.beldador.cbesb.console.rpc.MenuOperations;
import com.beldador.cbesb.console.rpc.SecurityOperations;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.SerializationPolicyLoader;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class SessionTimeoutIT {

	@Test
	public void everyGuardedServiceCanSendTheTimeout() throws Exception {
		File[] policies = new File(System.getProperty("war.dir"), "adminconsole").listFiles((d, n) -> n.endsWith(".gwt.rpc"));
		// SecurityLogin's and PollingNotification's calls are all exempt from the guard
		for (Class<?> service : List.of(SecurityOperations.class, MenuOperations.class, ConsoleSetting.class,
				ErrorDbOperations.class, JmxOperation.class)) {
			SerializationPolicy policy = null;
			for (File file : policies)
				if (Files.readString(file.toPath()).contains("\n" + service.getName() + ","))
					policy = SerializationPolicyLoader.loadFromStream(new FileInputStream(file), null);
			assertNotNull(service.getName(), policy);
			policy.validateSerialize(TimeoutException.class);
		}
	}
}
