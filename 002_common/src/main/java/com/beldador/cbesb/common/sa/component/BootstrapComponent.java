/*
 * The unit every assembly gets on deploy: the assembly's scheduler unit, whole name "Scheduler",
 * so that its namespace is the schedsu namespace of the scheduled WSDLs. It has no endpoints and
 * takes its jbi.xml from the Sus_jbi_xml.template of the ESB home.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.AbstractComponentSimpleJbiXMLGenerator;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;

public class BootstrapComponent extends AbstractComponent {

	public BootstrapComponent() {
		super("Scheduler", "");
		setComponentType("bootstrap");
	}

	@Override
	public String getWholeName() {
		return getName();
	}

	@Override
	public String getComponentName() {
		return "Scheduler-SE";
	}

	@Override
	public void generateJBIXML(String path) throws Exception {
		new AbstractComponentSimpleJbiXMLGenerator(path).generateFile();
	}

	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path, String saName, EndPoint ep) {
		return null;
	}
}
