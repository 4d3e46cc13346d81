/*
 * An endpoint of a CbExtendedComponent: it holds the property settings that the deployer reads
 * from the runtime database, reports each activation ("Started") and deactivation ("Stopped") as
 * a state change notification, and can be triggered from the console; an endpoint that starts
 * work on a trigger (a poller, a scheduled job) overrides trigger.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import java.util.Properties;

import javax.jbi.JBIException;

public abstract class LifeCycleEndpoint extends EndpointProcessor {
	public static final String STARTED = "Started";
	public static final String STOPPED = "Stopped";

	protected Properties properties = new Properties();

	/** Name and value pairs: {{"a", "1"}, {"b", "2"}}. */
	public void setPropertyValues(String[][] values) {
		for (String[] value : values)
			properties.setProperty(value[0], value[1]);
	}

	public Properties getProperties() {
		return properties;
	}

	public String getCurrentState() {
		return currentState;
	}

	@Override
	public void activate() throws Exception {
		super.activate();
		changeState(STARTED);
	}

	@Override
	public void deactivate() throws Exception {
		super.deactivate();
		changeState(STOPPED);
	}

	public void trigger() throws Exception {
		throw new JBIException("Endpoint " + endpoint + " cannot be triggered");
	}

	protected void changeState(String state) {
		String oldState = currentState;
		currentState = state;
		sendStateChangeNotification(oldState, state);
	}
}
