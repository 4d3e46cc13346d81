/*
 * A JMX notification that carries a map of endpoint statistics keyed by string.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification;

import com.beldador.cbesb.common.util.runtimedb.vo.EndpointStatVO;

import java.util.concurrent.ConcurrentHashMap;

import javax.management.Notification;

public class StatisticChangeNotification extends Notification {

	
	private static final long serialVersionUID = 7421125331121451265L;

	
	/**
	 * Stays null when the short constructor is used and setStatMap is never called.
	 */
	ConcurrentHashMap<String, EndpointStatVO> statMap = null; 
	
	public StatisticChangeNotification(String type, Object source, long sequenceNumber) {
		
		super(type, source, sequenceNumber);
	}

	public StatisticChangeNotification(String type, Object source,
			long sequenceNumber, long timeStamp, ConcurrentHashMap<String, EndpointStatVO> statMap ) {
		super(type, source, sequenceNumber, timeStamp, "endpoint stat info changed");
		// The caller's map is stored by reference, so later changes to it show through this
		// notification.
		this.statMap = statMap;
	}

	public ConcurrentHashMap<String, EndpointStatVO> getStatMap() {
		return statMap;
	}

	public void setStatMap(ConcurrentHashMap<String, EndpointStatVO> statMap) {
		this.statMap = statMap;
	}

	/**
	 * Fixed text, the same as the message given to the base class.
	 */
	@Override
	public String getMessage() {
		return "endpoint stat info changed";
	}

	
	
}
