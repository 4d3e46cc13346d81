/*
 * Generates the WSDL for a custom component whose extension namespace URI is supplied by the
 * caller. Its config element is a custom tag named by the registration tag, filled from settings
 * under the fixed root "custom". Every attribute value is macro-resolved, and values of keys
 * ending in "ServiceName" are rewritten as prefixed QNames with matching namespace declarations.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.CustomTagExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import java.util.Properties;

import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

public class CustomComponentWsdlGenerator extends
		ScheduleableComponentWsdlGenerator {

	/**
	 * This URI is returned by getComponentURI, so it feeds the binding, config and registry
	 * QNames.
	 */
	private String componentURI;
	
	public CustomComponentWsdlGenerator(String path,
			AbstractComponent component, EndPoint endpoint, 
			boolean scheduled, String componentURI) throws WSDLException {
		super(path, component, endpoint, scheduled);
		this.componentURI = componentURI;
		// The structure is rebuilt now that componentURI is set, so the binding extension uses
		// this URI rather than the still-null field seen during superclass construction.
		createDocumentStructure();
	}

	@Override
	protected String getPropertyRoot(String role) {
		// The root is "custom" for every role, so settings keys such as "custom.k" become
		// attribute "k".
		return "custom";
	}

	@Override
	protected void handleRegistry(ConfigExtensionRegistry cer) {
			cer.customTagRegister(getRegistrationTag());
	}
	
	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {
		CustomTagExtension config = new CustomTagExtension(
				getRegistrationTag());
		config.addAttributes(endpointSettingsToAttributes(propertiesRoot));
		handleMacro(config);
		// The role is added after macro resolution, so its value is never macro-processed.
		config.addAttribute(ROLE, endpoint.getRole());

		port.addExtensibilityElement(config);
		Properties attributes = config.getAttributes();
		String prefix = "epns";
		int count = 0;
		for(Object obj : attributes.keySet()) {
			String key = (String) obj;
			// For example, the value "{urn:a}Svc" at key position 2 declares prefix "epns2" for
			// "urn:a" and is rewritten as "epns2:Svc".
			if(key.endsWith("ServiceName")) {
				String value = attributes.getProperty(key);
				QName qvalue = QName.valueOf(value);
				definition.addNamespace(prefix+count, qvalue.getNamespaceURI());
				attributes.setProperty(key, prefix+count+":"+qvalue.getLocalPart());
			}
			// The counter advances for every key, not just matches, so each rewritten key gets a
			// distinct prefix.
			count++;
		}
		setConnectorElement(endpoint);
		return config;
	}


	@Override
	protected String getComponentURI() {
		return componentURI;
	}
	
	public void handleMacro(CustomTagExtension config) {
		for(Object key : config.getAttributes().keySet()) {
			String property = config.getAttributes().getProperty((String)key);
			if (property == null)
				continue;
			String result = MacroUtil.resolveBuiltinMacro(property, saName);
			config.getAttributes().setProperty((String)key, result);
		}
	}
}
