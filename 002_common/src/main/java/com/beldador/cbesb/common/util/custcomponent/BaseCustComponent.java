/*
 * Holds a custom component's descriptive settings and its wizard pages, kept in separate consumer
 * and provider lists. Subclasses fill the protected fields, build pages from the inner page and
 * property classes and register them with addWizardPage. getWizardPages and getPropertyByName read
 * the pages back by role. Every role other than CONSUMER, BOTH included, goes to the provider
 * side. The deployment, naming and property hooks do nothing or return null unless a subclass
 * overrides them.
 */
package com.beldador.cbesb.common.util.custcomponent;

import java.util.Properties;
import java.util.Vector;

public abstract class BaseCustComponent implements ICustComponent {

	/**
	 * Pages are kept in the order they are added, and name lookups search them in that order.
	 */
	Vector<IWizardPage> consumerWizards = new Vector<IWizardPage>();
	Vector<IWizardPage> providerWizards = new Vector<IWizardPage>();

	protected String bigIconResourceLocation = "";
	protected String smallIconResourceLocation = "";
	protected String name = "";
	protected String description = "";
	protected String componentName = "";
	protected String componentURI = "";
	protected String vendor = "";
	protected boolean useDefaultDeploy = true;
	protected boolean useDefaultWSDLGenerator = true;

	protected boolean useCCSL = true;
	protected String version = "";

	/**
	 * Exchange patterns used when a subclass sets none of its own.
	 */
	protected DefaultMEP consumerDefaultMep = DefaultMEP.IN_ONLY;
	protected DefaultMEP providerDefaultMep = DefaultMEP.IN_OUT;

	protected Role role = Role.BOTH;
	
	protected boolean scheduleableConsumer = false;

	/**
	 * Role.BOTH and Role.PROVIDER both yield providerDefaultMep; only CONSUMER selects the
	 * consumer value.
	 */
	public DefaultMEP getDefaultMep(Role role) {
		if (role.equals(Role.CONSUMER)) {
			return consumerDefaultMep;
		} else {
			return providerDefaultMep;
		}
	}

	/**
	 * Adding the same page twice keeps two entries in the list.
	 */
	public void addWizardPage(IWizardPage wizardPage, Role role) {
		if (role.equals(Role.CONSUMER)) {
			consumerWizards.add(wizardPage);
		} else {
			providerWizards.add(wizardPage);
		}
	}

	/**
	 * Returns a new array on each call, so changing it leaves the stored list as it was; the page
	 * objects themselves are shared.
	 */
	public IWizardPage[] getWizardPages(Role role) {
		if (role.equals(Role.CONSUMER)) {
			return consumerWizards.toArray(new IWizardPage[0]);
		} else {
			return providerWizards.toArray(new IWizardPage[0]);
		}
	}

	public String getBigIconResourceLocation() {
		return bigIconResourceLocation;
	}

