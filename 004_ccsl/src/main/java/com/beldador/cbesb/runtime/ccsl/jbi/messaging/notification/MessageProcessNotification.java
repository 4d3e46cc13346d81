/*
 * Carries per-exchange details for an endpoint: names, role, an optional latency or exchange id,
 * and send and receive times. Both times start at the notification time stamp.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification;

import javax.management.Notification;

/**
 * Notification about a message exchange processed by an endpoint.
 */
public class MessageProcessNotification  extends Notification{
	
	private static final long serialVersionUID = 8502036792994145179L;
	/**
	 * Values meant for the type argument; they are public and not final.
	 */
	public static String TYPE_MESSAGEBEGIN = "ENDPOINT_MESSAGE_BEGIN";
	public static String TYPE_MESSAGEEND = "ENDPOINT_MESSAGE_END";
	public static String TYPE_MESSAGEPROCESSED = "ENDPOINT_MESSAGE_PROCESSED";
	
	String endpointName;
	String role;
	String saName;
	String suName;
	/**
	 * Set only by the constructor with a long last argument or by setLatency; otherwise 0.
	 */
	long latency;
	String exchangeId;
	
	long lastReceived = 0;
	long lastSent = 0;

	public MessageProcessNotification(String type, Object source, long sequenceNumber,
			long timeStamp, String saName, String suName,
			String endpointName, String role) {
		super(type, source, sequenceNumber, timeStamp, "one message exchange processed"
				+ " by " + endpointName + " role:" + role);
		
		this.endpointName = endpointName;
		this.saName = saName;
		this.suName = suName;
		this.role = role;
		
		// Both times start at the notification time so that neither reads 0 before a setter runs.
		this.lastSent = timeStamp;
		this.lastReceived = timeStamp;
	}
	
	
	/**
	 * Overloads differ only in the last argument: a long is latency, a String is an exchange id.
	 */
	public MessageProcessNotification(String type, Object source, long sequenceNumber,
			long timeStamp, String saName, String suName, 
			String endpointName, String role, long latency) {
		
		this(type, source, sequenceNumber, timeStamp, saName, suName, endpointName, role);
		
		this.latency = latency;
	}
	
	public MessageProcessNotification(String type, Object source, long sequenceNumber,
			long timeStamp, String saName, String suName, 
			String endpointName, String role, String exchangeId ) {
		
		this(type, source, sequenceNumber, timeStamp, saName, suName, endpointName, role);
		
		this.exchangeId= exchangeId;
	}
	
	/**
	 * Rebuilt from the current fields, so it follows setEndpointName and setRole.
	 */
	public String getMessage(){
		return "one message exchange processed" + " by " + endpointName + " role:" + role;
	}


	public String getEndpointName() {
		return endpointName;
	}


	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}


	public String getRole() {
		return role;
	}


	public void setRole(String role) {
		this.role = role;
	}


	public String getSaName() {
		return saName;
	}


	public void setSaName(String saName) {
		this.saName = saName;
	}


	public String getSuName() {
		return suName;
	}


	public void setSuName(String suName) {
		this.suName = suName;
	}


	public long getLatency() {
		return latency;
	}


	public void setLatency(long latency) {
		this.latency = latency;
	}


	public String getExchangeId() {
		return exchangeId;
	}


	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}


	public long getLastReceived() {
		return lastReceived;
	}


	public void setLastReceived(long lastReceived) {
		this.lastReceived = lastReceived;
	}


	public long getLastSent() {
		return lastSent;
	}


	public void setLastSent(long lastSent) {
		this.lastSent = lastSent;
	}
	
	

}
