/*
 * The console's connection to the JMX connector of the JBI container, at the host and port of the
 * system properties jmx.host and jmx.port (127.0.0.1 and Constants.DEFAULT_JMX_PORT by default):
 * the container's admin, installation and deployment services, its components and shared
 * libraries, and the extension MBeans of the components, whose notifications go to the
 * EndpointMonitor. One connection is shared; a broken one is made again on the next call.
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.console.common.Constants;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.MessageNotificationListener;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmxClient implements NotificationListener {
	private static final Log log = LogFactory.getLog(JmxClient.class);
	private static JmxClient instance;

	final MBeanServerConnection server;
	final ObjectName admin, installation, deployment;
	/** The extension MBeans listened to. */
	private final Set<ObjectName> listened = ConcurrentHashMap.newKeySet();
	private final MessageNotificationListener messages = new MessageNotificationListener();

	public static synchronized JmxClient get() throws Exception {
		try {
			if (instance != null)
				instance.server.getMBeanCount(); // the container may have restarted since the connection was made
		} catch (IOException e) {
			instance = null;
		}
		if (instance == null)
			instance = new JmxClient();
		return instance;
	}

	private JmxClient() throws Exception {
		server = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
				+ System.getProperty("jmx.host", "127.0.0.1") + ":" + System.getProperty("jmx.port", Constants.DEFAULT_JMX_PORT) + "/jmxrmi"))
				.getMBeanServerConnection();
		admin = server.queryNames(new ObjectName("*:Type=SystemService,Name=ManagementContext,*"), null).iterator().next();
		installation = (ObjectName) invoke(admin, "getSystemService", "InstallationService");
		deployment = (ObjectName) invoke(admin, "getSystemService", "DeploymentService");
		EndpointMonitor.start();
		server.addNotificationListener(MBeanServerDelegate.DELEGATE_NAME, this, null, null);
		listen();
	}

	/** A registered MBean may be a component's new extension MBean; an unregistered one is listened to no more. */
	public void handleNotification(Notification n, Object handback) {
		try {
			if (MBeanServerNotification.UNREGISTRATION_NOTIFICATION.equals(n.getType()))
				listened.remove(((MBeanServerNotification) n).getMBeanName());
			else
				listen();
		} catch (Exception e) {
			log.warn("Cannot listen to the components' extension MBeans", e);
		}
	}

	private synchronized void listen() throws Exception {
		for (Map<String, ObjectName> components : new Map[] { components(true), components(false) })
			for (ObjectName lifeCycle : components.values()) {
				ObjectName extension = (ObjectName) server.getAttribute(lifeCycle, "ExtensionMBeanName");
				if (extension != null && server.isRegistered(extension) && listened.add(extension)) {
					server.addNotificationListener(extension, EndpointMonitor.states, null, null);
					server.addNotificationListener(extension, messages, null, null);
				}
			}
	}

	/** Runs an operation; the MBean's own exception is thrown as it is. */
	Object invoke(ObjectName name, String operation, Object... args) throws Exception {
		String[] signature = new String[args.length];
		for (int i = 0; i < args.length; i++)
			signature[i] = args[i] instanceof Boolean ? "boolean" : args[i].getClass().getName();
		try {
			return server.invoke(name, operation, args, signature);
		} catch (MBeanException e) {
			throw e.getTargetException();
		} catch (RuntimeMBeanException e) {
			throw e.getTargetException();
		}
	}

	/** The binding components or the service engines by name, each with its life cycle MBean. */
	Map<String, ObjectName> components(boolean bindings) throws Exception {
		Map<String, ObjectName> map = new TreeMap<String, ObjectName>();
		for (ObjectName name : (ObjectName[]) server.getAttribute(admin, bindings ? "BindingComponents" : "EngineComponents"))
			map.put(name.getKeyProperty("Name"), name);
		return map;
	}

	/** The installed shared libraries by name, each with its MBean. */
	Map<String, ObjectName> sharedLibraries() throws Exception {
		Map<String, ObjectName> map = new TreeMap<String, ObjectName>();
		for (ObjectName name : server.queryNames(new ObjectName(admin.getDomain() + ":Type=SharedLibrary,*"), null))
			map.put(name.getKeyProperty("Name"), name);
		return map;
	}

	/** The life cycle MBean of a component; null when it is not installed. */
	ObjectName lifeCycle(String component) throws Exception {
		return (ObjectName) invoke(admin, "getComponentByName", component);
	}

	/**
	 * The installer MBean of an installed component; null when it is not installed. The installer of
	 * one installed from the install folder in the container's current run is still loaded, which
	 * loadInstaller does not give: it is unloaded first.
	 */
	ObjectName installer(String component) throws Exception {
		ObjectName installer = (ObjectName) invoke(installation, "loadInstaller", component);
		if (installer == null && (Boolean) invoke(installation, "unloadInstaller", component, false))
			installer = (ObjectName) invoke(installation, "loadInstaller", component);
		return installer;
	}

	String state(ObjectName lifeCycle) throws Exception {
		return (String) server.getAttribute(lifeCycle, "CurrentState");
	}

	/** The extension MBean of a component; null when it has none or is shut down. */
	ObjectName extension(String component) throws Exception {
		ObjectName lifeCycle = lifeCycle(component);
		ObjectName extension = lifeCycle == null ? null : (ObjectName) server.getAttribute(lifeCycle, "ExtensionMBeanName");
		return extension != null && server.isRegistered(extension) ? extension : null;
	}
}