	public DefaultMEP getConsumerDefaultMep() {
		return consumerDefaultMep;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getComponentName() {
		return componentName;
	}

	public DefaultMEP getProviderDefaultMep() {
		return providerDefaultMep;
	}

	public Role getRole() {
		return role;
	}

	public boolean getUseCCSL() {
		return useCCSL;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}

	public boolean useDefaultDeployment() {
		return useDefaultDeploy;
	}

	public boolean useDefaultWSDLGenerator() {
		return useDefaultWSDLGenerator;
	}

	public String getSmallIconResourceLocation() {
		return smallIconResourceLocation;
	}

	/**
	 * Default hooks generate no artifacts, return null names and ignore the given properties;
	 * subclasses override them to supply behaviour.
	 */
	public void genDeploymentArtifacts(IServiceUnitContext context) {

	}

	public String getEndpointName(Role role, IServiceUnitContext context) {
		return null;
	}

	public String getServiceName(Role role, IServiceUnitContext context) {
		return null;
	}

	public void setComponentProperties(Properties properties) {

	}

	/**
	 * A non-static inner class, so every instance needs an enclosing component; subclasses
	 * therefore create pages inside their own instance code, such as a constructor.
	 */
	public class BaseCustWizard implements IWizardPage {

		protected String name = "";
		protected String description = "";
		/**
		 * Properties stay in insertion order, and duplicate names are kept; getPropertyByName
		 * returns the first one.
		 */
		Vector<IProperty> properties = new Vector<IProperty>();

		public BaseCustWizard(String name, String description) {
			this.name = name;
			this.description = description;
		}

		public String getDescription() {
			return description;
		}

		public String getName() {
			return name;
		}

		public void addProperty(IProperty property) {
			properties.add(property);
		}

		public IProperty[] getProperties() {
			return properties.toArray(new IProperty[0]);
		}

	}

	/**
	 * Common base for all property kinds; name and the read-only and required flags are fixed at
	 * construction, since no setters exist.
	 */
	public class BaseProperty implements IProperty {

		protected String name = "";
		protected boolean readOnly = false;
		protected boolean required = false;

		public BaseProperty(String name, boolean readOnly, boolean required) {
			this.name = name;
			this.readOnly = readOnly;
			this.required = required;
		}

		public String getName() {
			return name;
		}

		public boolean isReadonly() {
			return readOnly;
		}

		public boolean isRequired() {
			return required;
		}

	}

	/**
	 * The three-argument constructor leaves defaultValue empty and isPassword false.
	 */
	public class TextProperty extends BaseProperty implements ITextProperty {

		public TextProperty(String name, boolean readOnly, boolean required) {
			super(name, readOnly, required);
		}

		protected String defaultValue = "";
		protected boolean isPassword = false;

		public String getDefaultValue() {
			return defaultValue;
		}

		public TextProperty(String name, boolean readOnly, boolean required,
				String defaultValue) {
			super(name, readOnly, required);
			this.defaultValue = defaultValue;
		}

		/**
		 * Delegates to the four-argument constructor, then sets the password flag.
		 */
		public TextProperty(String name, boolean readOnly, boolean required,
				String defaultValue, boolean isPassword) {
			this(name, readOnly, required, defaultValue);
			this.setIsPassword(isPassword);
		}

		public boolean isPassword() {
			return isPassword;
		}

		public void setIsPassword(boolean isPassword) {
			this.isPassword = isPassword;
		}

	}

	public class EnumProperty extends BaseProperty implements IEnumProperty {

		protected String defaultValue = "";
		protected String[] values;
		protected boolean editable = false;

		/**
		 * With this constructor values stays null, so getValues returns null until setValues is
		 * called.
		 */
		public EnumProperty(String name, boolean readOnly, boolean required) {
			super(name, readOnly, required);
		}

		public EnumProperty(String name, boolean readOnly, boolean required,
				String defaultValue, String[] values, boolean editable) {
			super(name, readOnly, required);
			this.defaultValue = defaultValue;
			this.values = values;
			this.editable = editable;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public String[] getValues() {
			return values;
		}

		public void setValues(String[] values) {
			this.values = values;
		}

		public boolean isEditable() {
			return editable;
		}
	}

	public class BooleanProperty extends BaseProperty implements
			IBooleanProperty {

		/**
		 * Stays false unless the four-argument constructor sets it.
		 */
		protected boolean defaultValue;

		public BooleanProperty(String name, boolean readOnly, boolean required) {
			super(name, readOnly, required);
		}

		public BooleanProperty(String name, boolean readOnly,
				boolean required, boolean defaultValue) {
			super(name, readOnly, required);
			this.defaultValue = defaultValue;
		}

		public boolean getDefaultValue() {
			return defaultValue;
		}

	}

	public class FileProperty extends BaseProperty implements IFileProperty {

		protected String baseFolderName;
		protected String fileName;
		protected boolean allowNewFile;
		protected FolderBrowseStyle folderBrowseStyle = FolderBrowseStyle.FILE_SYSTEM;

		/**
		 * The short constructor leaves baseFolderName and fileName null, allowNewFile false and
		 * the browse style FILE_SYSTEM.
		 */
		public FileProperty(String name, boolean readOnly, boolean required) {
			super(name, readOnly, required);
		}

		public FileProperty(String name, boolean readOnly, boolean required,
				String baseFolderName, String fileName, boolean newFile,
				FolderBrowseStyle folderBrowseStyle) {
			super(name, readOnly, required);
			this.baseFolderName = baseFolderName;
			this.fileName = fileName;
			this.allowNewFile = newFile;
			this.folderBrowseStyle = folderBrowseStyle;
		}

		public boolean allowNewFile() {
			return allowNewFile;
		}

		public String getBaseFolderName() {
			return baseFolderName;
		}

		public String getFileName() {
			return fileName;
		}

		public FolderBrowseStyle getFolderBrowseStyle() {
			return folderBrowseStyle;
		}
	}

	public class EndPointProperty extends BaseProperty implements
			IEndpointProperty {

		public EndPointProperty(String name, boolean readOnly, boolean required) {
			super(name, readOnly, required);
		}

		/**
		 * Field initializers run before constructor bodies wherever they are declared, so the
		 * three-argument constructor leaves editable false.
		 */
		protected boolean editable = false;

		public EndPointProperty(String name, boolean readOnly,
				boolean required, boolean editable) {
			super(name, readOnly, required);
			this.editable = editable;
		}

		public boolean isEditable() {
			return this.editable;
		}
	}

	public boolean isConsumerScheduleable() {
		return scheduleableConsumer;
	}

	public void setConsumerScheduleable(boolean isScheduleableConsumer) {
		this.scheduleableConsumer = isScheduleableConsumer;
	}
	
	/**
	 * Scans the role's pages in order, and each page's properties in order, and returns the first
	 * exact name match or null. For BOTH this searches the provider pages.
	 */
	public IProperty getPropertyByName(String propertyName, Role role) {
		IWizardPage[] pages = getWizardPages(role);
		for(int i=0;i<pages.length;i++) {
			IProperty[] properties = pages[i].getProperties();
			for(int j=0;j<properties.length;j++) {
				if (properties[j].getName().equals(propertyName)) {
					return properties[j];
				}
			}			
		}
		
		return null;
	}
	
	public String getComponentURI() {
		return this.componentURI;
	}
}
