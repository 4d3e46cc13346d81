/*
 * Stub: stands in for the bus's JBI container host by starting Apache ServiceMix 3.3.2 embedded.
 * Its JMX connector is service:jmx:rmi:///jndi/rmi://127.0.0.1:1099/jmxrmi (the console's
 * Constants.DEFAULT_JMX_PORT; the system property jmx.port sets another), over the platform MBean server; its folders are under
 * <CBESB_HOME>/servicemix: a component installer zip copied into install/ is installed and
 * started, a service assembly zip copied into deploy/ is deployed and started, data/ holds what
 * the container keeps. The components reach the runtime database with the settings of
 * runtimedb.properties on the class path (system properties runtimedb.<key> override them). It runs
 * until the process is stopped.
 */
package com.beldador.cbesb.stubs;

import com.beldador.cbesb.common.util.EsbPathHelper;

import java.io.File;
import java.lang.management.ManagementFactory;

import org.apache.servicemix.jbi.container.JBIContainer;

public class JbiContainerLauncher {
	public static final int JMX_PORT = Integer.getInteger("jmx.port", 1099);

	public static void main(String[] args) throws Exception {
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		File root = new File(EsbPathHelper.getCbesbHomeDir(), "servicemix");
		JBIContainer container = new JBIContainer();
		container.setRootDir(new File(root, "data").getPath());
		container.setInstallationDirPath(new File(root, "install").getPath());
		container.setDeploymentDirPath(new File(root, "deploy").getPath());
		container.setMonitorInstallationDirectory(true);
		container.setMonitorDeploymentDirectory(true);
		container.setMonitorInterval(2);
		container.setMBeanServer(ManagementFactory.getPlatformMBeanServer());
		container.setCreateJmxConnector(true);
		container.setRmiPort(JMX_PORT);
		container.setUseShutdownHook(true);
		container.init();
		container.start();
		System.out.println("JBI container started: JMX at service:jmx:rmi:///jndi/rmi://127.0.0.1:" + JMX_PORT
				+ "/jmxrmi, install and deploy folders under " + root);
		Thread.currentThread().join();
	}
}
