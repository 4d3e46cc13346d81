/*
 * Describes the JDBC service engine, tagged "jdbc" and named "JDBC-SE", which gives each endpoint
 * a JdbcWsdlGenerator.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.JdbcWsdlGenerator;

import javax.wsdl.WSDLException;

public class JDBCComponent extends AbstractComponent{

        
    public JDBCComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("jdbc");
    }
    
    public JDBCComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("jdbc");
    } 
 
	@Override
	public String getComponentName() {
		return "JDBC-SE";
	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		// No schedule flag is passed, because this component extends the plain base rather than
		// the schedule-capable one.
		return new JdbcWsdlGenerator(path, this, ep);
	}	

}
