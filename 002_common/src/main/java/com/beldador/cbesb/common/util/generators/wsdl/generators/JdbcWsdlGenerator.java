/*
 * Generates the WSDL for a JDBC endpoint. Its settings sit under "jdbc.wsdl" whatever the role,
 * and the connection url, user and password are macro-resolved against saName.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

public class JdbcWsdlGenerator extends AbstractWsdlGenaretor {

	private static final String[] MACRO_KEYS = { "url", "user", "password" };

	public JdbcWsdlGenerator(String path, AbstractComponent component, EndPoint endpoint)
			throws WSDLException {
		super(path, component, endpoint);
	}

	@Override
	protected String getPropertyRoot(String role) {
		return "jdbc.wsdl";
	}

	@Override
	public void handleMacro(ConfigExtension extension) {
		for (String key : MACRO_KEYS) {
			String value = extension.getAttributes().getProperty(key);
			if (value != null)
				extension.addAttribute(key, MacroUtil.resolveBuiltinMacro(value, saName));
		}
	}
}
