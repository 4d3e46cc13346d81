/*
 * Turns a service unit directory into a CbServiceUnit by parsing every .wsdl file in it and
 * building one endpoint per matching WSDL port. deploy checks that WSDL files exist, creates the
 * unit, loads its jbi.xml descriptor and assembly name, and then calls initFromWsdl on each file.
 * Subclasses decide which port and binding extensibility elements count and how an endpoint is
 * built from them. For a CbExtendedComponent, every LifeCycleEndpoint then gets name/value
 * property pairs that are read from the runtime database by endpoint name.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.common.util.runtimedb.DaoConfig;
import com.beldador.cbesb.common.util.runtimedb.vo.EndpointSettingVO;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.wsdl.ConnectorDestination;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.wsdl.ConnectorDestinationExtension;
import com.beldador.cbesb.runtime.ccsl.lib.CcslUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.jbi.management.DeploymentException;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.w3c.dom.Document;

public abstract class Wsdl1Deployer extends CbDeployer {

    /**
     * Used by both canDeploy and deploy, so the two always select the same files; the constructor
     * sets it to WsdlFilter.
     */
    protected FilenameFilter filter;

    public Wsdl1Deployer(CbComponent component) {
        super(component);
        this.filter = new WsdlFilter();
    }

    /**
     * Returns false when the root path is not a directory, because listFiles then returns null;
     * otherwise it returns true only if at least one name ends in .wsdl.
     */
    public boolean canDeploy(String serviceUnitName, String serviceUnitRootPath) {
            File[] wsdls = new File(serviceUnitRootPath).listFiles(filter);
            return wsdls != null && wsdls.length > 0;
    }

    /**
     * Throws DeploymentException if there is no WSDL, if the assembly descriptor can't be read, if
     * any WSDL fails in initFromWsdl, or if all files together yield no endpoint; a missing
     * jbi.xml is only logged.
     */
    public CbServiceUnit deploy(String serviceUnitName, String serviceUnitRootPath) throws DeploymentException {
            File[] wsdls = new File(serviceUnitRootPath).listFiles(filter);
            if (wsdls == null || wsdls.length == 0) {
                throw failure("deploy", "No wsdl found", null);
            }
            // createServiceUnit is an overridable hook, so subclasses can return their own
            // CbServiceUnit subtype.
            CbServiceUnit su = createServiceUnit();
            su.setComponent(component);
            su.setName(serviceUnitName);
            su.setRootPath(serviceUnitRootPath);
            
            //Load SU Descriptor:
            loadServiceUnitDescriptor(su, serviceUnitRootPath);
            
            // Service Assembly name from the assembly descriptor
            try
			{
				// The assembly name comes from the descriptors under the service unit root; any
				// exception here aborts the deploy.
				String assemblyName = CcslUtil.getAssemblyName(serviceUnitRootPath);
				su.setSaName(assemblyName);
			} catch (Exception e)
			{
				throw failure("deploy", "Unable to read Service Assembly descriptor", e);
			}
            
           
            // All files add endpoints to the same unit, and the first file that fails stops the
            // whole deploy; the order is whatever listFiles returns.
            for (int i = 0; i < wsdls.length; i++) {
                initFromWsdl(su, wsdls[i]);
            }
            
            // A port that matches no filter is skipped silently, so this check is what rejects a
            // unit whose WSDLs define no usable endpoint.
            if (su.getEndpoints().size() == 0) {
                throw failure("deploy", "Invalid wsdl: no endpoints found", null);
            }

            // Load endpoint property settings from the runtime database
            if (su.getComponent() instanceof CbExtendedComponent){
            	
            // One SqlMapClient serves the lookups for every endpoint in the unit.
            DaoConfig dao = new DaoConfig();
            SqlMapClient sqlMap = dao.getSqlMapInstance();
            
            Collection<CbEndpoint> epVals = su.endpoints.values();
    		for(CbEndpoint ep:epVals){
    			// Only LifeCycleEndpoint instances take property values; other endpoints are left
    			// as built.
    			if(ep instanceof LifeCycleEndpoint){
    				LifeCycleEndpoint lcep = (LifeCycleEndpoint) ep;
    				    				    				
    				String endpointName = lcep.getEndpoint();
    				
    				logger.debug("endpoint Name is: " + endpointName + ".");
    				
    				EndpointSettingVO settingVO = new EndpointSettingVO();
    				settingVO.setEndpointName(endpointName);
    				
    				List<EndpointSettingVO> resultList = new ArrayList<EndpointSettingVO>();
    				// On SQLException the error is only logged and resultList stays empty, so the
    				// endpoint gets a zero-length array and the deploy continues.
    				try {
						resultList  = sqlMap.queryForList("queryEndpointSettingByEndpointName",settingVO);
					} catch (SQLException e) {						
						logger.error("SQLException occured: " + e.getMessage());
					}
    				
    				// Row j holds the property name at index 0 and its value at index 1; two
    				// stored settings a=1 and b=2 give {{"a","1"},{"b","2"}}.
    				String[][] propertyObjects = new String[resultList.size()][2];
    				
    				for(int j =0; j < resultList.size(); j++){    					    					
    					EndpointSettingVO endpointSettingVO = resultList.get(j);    					
    					propertyObjects[j][0] = endpointSettingVO.getPropertyName();     					
    					propertyObjects[j][1] = endpointSettingVO.getPropertyValue();
    					logger.info("Get endpoint[" + propertyObjects[j][0] + "] : " + "value[" +  propertyObjects[j][1] + "] from EndpointSetting Database.");
    				}    				
    				// This is called even when no settings were found.
    				lcep.setPropertyValues(propertyObjects);    				
    			}
    		}
            }

            return su;

    }

    /**
     * The file is parsed to a DOM first and the WSDL definition is read from that DOM, so each
     * endpoint gets both forms; every service's ports are then scanned for extensibility elements.
     */
    protected void initFromWsdl(CbServiceUnit su, File wsdl) throws DeploymentException {
        Document description = null;
        Definition definition = null;
        try {
            description = Dom.getBuilder().parse(wsdl);
            WSDLReader wsdlReader = createWsdlReader();
            definition = wsdlReader.readWSDL(null, description);
            
        }  
        catch (Exception e) {
            // Any parse or read error is wrapped with the file name and aborts the deploy.
            throw failure("deploy", "Could not parse " + wsdl, e);
        }
        Map services = definition.getServices();
        // A WSDL with no services fails the deploy instead of being skipped.
        if (services.size() == 0) {
            throw failure("deploy", "Invalid wsdl " + wsdl + ": no defined services", null);
        }
        
        Iterator itSvc = services.values().iterator();
        while (itSvc.hasNext()) {
            Service svc = (Service) itSvc.next();
            Iterator itPorts = svc.getPorts().values().iterator();
            while (itPorts.hasNext()) {
                Port port = (Port) itPorts.next();
                Vector<ExtensibilityElement> portElements = new Vector<ExtensibilityElement>();
                Vector<ExtensibilityElement> bindingElements = new Vector<ExtensibilityElement>();
                ConnectorDestination connectorDest = null;
                Iterator itElems = port.getExtensibilityElements().iterator();
                while (itElems.hasNext()) {
                    ExtensibilityElement elem = (ExtensibilityElement) itElems.next();
                    // Elements the subclass accepts are gathered for the endpoint; a
                    // ConnectorDestination element is recorded separately as the endpoint's
                    // forwarding target.
                    if (filterPortElement(elem)) {
                        portElements.add(elem);
                    }
                    else if (elem instanceof ConnectorDestination) {
                        connectorDest = (ConnectorDestination) elem;
                    }
                }
                // Only ports with at least one accepted element become endpoints, and their
                // binding must then also have an accepted element or the deploy fails.
                if (portElements.size() > 0) {
                    Binding binding = port.getBinding();
                    Iterator itBindingElems = binding.getExtensibilityElements().iterator();
                    while (itBindingElems.hasNext()) {
                        ExtensibilityElement elem = (ExtensibilityElement) itBindingElems.next();
                        if (filterBindingElement(elem)) {
                            bindingElements.add(elem);
                        }
                    }
                    if (bindingElements.size() == 0) {
                        throw failure("deploy", "Invalid wsdl " + wsdl + ": no matching binding element found", null);
                    }
                    // createEndpoint takes arrays, so the vectors are copied in order.
                    ExtensibilityElement[] portElementArray = new ExtensibilityElement[portElements.size()];
                    ExtensibilityElement[] bindingElementArray = new ExtensibilityElement[bindingElements.size()];
                    for (int i = 0; i < portElements.size(); i++) {
                        portElementArray[i] = portElements.elementAt(i);
                    }
                    for (int i = 0; i < bindingElements.size(); i++) {
                        bindingElementArray[i] = bindingElements.elementAt(i);
                    }
                    CbEndpoint ep = createEndpoint(portElementArray, bindingElementArray);
                    // A null return from createEndpoint skips the port without error.
                    if (ep != null) {
                        ep.setServiceUnit(su);
                        ep.setDescription(description);
                        ep.setDefinition(definition);
                        ep.setService(svc.getQName());
                        ep.setEndpoint(port.getName());
                        // The interface name is the QName of the binding's port type.
                        ep.setInterfaceName(binding.getPortType().getQName());
                        su.addEndpoint(ep);
                        // The destination names are set only when a ConnectorDestination was seen.
                        if (connectorDest != null) {
                            ep.setConnectorDestServiceName(connectorDest.getServiceName());
                            ep.setConnectorDestEndpointName(connectorDest.getEndpointName());
                        }
                    }
                }
            }
        }
    }

    /**
     * A reader with the standard extensions plus those from registerExtensions, so that known
     * elements parse into typed objects; verbose output is turned off.
     */
    protected WSDLReader createWsdlReader() throws WSDLException {
        WSDLFactory factory = WSDLFactory.newInstance();
        ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
        registerExtensions(registry);
        WSDLReader reader = factory.newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        reader.setExtensionRegistry(registry);
        return reader;
    }

    /**
     * initFromWsdl recognises ConnectorDestination elements by type, which relies on this
     * registration; an override that drops it loses that mapping.
     */
    protected void registerExtensions(ExtensionRegistry registry) {
        ConnectorDestinationExtension.register(registry);
    }
    /**
     * Failures are logged and not thrown, which leaves serviceUnitDescriptor unset; the descriptor
     * path is root/META-INF/jbi.xml.
     */
    protected void loadServiceUnitDescriptor(CbServiceUnit su, String serviceUnitRootPath) {
    	File jbixml = new File(serviceUnitRootPath + File.separator + "META-INF" + File.separator + "jbi.xml");
		try {
			su.serviceUnitDescriptor = ServiceUnitDescriptor.load(jbixml);
		} catch (Exception e) {
			logger.error("Exception caught while loading SU Descriptor:", e);
		}
    }

    protected CbServiceUnit createServiceUnit() {
        return new CbServiceUnit();
    }

    /**
     * Builds an endpoint from the accepted port and binding elements, or returns null to skip the
     * port.
     */
    protected abstract CbEndpoint createEndpoint(ExtensibilityElement[] portElements, ExtensibilityElement[] bindingElements);

    protected abstract boolean filterPortElement(ExtensibilityElement elem);

    protected abstract boolean filterBindingElement(ExtensibilityElement elem);

    /**
     * The match is case-sensitive, so "a.WSDL" is rejected; any entry whose name ends in .wsdl
     * passes, including a directory.
     */
    public static class WsdlFilter implements FilenameFilter {

        public boolean accept(File dir, String name) {
            return name.endsWith(".wsdl");
        }
    }
}
