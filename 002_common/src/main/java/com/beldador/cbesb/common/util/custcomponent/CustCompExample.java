/*
 * A sample subclass that sets every descriptive field and registers two consumer pages and one
 * provider page, each holding two text properties whose default value is "default".
 */
package com.beldador.cbesb.common.util.custcomponent;

public class CustCompExample extends BaseCustComponent {
	
	public CustCompExample() {
		this.bigIconResourceLocation = "External.ico";
		this.smallIconResourceLocation = "External16.ico";
		this.name = "email";
		this.componentName = "Email-BC";
		this.componentURI = "http://esb.vendor.example/wsdl/email/2.0";
		this.description = "It is an email component";
		this.vendor = "examplevendor";
		this.useDefaultDeploy = true;
		// useDefaultWSDLGenerator() reports false for this component, while deployment keeps the
		// default.
		this.useDefaultWSDLGenerator = false;
		this.useCCSL = true;
		this.version = "1.0";
		this.consumerDefaultMep = DefaultMEP.IN_ONLY;
		this.providerDefaultMep = DefaultMEP.IN_OUT;
		this.role = Role.BOTH;
		BaseCustWizard consumerWizard1 = new BaseCustWizard("firstWizard",
				"this is first wiazrd");
		consumerWizard1.addProperty(new TextProperty("prop1", false, false,
				"default"));
		consumerWizard1.addProperty(new TextProperty("prop2", false, false,
				"default"));
		// Consumer pages come back from getWizardPages in registration order, firstWizard and then
		// secondWizard.
		addWizardPage(consumerWizard1, Role.CONSUMER);

		BaseCustWizard consumerWizard2 = new BaseCustWizard("secondWizard",
		"this is second wiazrd");
		consumerWizard2.addProperty(new TextProperty("prop3", false, false,
				"default"));
		consumerWizard2.addProperty(new TextProperty("prop4", false, false,
				"default"));
		addWizardPage(consumerWizard2, Role.CONSUMER);
		
		BaseCustWizard providerWizard1 = new BaseCustWizard("firstProviderWizard",
		"this is first provider wiazrd");
		providerWizard1.addProperty(new TextProperty("prop5", false, false,
				"default"));
		providerWizard1.addProperty(new TextProperty("prop6", false, false,
				"default"));
		// This page goes to the provider list, so getPropertyByName("prop5", Role.CONSUMER)
		// returns null while PROVIDER or BOTH finds it, and getWizardPages(Role.BOTH) returns only
		// this page.
		addWizardPage(providerWizard1, Role.PROVIDER);		
	}
}
