/*
 * The schedules of one job endpoint, in the order they were added.
 */
package com.beldador.cbesb.runtime.scheduler;

import java.util.ArrayList;
import java.util.List;

public class ComponentSchedule {
	private List<ISchedule> schedules = new ArrayList<ISchedule>();

	public void addSchedule(ISchedule schedule) {
		schedules.add(schedule);
	}

	public List<ISchedule> getSchedules() {
		return schedules;
	}
}
