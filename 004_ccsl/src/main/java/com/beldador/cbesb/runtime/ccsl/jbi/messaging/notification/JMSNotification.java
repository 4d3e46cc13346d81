/*
 * A JMX notification about a JMS endpoint event, tagged with assembly, unit and endpoint names and
 * role. The type strings name the four kinds of event. Flags and the queue depth start at false
 * and 0 and are set afterwards through setters, and a composite endpoint name is computed once at
 * construction.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification;

import com.beldador.cbesb.common.util.EsbPathHelper;

import javax.management.Notification;

public class JMSNotification extends Notification {

	private static final long serialVersionUID = -7053111183289189954L;
	/**
	 * Values meant for the type argument; they are public and not final, so they can be
	 * reassigned.
	 */
	public static String TYPE_DLQ = "Dead-Letter-Queue";
	public static String TYPE_RETRY_COUNT_EXCEEDED = "Transaction Retry Count Exceeded";
	public static String TYPE_TRANSACTION_ROLL_BACK = "Consumer Transaction Rollback";
	public static String TYPE_QUEUE_DEPTH = "Queue Depth";
	String endpointName;
	String role;
	String saName;
	String suName;
	
	/**
	 * Defaults stay in place unless the matching setter is called after construction.
	 */
	boolean putOneToDLQ = false;
	boolean retryCountExceeded = false;
	boolean transactionRollback = false;
	int queueDepth = 0;
	
	String exchangeId;
	/**
	 * Stays empty only for an instance that skipped the constructors below; it is never
	 * recomputed, so later setEndpointName or setSuName calls don't change it.
	 */
	String uniqueEndpointName = "";
	
	public JMSNotification(String type, Object source, long sequenceNumber,
			long timeStamp, String saName, String suName, String endpointName, String role) {
		// The same text that getMessage builds, passed to the base class at construction.
		super(type, source, sequenceNumber, timeStamp, "JMS notification "
				+ " by " + endpointName + " role:" + role);
		
		this.endpointName = endpointName;
		this.saName = saName;
		this.suName = suName;
		this.role = role;
		uniqueEndpointName = EsbPathHelper.getUniqueEndpointName(suName, endpointName);
	}
	
	public JMSNotification(String type, Object source, long sequenceNumber,
			long timeStamp, String saName, String suName, 
			String endpointName, String role, String exchangeId ) {
		
		// Same as the shorter constructor, plus the id of the related message exchange.
		this(type, source, sequenceNumber, timeStamp, saName, suName, endpointName, role);
		
		this.exchangeId= exchangeId;
	}
	
	/**
	 * Rebuilt from the current fields on each call, so it reflects setEndpointName and setRole,
	 * unlike the message stored in the base class.
	 */
	public String getMessage(){
		return "JMS notification " + " by " + endpointName + " role:" + role;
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

	public String getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public boolean isPutOneToDLQ() {
		return putOneToDLQ;
	}

	public void setPutOneToDLQ(boolean putOneToDLQ) {
		this.putOneToDLQ = putOneToDLQ;
	}

	public int getQueueDepth() {
		return queueDepth;
	}

	public void setQueueDepth(int queueDepth) {
		this.queueDepth = queueDepth;
	}

	public boolean isRetryCountExceeded() {
		return retryCountExceeded;
	}

	public void setRetryCountExceeded(boolean retryCountExceeded) {
		this.retryCountExceeded = retryCountExceeded;
	}

	public boolean isTransactionRollback() {
		return transactionRollback;
	}

	public void setTransactionRollback(boolean transactionRollback) {
		this.transactionRollback = transactionRollback;
	}

	public String getUniqueEndpointName() {
		return uniqueEndpointName;
	}
	
}
