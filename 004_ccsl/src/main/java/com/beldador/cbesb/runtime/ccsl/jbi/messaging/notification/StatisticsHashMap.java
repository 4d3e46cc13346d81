/*
 * Holds one process-wide map of endpoint statistics that every caller reads and updates through
 * getStatMap.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification;

import com.beldador.cbesb.common.util.runtimedb.vo.EndpointStatVO;

import java.util.concurrent.ConcurrentHashMap;

public class StatisticsHashMap {

	/**
	 * A ConcurrentHashMap allows many threads to update entries without outside locking.
	 */
	private static ConcurrentHashMap<String, EndpointStatVO> statMap = new ConcurrentHashMap<String, EndpointStatVO>();
	
	
	public static ConcurrentHashMap<String, EndpointStatVO> getStatMap() {
		return statMap;
	}
	
}
