/*
 * Describes the sequencing service engine, tagged "sequencer" and named "Sequencing-SE".
 * generateWSDL walks the endpoints in order. For each one it writes the WSDL and then a
 * service-list XML built from the same endpoint and assembly name.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.i18n.Message;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.SequencerServiceListDOMXmlGenerator;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.SequencerWsdlGenerator;

import javax.wsdl.WSDLException;

public class SequencerComponent extends AbstractComponent{

    public SequencerComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("sequencer");
    }
    
    public SequencerComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("sequencer");
    } 
 
	@Override
	public String getComponentName() {
		return "Sequencing-SE";
	}
	
	//We create a WSDL for use by the Sequencer and then later we use 
	//SequencerServiceListDOMXmlGenerator to create a serviceList XML for the endpoint
	@Override
	public void generateWSDL(String path, String saName) throws Exception{
		
		EndPoint endPoint;
		AbstractWsdlGenaretor generator;
		
		for(int i=0; i<getEndPointList().size(); i++){
			endPoint = (EndPoint)endPointList.get(i);
			// Unlike the validators in the other components, a missing name stops generation with
			// an exception. Earlier endpoints keep their files and later ones get none.
			if(endPoint.getName()==null || endPoint.getName().equals("")){
				throw new Exception (new Message(1700, getName()).getMessage()); 
			}			
			
			// get the wsdl generator for this endpoint
			generator = getWsdlGenerator(path, saName, endPoint);
			// write wsdl to SU
			generator.writeToFile();
			
			// Runs only after the WSDL for the same endpoint has been written.
			generateServiceList(path, endPoint, saName);
		}
	}

	private void generateServiceList(String path, EndPoint endPoint, String saName)
	{
		// A new generator is created for each endpoint, all rooted at the same SU path.
		SequencerServiceListDOMXmlGenerator servicelistGen = new SequencerServiceListDOMXmlGenerator(path);
		servicelistGen.setServiceList(endPoint, saName);
		servicelistGen.write();
	}

	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		return new SequencerWsdlGenerator(path, this, ep);
	}	

}
