/*
 * What the endpoint screens wait for, taken from the notifications of the components' extension
 * MBeans: an endpoint's state change, and a processed message, which adds to its endpoint's
 * statistics (the count, the messages per second since the assembly's last reset to two decimals,
 * the mean latency). The statistics are kept in StatisticsHashMap and written to ENDPOINTSTAT; a
 * reset deletes them and records its time. Each change moves a version that the long polls wait on.
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.runtimedb.EndpointStatisticsDB;
import com.beldador.cbesb.common.util.runtimedb.GlobalVariablesDB;
import com.beldador.cbesb.common.util.runtimedb.vo.EndpointStatVO;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.MessageNotificationListener;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.MessageProcessNotification;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.StateChangeNotification;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification.StatisticsHashMap;

import java.sql.Timestamp;

import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EndpointMonitor {
	private static final Log log = LogFactory.getLog(EndpointMonitor.class);
	private static final Object lock = new Object();
	private static long statusVersion, statisticsVersion;
	private static String changedEndpoint;
	private static Thread collector;

	static final NotificationListener states = (n, handback) -> {
		if (n instanceof StateChangeNotification)
			changed(true, ((StateChangeNotification) n).getEndpointName());
	};

	/** Starts taking the processed messages that MessageNotificationListener queues. */
	static synchronized void start() {
		if (collector != null)
			return;
		collector = new Thread(() -> {
			while (true) {
				try {
					count((MessageProcessNotification) MessageNotificationListener.getMessageNotificationQueue().take());
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					log.error("Cannot count a processed message", e);
				}
			}
		}, "endpoint statistics");
		collector.setDaemon(true);
		collector.start();
	}

	private static String key(String sa, String su, String endpoint, String role) {
		return sa + ":" + EsbPathHelper.getUniqueEndpointName(su, endpoint) + ":" + role;
	}

	static synchronized void count(MessageProcessNotification n) throws Exception {
		String key = key(n.getSaName(), n.getSuName(), n.getEndpointName(), n.getRole());
		EndpointStatVO stat = StatisticsHashMap.getStatMap().get(key);
		if (stat == null) {
			GlobalVariablesDB.checkStatisticsResetTime(GlobalVariablesDB.Key_ALL, false);
			stat = new EndpointStatVO();
			for (EndpointStatVO row : EndpointStatisticsDB.queryBySA(n.getSaName()))
				if (key.equals(key(row.getSaName(), row.getSuName(), row.getEndpointName(), row.getType())))
					stat = row;
			stat.setSaName(n.getSaName());
			stat.setSuName(n.getSuName());
			stat.setEndpointName(n.getEndpointName());
			stat.setType(n.getRole());
		}
		long count = stat.getMessagesCount() + 1;
		stat.setLatency((stat.getLatency() * (count - 1) + n.getLatency()) / count);
		stat.setMessagesCount(count);
		long since = GlobalVariablesDB.getResetTimestamp(n.getSaName()).getTime();
		stat.setMessagesPerSecond(Math.round(count * 100000.0 / Math.max(1000, n.getTimeStamp() - since)) / 100.0);
		stat.setLastReceived(n.getLastReceived());
		stat.setLastSent(n.getLastSent());
		stat.setLastUpdated(new Timestamp(n.getTimeStamp()));
		EndpointStatisticsDB.save(stat);
		StatisticsHashMap.getStatMap().put(key, stat);
		changed(false, null);
	}

	/** Deletes the statistics of an assembly, or of all (null), and records the time of the reset. */
	static synchronized void reset(String sa) throws Exception {
		StatisticsHashMap.getStatMap().values().removeIf(stat -> sa == null || sa.equals(stat.getSaName()));
		if (sa == null) {
			EndpointStatisticsDB.deleteAllEndpointStatistics();
			GlobalVariablesDB.deleteVariables(null, GlobalVariablesDB.TYPE_RESET, null, null);
		} else
			EndpointStatisticsDB.deleteEndpointStatistics(sa);
		GlobalVariablesDB.checkStatisticsResetTime(sa == null ? GlobalVariablesDB.Key_ALL : sa, true);
		changed(false, null);
	}

	private static void changed(boolean status, String endpoint) {
		synchronized (lock) {
			if (status) {
				statusVersion++;
				changedEndpoint = endpoint;
			} else
				statisticsVersion++;
			lock.notifyAll();
		}
	}

	static long version(boolean status) {
		synchronized (lock) {
			return status ? statusVersion : statisticsVersion;
		}
	}

	/** The endpoint whose state changed last. */
	static String changedEndpoint() {
		synchronized (lock) {
			return changedEndpoint;
		}
	}

	/** Waits until the state (or statistics) version is no longer seen, or the time has passed; gives the version. */
	static long await(boolean status, long seen, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (lock) {
			for (long now; version(status) == seen && (now = System.currentTimeMillis()) < end;)
				lock.wait(end - now);
			return version(status);
		}
	}
}
