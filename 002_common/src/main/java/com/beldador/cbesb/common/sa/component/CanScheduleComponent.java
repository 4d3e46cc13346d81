/*
 * A component whose consumer can be started by schedules instead of polling. With any standard or
 * auto-retry schedule its WSDL gets the scheduler operations, and deploy also writes the unit's
 * <sa>_<name>_schedule.xml.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.AutoRetryScheduleRecord;
import com.beldador.cbesb.common.sa.service.StandardScheduleRecord;
import com.beldador.cbesb.common.util.generators.ComponentScheduleXMLGenerator;

import java.util.ArrayList;
import java.util.List;

public abstract class CanScheduleComponent extends AbstractComponent {

	protected List<StandardScheduleRecord> standardSchedules = new ArrayList<StandardScheduleRecord>();

	protected List<AutoRetryScheduleRecord> autoRetrySchedules = new ArrayList<AutoRetryScheduleRecord>();

	public CanScheduleComponent(String name, String flowFileName) {
		super(name, flowFileName);
	}

	public CanScheduleComponent(String flowFileName) {
		super(flowFileName);
	}

	@Override
	public void deploy(String suPath, String saName) throws Exception {
		super.deploy(suPath, saName);
		generateScheduleXML(suPath + "/" + saName + "_" + getWholeName(), saName);
	}

	/** Writes the schedule file into the unit's folder path when the unit has any schedule. */
	public void generateScheduleXML(String path, String saName) {
		if (standardSchedules.isEmpty() && autoRetrySchedules.isEmpty())
			return;
		ComponentScheduleXMLGenerator generator = new ComponentScheduleXMLGenerator(path, saName,
				getFlowFileName(), getName());
		generator.setSchedulues(standardSchedules, autoRetrySchedules);
		generator.write();
	}
}
