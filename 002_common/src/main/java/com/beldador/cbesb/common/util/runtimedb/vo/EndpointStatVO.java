/*
 * One row of the ENDPOINTSTAT table: the message statistics of an endpoint (times in ms).
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Every counter is a primitive, so an unset row reads 0 (0.0 for the rate) rather than null.
 */
public class EndpointStatVO implements Serializable {
	private long statId;
	private String saName;
	private String suName;
	private String endpointName;
	private String type;
	/**
	 * A long count, kept apart from the rate below.
	 */
	private long messagesCount;
	/**
	 * A double stored as given; this bean does not compute it from the count.
	 */
	private double messagesPerSecond;
	/**
	 * Milliseconds, stored as given.
	 */
	private long latency;
	/**
	 * A plain long of milliseconds, not a Timestamp like lastUpdated, so callers must convert it;
	 * 0 when unset.
	 */
	private long lastReceived;
	private long lastSent;
	private Timestamp lastUpdated;

	public long getStatId() { return statId; }
	public void setStatId(long statId) { this.statId = statId; }
	public String getSaName() { return saName; }
	public void setSaName(String saName) { this.saName = saName; }
	public String getSuName() { return suName; }
	public void setSuName(String suName) { this.suName = suName; }
	public String getEndpointName() { return endpointName; }
	public void setEndpointName(String endpointName) { this.endpointName = endpointName; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public long getMessagesCount() { return messagesCount; }
	public void setMessagesCount(long messagesCount) { this.messagesCount = messagesCount; }
	public double getMessagesPerSecond() { return messagesPerSecond; }
	public void setMessagesPerSecond(double messagesPerSecond) { this.messagesPerSecond = messagesPerSecond; }
	public long getLatency() { return latency; }
	public void setLatency(long latency) { this.latency = latency; }
	public long getLastReceived() { return lastReceived; }
	public void setLastReceived(long lastReceived) { this.lastReceived = lastReceived; }
	public long getLastSent() { return lastSent; }
	public void setLastSent(long lastSent) { this.lastSent = lastSent; }
	public Timestamp getLastUpdated() { return lastUpdated; }
	public void setLastUpdated(Timestamp lastUpdated) { this.lastUpdated = lastUpdated; }
}
