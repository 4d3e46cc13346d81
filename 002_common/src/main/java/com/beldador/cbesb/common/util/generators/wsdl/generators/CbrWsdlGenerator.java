/*
 * Generates the WSDL for a content-based routing endpoint. Its config element ignores the settings
 * root: it always carries the role, an in-out default MEP and the routing rules file name. A
 * transaction-id element and a namespace element, built from settings under "cbr.wsdl.<type>.",
 * are nested inside the config element. The registry is told about the transaction-id tag so that
 * this nested element can be serialised.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.NamespaceConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.NamespaceExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.TrxIdConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.TrxIdExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import java.util.Enumeration;
import java.util.Properties;

import javax.wsdl.WSDLException;

public class CbrWsdlGenerator extends AbstractWsdlGenaretor {

    protected final String ROUTINGRULES = "routingRules";
    protected final String TRXID_ROOT = "cbr.wsdl.";
    protected final String TYPE = "type";
    private static String SCRIPT_CLASS = "scriptClass";
    
	public CbrWsdlGenerator(String path, AbstractComponent component,
			EndPoint endpoint) throws WSDLException {
		super(path, component, endpoint);
	}

	@Override
	protected void handleRegistry(ConfigExtensionRegistry cer) {
	    cer.trxIdTagRegister();
	}
	    
	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {
		// For example, saName "SA" and endpoint "EP" give the routing rules file "SA_EP.xml".
		String routingRulesfileName = saName + "_" + endpoint.getName()+ ".xml";
		ConfigExtension config = new ConfigExtension(ConfigConstants.Q_ELEM_CONFIG(suType,suType,getComponentURI()),new Properties());
		config.addAttribute(ROLE, endpoint.getRole());
		// The default MEP is always written as in-out, whatever the settings say.
		config.addAttribute(DefaultMEP, IN_OUT);
		config.addAttribute(ROUTINGRULES, routingRulesfileName);
		port.addExtensibilityElement(config);
		
		// With "cbr.trxId.type" set to "xpath", only keys starting with "cbr.wsdl.xpath." are
		// considered.
		String trxidRootMatch = TRXID_ROOT + endpoint.getSettings().getProperty("cbr.trxId.type") + ".";
		TrxIdExtension trxId = new TrxIdExtension(TrxIdConstants.Q_ELEM_TRX_ID);
		trxId.addAttribute(TYPE, endpoint.getSettings().getProperty("cbr.trxId.type"));
		// The namespace prefix is fixed at "cbr.wsdl.xpath.namespace.", so namespace entries are
		// collected only when the trxId type is xpath.
		String namespaceRootMatch = TRXID_ROOT + "xpath.namespace.";
		NamespaceExtension namespace = new NamespaceExtension(NamespaceConstants.Q_ELEM_NAMESPACE);						 
		 
		Enumeration e = endpoint.getSettings().propertyNames();
		while(e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if(key.indexOf(trxidRootMatch)==0){
				// For example, "cbr.wsdl.xpath.namespace.ns1" becomes namespace attribute "ns1".
				// Any other matching key, such as "cbr.wsdl.xpath.expr", becomes trxId attribute
				// "expr".
				if(key.indexOf(namespaceRootMatch)==0){
					String subKey = key.substring(namespaceRootMatch.length());
					String value = endpoint.getSettings().getProperty(key);
					namespace.addAttribute(subKey, value);
					continue;
				}else{
				String subKey = key.substring(trxidRootMatch.length());
				String value = endpoint.getSettings().getProperty(key);
				trxId.addAttribute(subKey,value);
				}
			}
		}
		
		// This call resolves to the TrxIdExtension overload below, not to the inherited no-op.
		handleMacro(trxId);
		config.setTrxId(trxId);
		config.setNamespace(namespace);
		setConnectorElement(endpoint);
		return config;
	}
	
	/**
	 * Only the scriptClass attribute is macro-resolved, using saName; it is left alone when
	 * absent.
	 */
	public void handleMacro(TrxIdExtension trxId) {
		String property = trxId.getAttributes().getProperty(SCRIPT_CLASS);
		if (property == null)
			return;
		String result = MacroUtil.resolveBuiltinMacro(property, saName);
		trxId.getAttributes().setProperty(SCRIPT_CLASS, result);
	}
}
