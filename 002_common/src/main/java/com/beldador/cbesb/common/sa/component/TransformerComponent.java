/*
 * Describes the transformer service engine, tagged "transformer" and named "Transformer-SE".
 * validateBase adds a check that every endpoint has a name and a transformation file, and
 * getWsdlGenerator builds a TransformerWsdlGenerator for each endpoint.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.i18n.Message;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.TransformerWsdlGenerator;

import java.util.List;

import javax.wsdl.WSDLException;

public class TransformerComponent extends AbstractComponent{
	
    public TransformerComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("transformer");
    }
    
    public TransformerComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("transformer");
    } 
 
	@Override
	public String getComponentName() {
		return "Transformer-SE";
	}

	@Override
	public void validateBase(List<String> list){
		// The shared checks run first; the transformer checks then add one message per missing
		// item without stopping.
		super.validateBase(list);
		for(int i=0; i<getEndPointList().size(); i++){
			EndPoint endPoint = (EndPoint)getEndPointList().get(i);
			if(endPoint.getName()==null || "".equals(endPoint.getName())) 
				list.add(new Message(1700, getName()).getMessage());	
			// A null or empty transformation file is reported for every endpoint, whatever its
			// role.
			if(endPoint.getSettings().getProperty("transformer.provider.trnFile")==null || "".equals(endPoint.getSettings().getProperty("transformer.provider.trnFile"))) 
				list.add(new Message(1718, getName()).getMessage());
		}

	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		return new TransformerWsdlGenerator(path, this, ep);
	}	

}
