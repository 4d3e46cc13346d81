/*
 * Configures the file binding component. It is tagged "file", reports "File-BC" as its name, and
 * builds a FileWsdlGenarator for each endpoint, passing whether any schedule is defined.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.FileWsdlGenarator;

import javax.wsdl.WSDLException;

public class FileComponent extends CanScheduleComponent{
	
    public FileComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("file");
    }
    
    public FileComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("file");
    } 
 
	@Override
	public String getComponentName() {
		return "File-BC";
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
		return new FileWsdlGenarator(path, this, ep, useSchedule);
	}	
}
