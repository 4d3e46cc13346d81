/*
 * Deploys a pluggable component into a service-unit folder, handing names, WSDL and extra
 * artifacts to an ICustComponent definition whenever that definition opts out of the default
 * deployment. Callers must set customComponentDef, and suContext before deploy, because most
 * overrides use the definition without a null check. deploy builds the folder and writes
 * build.xml, jbi.xml and ccsl. It then points the SU context at that folder and either writes
 * per-endpoint WSDL through getWsdlGenerator or hands off to the definition, and it writes the
 * schedule last. The service and endpoint name lookups follow the same switch: default deployments
 * use the component's own names, and custom ones ask the definition by role.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.sa.service.ServiceUnitContextImpl;
import com.beldador.cbesb.common.util.FileUtil;
import com.beldador.cbesb.common.util.custcomponent.ICustComponent;
import com.beldador.cbesb.common.util.custcomponent.IServiceUnitContext;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.CustomComponentWsdlGenerator;

import java.io.File;
import java.util.HashMap;

import javax.wsdl.WSDLException;

public class CustomComponent extends CanScheduleComponent{

	/**
	 * Supplies the name, URI, version and deployment switches. It stays null until
	 * setCustomComponentDef is called, and only getComponentName tolerates that.
	 */
	ICustComponent customComponentDef = null;
	
	/**
	 * Passed to the definition for artifact generation and name lookups. deploy casts it to
	 * ServiceUnitContextImpl, so any other implementation raises ClassCastException there.
	 */
	IServiceUnitContext suContext = null;
	
	private String vendorNameSpace = "http://cbesb.beldador.com";	

	/**
	 * Held for callers through the getter and setter; the setter replaces the whole map rather
	 * than merging into it.
	 */
	HashMap<String, String> endpointPropertyMap = new HashMap<String, String>();
	
    public CustomComponent(String name, String flowFileName) {
    	super(name, flowFileName);
    	setComponentType("custom");
    }
    
    public CustomComponent(String flowFileName) {
    	super(flowFileName);
    	setComponentType("custom");
    } 
    
    @Override
    public void deploy(String suPath, String saName) throws Exception {

    	// For example, suPath "/out", saName "sa1" and a whole name "c1" give "/out/sa1_c1".
    	String path = suPath + "/" + saName + "_" + getWholeName();
    	
		//create SU Root Folder for the current CustomComponent
		FileUtil.buildDirectory( new File(path) );
    	
		//build.xml, jbi.xml and ccsl are always generated, whatever the custom component provides
		
    	generateBuildXML(path, saName);                
    	
    	generateJBIXML(path);       		

    	generateCcsl(path, saName);
    	
    	// set the root directory of the SU in SU context using com.beldador.cbesb.common.sa.service.ServiceUnitContextImpl.setRootDir(String)
    	((ServiceUnitContextImpl)suContext).setRootDir(path);
    	
    	//Generate the WSDL with the default deployment, otherwise let the custom component generate its artifacts from the SU context
    	if( customComponentDef.useDefaultDeployment() ){
    		generateWSDL(path, saName);
    	}else {
    		customComponentDef.genDeploymentArtifacts(suContext);
    	}    	
    	
    	//Standard schedule
    	generateScheduleXML(path, saName);
    }		
    
    
	@Override
	public void generateWSDL(String path, String saName) throws Exception{	
		
		for(int i=0; i<getEndPointList().size(); i++){
			EndPoint endPoint = (EndPoint)endPointList.get(i);

			// get the wsdl generator for this endpoint
			AbstractWsdlGenaretor generator = getWsdlGenerator(path, saName, endPoint);
			// write wsdl to SU
			generator.writeToFile();
		}		
		
		// Runs after the default WSDL files are written, so a definition that declines the default
		// WSDL generator still gets the SU context to produce its own artifacts.
		if( ! customComponentDef.useDefaultWSDLGenerator()  ){
			customComponentDef.genDeploymentArtifacts(suContext);
		}
	}

	@Override
	public String getComponentName() {
		if( customComponentDef != null){
			return customComponentDef.getComponentName();
		}else {
			return "CustomComponent-BC";
		}
	}


	public ICustComponent getCustomComponentDef() {
		return customComponentDef;
	}

	public void setCustomComponentDef(ICustComponent customComponentDef) {
		this.customComponentDef = customComponentDef;
		// Replaces the "custom" type set by the constructor with the definition's name; a null
		// argument throws here.
		this.componentType = this.customComponentDef.getName();
	}

	
	public IServiceUnitContext getSuContext() {
		return suContext;
	}

	public void setSuContext(IServiceUnitContext suContext) {
		this.suContext = suContext;
	}

	@Override
	public String getServiceNameByRole(boolean bConsumer) {
		// With the default deployment the base service name is used for both roles, so bConsumer
		// only matters for custom deployments.
		if( customComponentDef.useDefaultDeployment() ){
			return getServiceName();
		}else {
			if(bConsumer){
				return getCustomComponentDef().getServiceName(ICustComponent.Role.CONSUMER, suContext);
			}else {
				return getCustomComponentDef().getServiceName(ICustComponent.Role.PROVIDER, suContext);
			}
		}
	}

	@Override
	public String getEndpointName(EndPoint endPoint) {	
		if( customComponentDef.useDefaultDeployment() ){
			return endPoint.getName();
		}else {
			if( endPoint.isConumer() ){
				return getCustomComponentDef().getEndpointName(ICustComponent.Role.CONSUMER, suContext);
			}else {
				return getCustomComponentDef().getEndpointName(ICustComponent.Role.PROVIDER, suContext);
			}
		}
	}
	
	@Override
	public String getConsumerEndpointName() {
		if( customComponentDef.useDefaultDeployment() ){
			return super.getConsumerEndpointName();
		}else {
			return getCustomComponentDef().getEndpointName(ICustComponent.Role.CONSUMER, suContext);
		}		
	}

	@Override
	public String getProviderEndpointName() {
		if( customComponentDef.useDefaultDeployment() ){
			return super.getProviderEndpointName();
		}else {
			return getCustomComponentDef().getEndpointName(ICustComponent.Role.PROVIDER, suContext);
		}
	}
	
	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		boolean useSchedule = false;
		// Either a standard or an auto-retry schedule makes the generated WSDL schedule-aware.
		if (standardSchedules.size() > 0 || autoRetrySchedules.size() > 0) {
			useSchedule = true;
		}		
		String componentURI = customComponentDef.getComponentURI();
		
		//default component URI built from the vendor namespace, component name and version
		if ( componentURI == null || componentURI.equals("") ){
			// Fallback when the definition gives no URI: the name "myComp" and the version "2"
			// yield vendorNameSpace + "/wsdl/myComp/2".
			componentURI = vendorNameSpace + "/wsdl/" + customComponentDef.getName()+ "/" + customComponentDef.getVersion();
		}
		return new CustomComponentWsdlGenerator(path, this, ep, useSchedule, componentURI);
	}

	public HashMap<String, String> getEndpointPropertyMap() {
		return endpointPropertyMap;
	}

	public void setEndpointPropertyMap(
			HashMap<String, String> endpointMap) {
		this.endpointPropertyMap = endpointMap;
	}
}
