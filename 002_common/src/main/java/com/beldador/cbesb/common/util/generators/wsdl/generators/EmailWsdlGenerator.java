/*
 * Generates the WSDL for an email endpoint, using a custom tag named by the registration tag. The
 * tag holds the role's settings, the role, and explicit "useSSL" and "replyUseSsl" flags that
 * default to "false". When SSL is on, the settings under "ssl.<role>" are merged into the tag as
 * well.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.CustomTagExtension;

import java.util.Properties;

import javax.wsdl.WSDLException;

public class EmailWsdlGenerator extends ScheduleableComponentWsdlGenerator {
	private static final String USE_SSL_A= "useSSL";
	private static final String REPLYUSESSL = "replyUseSsl";
	public EmailWsdlGenerator(String path, AbstractComponent component,
			EndPoint endpoint, boolean scheduled) throws WSDLException {
		super(path, component, endpoint, scheduled);
		
	}

	@Override
	protected void handleRegistry(ConfigExtensionRegistry cer) {
		cer.customTagRegister(getRegistrationTag());
	}
	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {
		CustomTagExtension config = new CustomTagExtension(
				getRegistrationTag());
		config.addAttributes(this.endpointSettingsToAttributes(propertiesRoot));
		config.addAttribute(ROLE, endpoint.getRole());
	
		// Only the exact string "true" enables SSL; an absent or any other value writes "false".
		if("true".equals(endpoint.getSettings().getProperty("useSsl"))){
			config.addAttribute(USE_SSL_A,"true");
			// For example, role "consumer" merges the settings "ssl.consumer.k" in as attribute
			// "k".
			Properties ssl = this.endpointSettingsToAttributes("ssl."+endpoint.getRole());
			config.addAttributes(ssl);
		}else{
			config.addAttribute(USE_SSL_A,"false");
		}
		
		// The raw setting value is copied unchanged when present, so it is not limited to "true"
		// or "false".
		if(endpoint.getSettings().getProperty("useReplyUseSsl")!=null){
			config.addAttribute(REPLYUSESSL,endpoint.getSettings().getProperty("useReplyUseSsl"));
		}else{
			config.addAttribute(REPLYUSESSL,"false");
		}
		
		
		port.addExtensibilityElement(config);
		setConnectorElement(endpoint);
		return config;
	}
}
