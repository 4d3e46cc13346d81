/*
 * Describes the TCP/IP binding component, tagged "tcpip" and named "TCPIP-BC", which gives each
 * endpoint a TcpipWsdlGenerator.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.TcpipWsdlGenerator;

import javax.wsdl.WSDLException;

public class TCPIPComponent extends AbstractComponent{
	
    public TCPIPComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("tcpip");
    }
    
    public TCPIPComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("tcpip");
    } 
 
	@Override
	public String getComponentName() {
		return "TCPIP-BC";
	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		// No schedule flag is passed, because this component extends the plain base rather than
		// the schedule-capable one.
		return new TcpipWsdlGenerator(path, this, ep);
	}	

}
