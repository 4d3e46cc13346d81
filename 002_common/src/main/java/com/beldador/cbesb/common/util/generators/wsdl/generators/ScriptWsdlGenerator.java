/*
 * Generates WSDL for script endpoints that may also be scheduled. It builds a config element
 * holding a nested param element. Every endpoint setting whose key starts with "param." becomes a
 * macro-resolved param attribute. The config extension itself gets the inherited macro handling
 * plus resolution of its class attribute.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ParamConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ParamExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import java.util.Enumeration;

import javax.wsdl.WSDLException;

public class ScriptWsdlGenerator extends ScheduleableComponentWsdlGenerator {

	private static String CLASS = "class";

	public ScriptWsdlGenerator(String path, AbstractComponent component,
			EndPoint endpoint, boolean scheduleAble) throws WSDLException {
		super(path, component, endpoint, scheduleAble);
	}

	/**
	 * Registers only the param tag and does not call super.handleRegistry.
	 */
	@Override
	protected void handleRegistry(ConfigExtensionRegistry registry) {
		registry.paramTagRegister();
	}


	@Override
	protected AttributeFullElement setConfigElement(String propertiesRoot) {

		ConfigExtension configExtension = new ConfigExtension(
				ConfigConstants.Q_ELEM_CONFIG(suType, suType,
						getComponentURI()),
				endpointSettingsToAttributes(propertiesRoot));

		configExtension.addAttribute("role", endpoint.getRole());

		port.addExtensibilityElement(configExtension);
		String paramPrefix = "param.";
		ParamExtension pe = new ParamExtension(ParamConstants.Q_ELEM_PARAM);
		Enumeration e = endpoint.getSettings().propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// Only keys that start with "param." are used. The attribute name is the key with that
			// prefix removed and with the value and the separator before it also removed. Example:
			// key "param.timeout.30" with value "30" gives "timeout.30"; lastIndexOf("30") is 8,
			// so the name is "timeout".
			if (key.indexOf(paramPrefix) == 0) {
				String subKey = key.substring(paramPrefix.length());

				String value = endpoint.getSettings().getProperty(key);
				subKey = subKey.substring(0, subKey.lastIndexOf(value) - 1);
				pe.addAttribute(subKey, MacroUtil.resolveBuiltinMacro(value,
						saName));
			}
		}
		
		handleMacro(configExtension);

		configExtension.setParam(pe);

		setConnectorElement(endpoint);

		return configExtension;
	}

	/**
	 * Runs the scheduler and base macro handling first, then resolves class only if it is present.
	 */
	public void handleMacro(ConfigExtension extension) {
		super.handleMacro(extension);

		String tmp = extension.getAttributes().getProperty(CLASS);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(CLASS, tmp);
		}
	}
}
