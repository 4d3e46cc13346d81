/*
 * A schedule that runs the job from startTime to endTime, every retryInterval, on the given days,
 * until it succeeds; the endpoints to notify of success and of failure are optional.
 */
package com.beldador.cbesb.runtime.scheduler;

import javax.xml.namespace.QName;

/**
 * Holds plain values with no checks. Nothing here rejects an end time before the start time, a
 * zero or negative interval, or day text that cron would not accept. Every field stays null, and
 * the interval stays 0, until its setter is called. MessagesTest sets the times as text such as
 * "08:00" and "18:00" and reads them back after a SubmitScheduleRequest round trip.
 */
public class AutoRetrySchedule implements ISchedule {
	/**
	 * The day-of-month, month and day-of-week fields take cron-style text, as in StandardSchedule,
	 * such as "*" or "MON-FRI". The start and end times are kept as text and are not parsed here.
	 */
	private String startTime, endTime, dayOfMonth, month, dayOfWeek, holidaySchedule;
	/**
	 * A plain int that is 0 until set. The test sets 15 and expects 15 back after serialization.
	 */
	private int retryInterval;
	/**
	 * A notification target is a service QName plus an endpoint name, and either pair may stay
	 * unset. In the test only the failure pair is set, and the success service reads back as null.
	 */
	private QName successNotificationService, failureNotificationService;
	private String successNotificationEndpoint, failureNotificationEndpoint;

	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public int getRetryInterval() { return retryInterval; }
	public void setRetryInterval(int retryInterval) { this.retryInterval = retryInterval; }
	public String getDayOfMonth() { return dayOfMonth; }
	public void setDayOfMonth(String dayOfMonth) { this.dayOfMonth = dayOfMonth; }
	public String getMonth() { return month; }
	public void setMonth(String month) { this.month = month; }
	public String getDayOfWeek() { return dayOfWeek; }
	public void setDayOfWeek(String dayOfWeek) { this.dayOfWeek = dayOfWeek; }
	public String getHolidaySchedule() { return holidaySchedule; }
	public void setHolidaySchedule(String holidaySchedule) { this.holidaySchedule = holidaySchedule; }
	public QName getSuccessNotificationService() { return successNotificationService; }
	public void setSuccessNotificationService(QName service) { this.successNotificationService = service; }
	public String getSuccessNotificationEndpoint() { return successNotificationEndpoint; }
	public void setSuccessNotificationEndpoint(String endpoint) { this.successNotificationEndpoint = endpoint; }
	public QName getFailureNotificationService() { return failureNotificationService; }
	public void setFailureNotificationService(QName service) { this.failureNotificationService = service; }
	public String getFailureNotificationEndpoint() { return failureNotificationEndpoint; }
	public void setFailureNotificationEndpoint(String endpoint) { this.failureNotificationEndpoint = endpoint; }
}
