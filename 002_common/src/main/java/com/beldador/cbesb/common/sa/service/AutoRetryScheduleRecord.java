/*
 * One auto-retry schedule of a component: the window in which the job is retried, the retry
 * interval, the days it applies to, the holiday schedule ("None" for none), and the services
 * notified on success and on failure (either may be null).
 */
package com.beldador.cbesb.common.sa.service;

public class AutoRetryScheduleRecord {
	private String startTime;
	private String endTime;
	private String retryInterval;
	private String dayOfMonth;
	private String month;
	private String dayOfWeek;
	private String holiday;
	private ConnectorDestination successDestination;
	private ConnectorDestination failureDestination;

	public AutoRetryScheduleRecord(String startTime, String endTime, String retryInterval,
			String dayOfMonth, String month, String dayOfWeek, String holiday,
			ConnectorDestination successDestination, ConnectorDestination failureDestination) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.retryInterval = retryInterval;
		this.dayOfMonth = dayOfMonth;
		this.month = month;
		this.dayOfWeek = dayOfWeek;
		this.holiday = holiday;
		this.successDestination = successDestination;
		this.failureDestination = failureDestination;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRetryInterval() {
		return retryInterval;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public String getMonth() {
		return month;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public String getHoliday() {
		return holiday;
	}

	public ConnectorDestination getSuccessDestination() {
		return successDestination;
	}

	public ConnectorDestination getFailureDestination() {
		return failureDestination;
	}
}
