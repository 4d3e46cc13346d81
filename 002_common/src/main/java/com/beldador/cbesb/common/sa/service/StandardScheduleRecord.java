/*
 * One standard (cron-like) schedule of a component: the time fields as text and the holiday
 * schedule to skip, where a value containing "None" means no holiday schedule.
 */
package com.beldador.cbesb.common.sa.service;

public class StandardScheduleRecord {
	private String seconds;
	private String minutes;
	private String hours;
	private String dayOfMonth;
	private String month;
	private String dayOfWeek;
	private String holiday;

	public StandardScheduleRecord(String seconds, String minutes, String hours,
			String dayOfMonth, String month, String dayOfWeek, String holiday) {
		this.seconds = seconds;
		this.minutes = minutes;
		this.hours = hours;
		this.dayOfMonth = dayOfMonth;
		this.month = month;
		this.dayOfWeek = dayOfWeek;
		this.holiday = holiday;
	}

	public String getSeconds() {
		return seconds;
	}

	public String getMinutes() {
		return minutes;
	}

	public String getHours() {
		return hours;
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
}
