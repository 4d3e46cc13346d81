/*
 * Describes the JMS binding component, tagged "jms" and named "JMS-BC", which gives each endpoint
 * a JmsWsdlGenerator.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.JmsWsdlGenerator;

import javax.wsdl.WSDLException;

public class JMSComponent extends AbstractComponent{

        
    public JMSComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("jms");
    }
    
    public JMSComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("jms");
    } 
 
	@Override
	public String getComponentName() {
		return "JMS-BC";
	}

	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		// No schedule flag is passed, because this component extends the plain base rather than
		// the schedule-capable one.
		return new JmsWsdlGenerator(path, this, ep);
	}	
	
}
