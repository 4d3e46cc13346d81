/*
 * Configures an XSLT service unit: both constructors fix the component type to "xslt", validation
 * adds two per-endpoint checks on top of the base checks, and WSDL generation is handed to an
 * XsltWsdlGenerator built from this component and the endpoint.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.i18n.Message;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.XsltWsdlGenerator;

import java.util.List;

import javax.wsdl.WSDLException;

public class XSLTComponent extends AbstractComponent {

	public XSLTComponent(String name, String flowFileName) {
		super(name, flowFileName);
		this.setComponentType("xslt");
	}

	public XSLTComponent(String flowFileName) {
		super(flowFileName);

		this.setComponentType("xslt");
	}

	public String getComponentName() {
		return "Xslt-SE";
	}

	public void validateBase(List<String> result) {
		super.validateBase(result);

		// Each endpoint can add up to two messages. A missing or empty name adds code 1700, and a
		// missing or empty "xslt.provider.xslLocation" setting adds 1720. Both messages carry the
		// component's name, not the endpoint's.
		for (int i = 0; i < this.getEndPointList().size(); i++) {
			EndPoint ep = (EndPoint) getEndPointList().get(i);

			if ((ep.getName() == null) || ("".equals(ep.getName())))
				result.add(new Message(1700, this.getName()).getMessage());
			if ((ep.getSettings().getProperty("xslt.provider.xslLocation") == null)
					|| ("".equals(ep.getSettings().getProperty("xslt.provider.xslLocation"))))
				result.add(new Message(1720, this.getName()).getMessage());
		}
	}

	protected AbstractWsdlGenaretor getWsdlGenerator(String path,
			String saName, EndPoint ep) throws WSDLException {
		return new XsltWsdlGenerator(path, this, ep);
	}
}
