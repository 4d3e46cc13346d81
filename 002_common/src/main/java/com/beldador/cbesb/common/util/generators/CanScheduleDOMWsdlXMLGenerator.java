/*
 * Adds optional scheduler support to the WSDL generator. When useSchedule is true,
 * setDefinitionNamespace declares the scheduler namespaces and copies the types and message
 * elements of a scheduler WSDL template into the root. setPortTypeAttributes then adds the
 * executeStandard and executeAutoRetry operations. useSchedule must be set, through the
 * two-argument constructor or setUseSchedule, before those two calls; buildDocumentStructure does
 * not read it.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.service.ConnectorDestination;
import com.beldador.cbesb.common.util.EsbPathHelper;

import java.io.FileInputStream;
import java.util.List;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public abstract class CanScheduleDOMWsdlXMLGenerator extends AbstractComponentDOMWsdlXMLGenerator{
	
	protected static String EXECUTESTANDARD_V						= "executeStandard";
	protected static String INPUT_T									= "input";
	protected static String MESSAGE_A								= "message";
	protected static String TNS_EXECUTESTANDARDREQUEST_V			= "tns:executeStandardRequest";
	
	protected static String EXECUTEAUTORETRY_V						= "executeAutoRetry";
	protected static String OUTPUT_T								= "output";
	protected static String TNS_EXECUTEAUTORETRYREQUEST_V			= "tns:executeAutoRetryRequest";
	protected static String TNS_EXECUTEAUTORETRYRESPONSE_V			= "tns:executeAutoRetryResponse";
	
	/**
	 * getTemplateName resolves this file under the ESB home.
	 */
	private static String TEMPLATE_NAME								= "HasSchedulerComponent_WSDL.template";

	public CanScheduleDOMWsdlXMLGenerator(String path){
		super(path);
	}
	
	/**
	 * useSchedule is assigned after super(path) has built the document and after the false
	 * initializer below has run, so the value passed in is the one kept.
	 */
	public CanScheduleDOMWsdlXMLGenerator(String path, boolean useSchedule){
		super(path);
		this.useSchedule = useSchedule;
	}

	protected boolean useSchedule = false;

	@Override
	public void setDefinitionNamespace(String componentType, String saName, String suName, String endPointName) throws Exception
	{
		super.setDefinitionNamespace(componentType, saName, suName, endPointName);
		// add scheduler namespaces and the types and messages from the scheduler template
		if (useSchedule)
		{
			Namespace sched = Namespace.getNamespace("sched", "http://cbesb.beldador.com/wsdl/scheduler/1.0");
			Namespace schedSu = Namespace.getNamespace("schedsu", ConnectorDestination.NS_URI_SU + saName+"_Scheduler");
			rootElement.addNamespaceDeclaration(sched);
			rootElement.addNamespaceDeclaration(schedSu);
			SAXBuilder builder = new SAXBuilder();
			// Parse errors and a missing template file propagate as exceptions from this method.
			Document docTypes = builder.build(new FileInputStream(getTemplateName()));
			Element eType = docTypes.getRootElement().getChild("types");
			List eMessages = docTypes.getRootElement().getChildren("message");
			// detach takes each element out of the template document so it can be attached here.
			// The template's types goes first and its messages follow, all ahead of the generated
			// types element.
			rootElement.addContent(0, eType.detach());
			for (int i =0; i<eMessages.size();i++)
			{
				rootElement.addContent(i+1, ((Content) eMessages.get(i)).detach());
			}
		}
	}
	
	@Override
	public void setPortTypeAttributes(String name)
	{
		super.setPortTypeAttributes(name);
		
		// executeStandard has only an input, so it is one-way; executeAutoRetry has both input and
		// output, so it is request-response.
		if (useSchedule)
		{
			// Created in the root's current namespace; write() reassigns namespaces from the root
			// in any case.
			Element operationElement = jdomFactory.element(OPERATION_T, rootElement.getNamespace());
			operationElement.setAttribute(NAME_A, EXECUTESTANDARD_V);
			
			Element inputElement = jdomFactory.element(INPUT_T, rootElement.getNamespace());
			inputElement.setAttribute(MESSAGE_A, TNS_EXECUTESTANDARDREQUEST_V);	
			
			operationElement.addContent(inputElement);	
			
			portTypeElement.addContent(operationElement);	
			
			Element operationElement2 = jdomFactory.element(OPERATION_T, rootElement.getNamespace());
			operationElement2.setAttribute(NAME_A, EXECUTEAUTORETRY_V);
			
			Element inputElement2 = jdomFactory.element(INPUT_T, rootElement.getNamespace());
			inputElement2.setAttribute(MESSAGE_A, TNS_EXECUTEAUTORETRYREQUEST_V);	
			
			operationElement2.addContent(inputElement2);	
			
			Element outputElement = jdomFactory.element(OUTPUT_T, rootElement.getNamespace());
			outputElement.setAttribute(MESSAGE_A, TNS_EXECUTEAUTORETRYRESPONSE_V);	
			
			operationElement2.addContent(outputElement);	
			
			portTypeElement.addContent(operationElement2);	
		}
	}
	
	public boolean isUseSchedule()
	{
		return useSchedule;
	}

	public void setUseSchedule(boolean useSchedule)
	{
		this.useSchedule = useSchedule;
	}

	public String getTemplateName() {
        return EsbPathHelper.getCbesbHomeDir() + "/config/template/xml" + "/"
                + TEMPLATE_NAME;
    }
	
}
