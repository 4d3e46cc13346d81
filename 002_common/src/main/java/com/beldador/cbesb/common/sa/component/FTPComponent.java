/*
 * Describes the FTP binding component, tagged "ftp" and named "FTP-BC". validateBase extends the
 * shared checks by appending a localized message for each missing endpoint setting.
 * getWsdlGenerator builds an FtpWsdlGenerator and tells it whether any standard or auto-retry
 * schedule exists.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.i18n.Message;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.FtpWsdlGenerator;

import java.util.List;

import javax.wsdl.WSDLException;

public class FTPComponent extends CanScheduleComponent{

    public FTPComponent(String name, String flowFileName) {	
    	super(name, flowFileName);
    	setComponentType("ftp");
    }
    
    public FTPComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("ftp");
    } 
 
	@Override
	public String getComponentName() {
		return "FTP-BC";
	}
	
	@Override
	public void validateBase(List<String> list){
		// The base checks run first, so their messages come before the FTP ones in the list.
		// Nothing is thrown; problems only accumulate.
		super.validateBase(list);
		for(int i=0; i<getEndPointList().size(); i++){
			EndPoint endPoint = (EndPoint)getEndPointList().get(i);
			// Each check treats a null value and an empty string alike as missing.
			if(endPoint.getName()==null || "".equals(endPoint.getName())) 
				list.add(new Message(1700, getName()).getMessage());	
			
			// Only consumer endpoints are checked for host and directories; provider endpoints get
			// just the name check.
			if(endPoint.isConumer() ){
				if(endPoint.getSettings().getProperty("ftp.consumer.ftpHost")==null || "".equals(endPoint.getSettings().getProperty("ftp.consumer.ftpHost")))
					list.add(new Message(1717, getName()).getMessage());
				
				if(endPoint.getSettings().getProperty("ftp.consumer.sourceDir")==null || "".equals(endPoint.getSettings().getProperty("ftp.consumer.sourceDir")))
					list.add(new Message(1703, getName()).getMessage());
				
				if(endPoint.getSettings().getProperty("ftp.consumer.stageDir")==null || "".equals(endPoint.getSettings().getProperty("ftp.consumer.stageDir")))
					list.add(new Message(1704, getName()).getMessage());
				
				// The reply directory and the file pattern are required only when the default
				// exchange pattern is exactly "in-out". Any other value, or none, skips both
				// checks.
				if("in-out".equals(endPoint.getSettings().getProperty("ftp.consumer.defaultMep"))){	
					if(endPoint.getSettings().getProperty("ftp.consumer.replyDir")==null || "".equals(endPoint.getSettings().getProperty("ftp.consumer.replyDir")))
						list.add(new Message(1708, getName()).getMessage());
					if(endPoint.getSettings().getProperty("ftp.consumer.replyFilePattern")==null || "".equals(endPoint.getSettings().getProperty("ftp.consumer.replyFilePattern")))
						list.add(new Message(1707, getName()).getMessage());
				}
			}
		}

	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		boolean useSchedule = false;
		if (standardSchedules.size() > 0 || autoRetrySchedules.size() > 0) {
			useSchedule = true;
		}
		return new FtpWsdlGenerator(path, this, ep, useSchedule);
	}	
	
}
