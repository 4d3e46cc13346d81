/*
 * Starts JndiConnectionsPool on a free port and lists that RMI registry after register, rename and
 * unregister, expecting exactly the current name each time.
 */
package com.beldador.cbesb.common.util.etl.pool;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;

import org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource;
import org.junit.Test;

public class JndiConnectionsPoolTest {
	@Test
	public void dataSourceIsRegisteredRenamedAndUnregistered() throws Exception {
		int port;
		// Binding port 0 makes the system choose a free port; the socket is closed again so the
		// pool can use that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		JndiConnectionsPool pool = JndiConnectionsPool.getInstance(port);
		Registry registry = LocateRegistry.getRegistry("localhost", port);
		EmbeddedConnectionPoolDataSource source = new EmbeddedConnectionPoolDataSource();
		source.setDatabaseName("memory:shop");

		pool.registerDBConnection("orders", source);
		assertEquals("[orders]", Arrays.toString(registry.list()));
		pool.renameDBConnection("orders", "sales");
		assertEquals("[sales]", Arrays.toString(registry.list()));
		pool.unregisterDBConnection("sales");
		assertEquals("[]", Arrays.toString(registry.list()));
	}
}
