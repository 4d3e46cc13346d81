/*
 * A cron-like schedule: each field holds the text of its cron field, and the holiday schedule
 * names the holidays on which the job does not run.
 */
package com.beldador.cbesb.runtime.scheduler;

public class StandardSchedule implements ISchedule {
	private String seconds, minutes, hours, dayOfMonth, month, dayOfWeek, holidaySchedule;

	public String getSeconds() { return seconds; }
	public void setSeconds(String seconds) { this.seconds = seconds; }
	public String getMinutes() { return minutes; }
	public void setMinutes(String minutes) { this.minutes = minutes; }
	public String getHours() { return hours; }
	public void setHours(String hours) { this.hours = hours; }
	public String getDayOfMonth() { return dayOfMonth; }
	public void setDayOfMonth(String dayOfMonth) { this.dayOfMonth = dayOfMonth; }
	public String getMonth() { return month; }
	public void setMonth(String month) { this.month = month; }
	public String getDayOfWeek() { return dayOfWeek; }
	public void setDayOfWeek(String dayOfWeek) { this.dayOfWeek = dayOfWeek; }
	public String getHolidaySchedule() { return holidaySchedule; }
	public void setHolidaySchedule(String holidaySchedule) { this.holidaySchedule = holidaySchedule; }
}
