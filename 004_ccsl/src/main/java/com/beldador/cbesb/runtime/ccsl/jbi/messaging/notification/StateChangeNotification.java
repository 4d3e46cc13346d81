/*
 * A JMX notification that an endpoint of a component moved from one state to another. Its message
 * and a composite endpoint name are derived from the constructor arguments.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification;

import com.beldador.cbesb.common.util.EsbPathHelper;

import javax.management.Notification;

public class StateChangeNotification extends Notification {

	
	private static final long serialVersionUID = 110880468323390203L;
	String oldState;
	String newState;
	String endpointName;
	String componentName;
	String uniqueEndpointName = "";

	/**
	 * Leaves every field null and uniqueEndpointName empty; only the base class data is set.
	 */
	public StateChangeNotification(String type, Object source, long sequenceNumber) {
		
		super(type, source, sequenceNumber);
	}

	public StateChangeNotification(String type, Object source,
			long sequenceNumber, long timeStamp, String componentName, String suName, String endpointName,
			String oldState, String newState) {
		super(type, source, sequenceNumber, timeStamp, "state change " + oldState + " to " + newState);
		this.oldState = oldState;
		this.newState = newState;
		this.endpointName = endpointName;
		this.componentName = componentName;
		// suName is not stored, and this is its only use.
		uniqueEndpointName = EsbPathHelper.getUniqueEndpointName(suName, endpointName);
	}

	public String getOldState() {
		return oldState;
	}



	public String getNewState() {
		return newState;
	}


	
	/**
	 * Rebuilt from the stored states; the short constructor gives "state change null to null".
	 */
	public String getMessage(){
		return "state change " + oldState + " to " + newState;
	}
	
	
	public String getEndpointName() {
		return endpointName;
	}

	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getUniqueEndpointName() {
		return uniqueEndpointName;
	}
}
