/*
 * Describes the parser service engine, tagged "parser" and named "Parser-SE". validateBase adds a
 * check that every endpoint has a name and a message definition, and getWsdlGenerator builds a
 * ParserWsdlGenerator for each endpoint.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.i18n.Message;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.ParserWsdlGenerator;

import java.util.List;

import javax.wsdl.WSDLException;

public class ParserComponent extends AbstractComponent{

    public ParserComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("parser");
    }
    
    public ParserComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("parser");
    } 
 
	@Override
	public String getComponentName() {
		return "Parser-SE";
	}
	
	@Override
	public void validateBase(List<String> list){
		// The shared checks run first; the parser checks then add one message per missing item
		// without stopping.
		super.validateBase(list);
		for(int i=0; i<getEndPointList().size(); i++){
			EndPoint endPoint = (EndPoint)getEndPointList().get(i);
			if(endPoint.getName()==null || "".equals(endPoint.getName())) 
				list.add(new Message(1700, getName()).getMessage());	
			// A null or empty message definition is reported for every endpoint, whatever its
			// role.
			if(endPoint.getSettings().getProperty("parser.provider.msgDef")==null || "".equals(endPoint.getSettings().getProperty("parser.provider.msgDef"))) 
				list.add(new Message(1719, getName()).getMessage());
		}

	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		return new ParserWsdlGenerator(path, this, ep);
	}	
}
