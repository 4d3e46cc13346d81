/*
 * Writes the Sequencer's ServiceList.xml. buildDocumentStructure creates a servicelist root in its
 * own namespace. setServiceList then walks service orders 1 through maxOrder and adds one target
 * element per configured order, each with a unit-prefixed service name and a timeout. The file
 * name is fixed and matches the serviceList attribute that SequencerComponentDOMWsdlXMLGenerator
 * writes.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.sa.service.SequencerService;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Class used to generate the service list file for the Sequencer component.
 */
public class SequencerServiceListDOMXmlGenerator extends AbstractDOMGenerator {
    private final String FILENAME = "ServiceList.xml";
    private final String SERVICELIST_T = "servicelist";
    private final String SERVICELIST_NS = "http://cbesb.beldador.com/sequencer/servicelist/1.0";
    private final String TARGET_T = "target";
    private final String SERVICE_T = "service";

    public SequencerServiceListDOMXmlGenerator(String path) {
        super(path);
    }

    @Override
    protected void buildDocumentStructure() {           
        rootElement = jdomFactory.element(SERVICELIST_T);
        rootElement.setNamespace(Namespace.getNamespace(SERVICELIST_NS));
        rootElement.addNamespaceDeclaration(Namespace.getNamespace("target", "xxx"));
    }
    
    /*
     * Adds a namespace declaration and a target element to the root for each ordered service of the endpoint.
     */
    public void setServiceList(EndPoint endPoint,String saName){
        // When sequencer.provider.Service.maxOrder is absent, nothing is added to the root.
        String prop = endPoint.getSettings().getProperty("sequencer.provider.Service.maxOrder");
        if(prop !=null){
        	int upperLimit = 1;
        	try{
        	upperLimit = Integer.parseInt(prop);
        	// Orders are one-based and gaps are allowed: with maxOrder 3 and only services "1" and
        	// "3" present, just the unit1 and unit3 targets are written, in that order.
        	for(int i = 1;i<=upperLimit;i++){
        		if(endPoint.getServiceMap().containsKey(String.valueOf(i))){
        			SequencerService service = endPoint.getServiceMap().get(String.valueOf(i));
        			rootElement.addNamespaceDeclaration(Namespace.getNamespace("unit" + i, service.getConnectorDestination().getSuNamespaceURI()));
        			Element targetElement = jdomFactory.element(TARGET_T);
        			// The target is put in no namespace, so it does not take on the root's default
        			// namespace.
        			targetElement.setNamespace(Namespace.NO_NAMESPACE);
        			rootElement.addContent(targetElement);
        			Element serviceElement = jdomFactory.element(SERVICE_T);
        			serviceElement.addContent("unit"+i+":" + service.getServiceName());
        			targetElement.addContent(serviceElement);
        			Element timeoutElement=jdomFactory.element("timeout");
        			timeoutElement.addContent(service.getTimeout());
        			targetElement.addContent(timeoutElement);
        		}
        	}
        	}catch(Exception e){
        		// Any exception, including NumberFormatException from maxOrder, is printed and
        		// ends the loop, and targets already added stay in the document.
        		e.printStackTrace();
        	}
        }
    }
        

    @Override
    protected String getFileOut() {
        // Adds a separator only when filePath lacks a trailing slash.
        if (filePath.endsWith("/")) {
            return filePath + FILENAME;
        } else {
            return filePath + "/" + FILENAME;
        }
    }    
}
