/*
 * Configures the script binding component. It is tagged "script", reports "Script-BC" as its name,
 * and builds a ScriptWsdlGenerator for each endpoint, passing whether any schedule is defined.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.ScriptWsdlGenerator;

import javax.wsdl.WSDLException;

public class ScriptComponent extends CanScheduleComponent{
	
    public ScriptComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("script");
    }
    
    public ScriptComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("script");
    } 
 
	@Override
	public String getComponentName() {
		return "Script-BC";
	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		// A single standard or auto-retry schedule is enough to switch the generator into schedule
		// mode.
		boolean useSchedule = false;
		if (standardSchedules.size() > 0 || autoRetrySchedules.size() > 0) {
			useSchedule = true;
		}
		return new ScriptWsdlGenerator(path, this, ep, useSchedule);
	}	

}
