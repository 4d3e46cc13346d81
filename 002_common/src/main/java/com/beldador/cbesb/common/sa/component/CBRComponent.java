/*
 * Describes the content-based routing service engine, tagged "cbr" and named "CBR-SE". For each
 * endpoint generateWSDL writes the WSDL and then the routing rules file <sa>_<endpoint>.xml that
 * the WSDL's config element names.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.CbrRoutesXMLGenerator;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;
import com.beldador.cbesb.common.util.generators.wsdl.generators.CbrWsdlGenerator;

import javax.wsdl.WSDLException;

public class CBRComponent extends AbstractComponent {

	public CBRComponent(String name, String flowFileName) {
		super(name, flowFileName);
		setComponentType("cbr");
	}

	public CBRComponent(String flowFileName) {
		super(flowFileName);
		setComponentType("cbr");
	}

	@Override
	public String getComponentName() {
		return "CBR-SE";
	}

	@Override
	public void generateWSDL(String path, String saName) throws Exception {
		for (Object o : getEndPointList()) {
			EndPoint endPoint = (EndPoint) o;
			getWsdlGenerator(path, saName, endPoint).writeToFile();
			CbrRoutesXMLGenerator routes = new CbrRoutesXMLGenerator(path, saName);
			routes.setRoutingRules(endPoint);
			routes.write();
		}
	}

	@Override
	protected AbstractWsdlGenaretor getWsdlGenerator(String path, String saName, EndPoint ep)
			throws WSDLException {
		return new CbrWsdlGenerator(path, this, ep);
	}
}
