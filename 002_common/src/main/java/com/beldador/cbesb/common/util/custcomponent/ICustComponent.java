/*
 * A custom component plugged into the designer: its names, URI and version, whether it uses the
 * default deployment and WSDL generation, and the hooks CustomComponent calls when it deploys a
 * service unit of it. The nested types describe its roles, exchange patterns and wizard pages.
 */
package com.beldador.cbesb.common.util.custcomponent;

public interface ICustComponent {

	public enum Role {
		CONSUMER, PROVIDER, BOTH
	}

	public enum DefaultMEP {
		IN_ONLY, IN_OUT
	}

	public enum FolderBrowseStyle {
		FILE_SYSTEM
	}

	public interface IWizardPage {
		public IProperty[] getProperties();
	}

	public interface IProperty {
		public String getName();
	}

	public interface ITextProperty extends IProperty {
	}

	public interface IEnumProperty extends IProperty {
	}

	public interface IBooleanProperty extends IProperty {
	}

	public interface IFileProperty extends IProperty {
	}

	public interface IEndpointProperty extends IProperty {
	}

	public String getName();

	public String getComponentName();

	public String getComponentURI();

	public String getVersion();

	public boolean useDefaultDeployment();

	public boolean useDefaultWSDLGenerator();

	public void genDeploymentArtifacts(IServiceUnitContext context);

	public String getServiceName(Role role, IServiceUnitContext context);

	public String getEndpointName(Role role, IServiceUnitContext context);
}
