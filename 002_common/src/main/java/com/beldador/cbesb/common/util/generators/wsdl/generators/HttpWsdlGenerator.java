/*
 * Generates the WSDL for an HTTP endpoint. Its settings break the <type>.<role> rule: besides the
 * server ("http.consumer") or client ("http.provider") settings, the config element carries
 * defaultMep and locationUrl from "http.*" and the SOAP switches from "http.Soap.*". The operation
 * is in-out when http.defaultMep is "in-out". For a SOAP server endpoint writeToFile also writes
 * the public SOAP WSDL that outside callers use, wsdlPublic/<su>_Server.wsdl, addressed at the
 * location URL.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.sa.service.PropertyUtil;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.wsdl.WSDLException;

public class HttpWsdlGenerator extends AbstractWsdlGenaretor {

	private static final String LOCATION_URL = "locationUrl";
	private static final String[] SOAP_KEYS = { "soapEnable", "version", "wsdlResource" };

	public HttpWsdlGenerator(String path, AbstractComponent component, EndPoint endpoint)
			throws WSDLException {
		super(path, component, endpoint);
	}

	@Override
	protected boolean isOperationInOut() {
		return IN_OUT.equals(endpoint.getSettings().getProperty("http.defaultMep"));
	}

	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {
		Properties settings = endpoint.getSettings();
		AttributeFullElement config = super.setConfigElement(propertiesRoot);
		config.addAttribute(DefaultMEP, isOperationInOut() ? IN_OUT : "in-only");
		config.addAttribute(LOCATION_URL, MacroUtil.resolveBuiltinMacro(
				settings.getProperty("http." + LOCATION_URL, ""), saName));
		for (String key : SOAP_KEYS) {
			String value = settings.getProperty("http.Soap." + key);
			if (value != null)
				config.addAttribute(key, value);
		}
		return config;
	}

	@Override
	public void writeToFile() throws WSDLException, IOException {
		super.writeToFile();
		Properties settings = endpoint.getSettings();
		if ("true".equals(settings.getProperty("http.Soap.soapEnable"))
				&& PropertyUtil.isConsumer(endpoint.getRole())) {
			String dir = getPath() + "wsdlPublic";
			new File(dir).mkdirs();
			HttpDefaultPublicWsdlGenerator.newPublicWsdl(dir, saName, flowFileName, suName, suType,
					MacroUtil.resolveBuiltinMacro(settings.getProperty("http." + LOCATION_URL), saName));
		}
	}
}
