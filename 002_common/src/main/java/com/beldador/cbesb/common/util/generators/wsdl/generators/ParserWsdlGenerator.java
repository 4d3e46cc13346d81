/*
 * Extends the base generator's macro handling so the config extension's msgDef attribute is also
 * resolved against saName.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

public class ParserWsdlGenerator extends AbstractWsdlGenaretor {

	private static String MSGDEF = "msgDef";

	public ParserWsdlGenerator(String path, AbstractComponent component, EndPoint endpoint)
			throws WSDLException {
		super(path, component, endpoint);
	}

	/**
	 * Base resolution runs first. msgDef is then read, resolved and written back unconditionally,
	 * with no presence check as the sibling generators have.
	 */
	public void handleMacro(ConfigExtension extension) {
		super.handleMacro(extension);
		String tmp = extension.getAttributes().getProperty(MSGDEF);
		tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
		extension.getAttributes().setProperty(MSGDEF, tmp);
	}
}
