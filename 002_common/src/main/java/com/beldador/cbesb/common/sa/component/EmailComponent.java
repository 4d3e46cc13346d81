/*
 * Configures the email binding component. It tags itself with the type "email", reports "Email-BC"
 * as its name, and builds an EmailWsdlGenerator for each endpoint, telling it whether any schedule
 * is defined.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.EmailWsdlGenerator;

import javax.wsdl.WSDLException;

public class EmailComponent extends CanScheduleComponent{
	
    public EmailComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("email");
    }
    
    public EmailComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("email");
    } 
 
	@Override
	public String getComponentName() {
		return "Email-BC";
	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		// The schedule lists come from the schedule-capable base class; a single entry of either
		// kind puts the generator into schedule mode.
		boolean useSchedule = false;
		if (standardSchedules.size() > 0 || autoRetrySchedules.size() > 0) {
			useSchedule = true;
		}
		return new EmailWsdlGenerator(path, this, ep, useSchedule);
	}	
}
