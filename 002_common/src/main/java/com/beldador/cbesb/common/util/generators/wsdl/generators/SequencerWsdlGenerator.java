/*
 * Builds the sequencer endpoint's config element from fixed values rather than endpoint settings.
 * These are the role, an "in-out" default exchange pattern, and a service list named
 * ServiceList.xml. The element is added to the port before the connector element is set.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;

import java.util.Properties;

import javax.wsdl.WSDLException;

public class SequencerWsdlGenerator extends AbstractWsdlGenaretor {

	protected final String SERVICELIST = "serviceList";

	public SequencerWsdlGenerator(String path, AbstractComponent component,
			EndPoint endpoint) throws WSDLException {
		super(path, component, endpoint);
	}

	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {

		// Starts from an empty Properties, so no endpoint settings become attributes. No macro
		// handling is applied to this element.
		ConfigExtension configExtension = new ConfigExtension(
				ConfigConstants.Q_ELEM_CONFIG(suType, suType,
						getComponentURI()), new Properties());

		configExtension.addAttribute("role", endpoint.getRole());
		configExtension.addAttribute("defaultMep", "in-out");
		configExtension.addAttribute(SERVICELIST, "ServiceList.xml");

		port.addExtensibilityElement(configExtension);
		setConnectorElement(endpoint);
		return configExtension;
	}

}
