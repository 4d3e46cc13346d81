/*
 * The example component, a JBI service engine built on the ccsl library. Its units are WSDL 1.1
 * files whose ports carry <ex:endpoint role="provider|consumer" defaultMep="in-out"/> (their
 * binding an <ex:binding/>); each such port becomes an EchoEndpoint. The component is also its
 * own installation bootstrap, which has nothing to do.
 */
package com.beldador.cbesb.example;

import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbDeployer;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.CbExtendedComponent;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.Wsdl1Deployer;

import javax.jbi.component.Bootstrap;
import javax.jbi.component.InstallationContext;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

public class EchoComponent extends CbExtendedComponent implements Bootstrap {
	public static final String NS = "http://cbesb.beldador.com/example/1.0";

	protected CbDeployer[] createDeployers() {
		return new CbDeployer[] { new Wsdl1Deployer(this) {
			protected boolean filterPortElement(ExtensibilityElement elem) {
				return new QName(NS, "endpoint").equals(elem.getElementType());
			}

			protected boolean filterBindingElement(ExtensibilityElement elem) {
				return new QName(NS, "binding").equals(elem.getElementType());
			}

			protected CbEndpoint createEndpoint(ExtensibilityElement[] portElements, ExtensibilityElement[] bindingElements) {
				return new EchoEndpoint(((UnknownExtensibilityElement) portElements[0]).getElement());
			}
		} };
	}

	public void init(InstallationContext installContext) {
	}

	public void cleanUp() {
	}

	public void onInstall() {
	}

	public void onUninstall() {
	}
}
