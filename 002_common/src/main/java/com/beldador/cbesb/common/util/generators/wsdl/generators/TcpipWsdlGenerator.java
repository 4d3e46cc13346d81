/*
 * Builds the TCP/IP endpoint's config element by layering attributes in order. First come the
 * settings under the SU properties root and the role. Next come the protocol handler and
 * connection mode taken from "tcpip.wsdl." settings, then the settings for the chosen connection
 * mode, then SSL settings for the role when SSL is on. handleMacro then resolves the host, port,
 * bind, keystore and truststore attributes before the element is attached to the port and the
 * connector element is set.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

public class TcpipWsdlGenerator extends AbstractWsdlGenaretor {
	private static final String PROTOCOL_HANDLER_A = "protocolHandler";
	private static final String CONNECTION_MODE_A = "connectionMode";
	private static final String USE_SSL_A = "useSSL";
	
	// macro
	private static final String HOST = "host";
	private static final String PORT = "port";
	private static final String LOCAL_BIND_HOST = "localBindHost";
	private static final String KEY_STORE_PASSWORD = "keyStorePassword";
	private static final String LISTEN_PORT = "listenPort";

	public TcpipWsdlGenerator(String path, AbstractComponent component,
			EndPoint endpoint) throws WSDLException {
		super(path, component, endpoint);
	}

	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {

		ConfigExtension configExtension = new ConfigExtension(
				ConfigConstants.Q_ELEM_CONFIG(suType, suType,
						getComponentURI()),
				endpointSettingsToAttributes(propertiesRoot));

		configExtension.addAttribute("role", endpoint.getRole());

		configExtension.addAttribute(
				PROTOCOL_HANDLER_A,
				endpoint.getSettings().getProperty(
						"tcpip.wsdl." + PROTOCOL_HANDLER_A));

		configExtension.addAttribute(
				CONNECTION_MODE_A,
				endpoint.getSettings().getProperty(
						"tcpip.wsdl." + CONNECTION_MODE_A));

		// set the related connectionMode parameters
		configExtension.addAttributes(endpointSettingsToAttributes(suType
				+ "."
				+ endpoint.getSettings().getProperty(
						"tcpip.wsdl." + CONNECTION_MODE_A)));

		// set SSL parameters
		if ("true".equals(endpoint.getSettings().getProperty("useSsl"))) {
			configExtension.addAttribute(USE_SSL_A, "true");
			configExtension.addAttributes(endpointSettingsToAttributes("ssl"
					+ "." + endpoint.getRole()));
		} else {
			configExtension.addAttribute(USE_SSL_A, "false");
		}

		// Macros are resolved before the element is added to the port, so the port holds the
		// resolved values.
		handleMacro(configExtension);

		port.addExtensibilityElement(configExtension);
		setConnectorElement(endpoint);
		return configExtension;
	}

	@Override
	public void handleMacro(ConfigExtension extension) {
		// Base resolution runs first. Each extra attribute is resolved only if present and is kept
		// under the same key.
		super.handleMacro(extension);

		String tmp = extension.getAttributes().getProperty("trustStoreFile");
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty("trustStoreFile", tmp);
		}

		tmp = extension.getAttributes().getProperty("keyStoreFile");
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty("keyStoreFile", tmp);
		}

		tmp = extension.getAttributes().getProperty(HOST);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(HOST, tmp);
		}
		tmp = extension.getAttributes().getProperty(PORT);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(PORT, tmp);
		}

		tmp = extension.getAttributes().getProperty(LOCAL_BIND_HOST);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(LOCAL_BIND_HOST, tmp);
		}

		tmp = extension.getAttributes().getProperty(KEY_STORE_PASSWORD);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(KEY_STORE_PASSWORD, tmp);
		}

		tmp = extension.getAttributes().getProperty(LISTEN_PORT);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(LISTEN_PORT, tmp);
		}
	}
}
