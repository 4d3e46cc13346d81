/*
 * A service unit of one component kind with its endpoints. deploy makes the unit's folder
 * <suPath>/<sa>_<whole name> and writes its build.xml, META-INF/jbi.xml, META-INF/ccsl.xml and
 * one WSDL per endpoint from the generator the kind supplies. Services are named
 * <sa>_<name>_Service and interfaces <sa>_<name>_Interface, as in the WSDL files.
 */
package com.beldador.cbesb.common.sa.component;

import com.beldador.cbesb.common.sa.service.CcslUpoc;
import com.beldador.cbesb.common.sa.service.Connection;
import com.beldador.cbesb.common.sa.service.ConnectorDestination;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.sa.service.PropertyUtil;
import com.beldador.cbesb.common.sa.service.ServiceAssembly;
import com.beldador.cbesb.common.util.FileUtil;
import com.beldador.cbesb.common.util.ValidationUtil;
import com.beldador.cbesb.common.util.generators.AbstractComponentDOMCcslXMLGenerator;
import com.beldador.cbesb.common.util.generators.AbstractComponentDOMJbiXMLGenerator;
import com.beldador.cbesb.common.util.generators.AbstractComponentSimpleBuildXMLGenerator;
import com.beldador.cbesb.common.util.generators.wsdl.generators.AbstractWsdlGenaretor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.wsdl.WSDLException;

public abstract class AbstractComponent extends BaseServiceUnit {

	/** The kind ("file", "cbr", ...): the WSDL prefix and the root of the settings keys. */
	protected String componentType = "";

	/** The EndPoints of the unit. */
	protected List endPointList = new ArrayList();

	private ServiceAssembly parent;

	/** Zero-based position of the unit in its assembly's jbi.xml. */
	private int serviceUnitNumber;

	public AbstractComponent(String name, String flowFileName) {
		this.name = name;
		this.flowFileName = flowFileName;
	}

	public AbstractComponent(String flowFileName) {
		this.flowFileName = flowFileName;
	}

	/** The JBI component that runs the unit, such as "File-BC". */
	public abstract String getComponentName();

	protected abstract AbstractWsdlGenaretor getWsdlGenerator(String path, String saName,
			EndPoint ep) throws WSDLException;

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public List getEndPointList() {
		return endPointList;
	}

	public ServiceAssembly getParent() {
		return parent;
	}

	public void setParent(ServiceAssembly parent) {
		this.parent = parent;
	}

	public int getServiceUnitNumber() {
		return serviceUnitNumber;
	}

	public void setServiceUnitNumber(int serviceUnitNumber) {
		this.serviceUnitNumber = serviceUnitNumber;
	}

	public String getServiceName() {
		return getName() + "_Service";
	}

	public String getInterfaceName() {
		return getName() + "_Interface";
	}

	public String getServiceNameByRole(boolean bConsumer) {
		return getServiceName();
	}

	public String getEndpointName(EndPoint endPoint) {
		return endPoint.getName();
	}

	/** The name of the first consumer endpoint, or null when there is none. */
	public String getConsumerEndpointName() {
		for (Object o : endPointList) {
			EndPoint ep = (EndPoint) o;
			if (PropertyUtil.isConsumer(ep.getRole()))
				return getEndpointName(ep);
		}
		return null;
	}

	/** The name of the first provider endpoint, or null when there is none. */
	public String getProviderEndpointName() {
		for (Object o : endPointList) {
			EndPoint ep = (EndPoint) o;
			if (PropertyUtil.isProvider(ep.getRole()))
				return getEndpointName(ep);
		}
		return null;
	}

	/** Adds a message to list when the unit's name is not a valid name. */
	public void validateBase(List<String> list) {
		String message = ValidationUtil.validateName(getName());
		if (message != null)
			list.add(message);
	}

	/** Adds a message to list for each CCSL option the kind does not allow; none by default. */
	public void validateCCSL(List<String> list) {
	}

	public void deploy(String suPath, String saName) throws Exception {
		String path = suPath + "/" + saName + "_" + getWholeName();
		FileUtil.buildDirectory(new File(path));
		generateBuildXML(path, saName);
		generateJBIXML(path);
		generateCcsl(path, saName);
		generateWSDL(path, saName);
	}

	public void generateWSDL(String path, String saName) throws Exception {
		for (Object o : endPointList) {
			getWsdlGenerator(path, saName, (EndPoint) o).writeToFile();
		}
	}

	/** The unit's build.xml zips it as <sa>_<whole name>.zip, the name the assembly's jbi.xml gives. */
	public void generateBuildXML(String path, String saName) throws Exception {
		new AbstractComponentSimpleBuildXMLGenerator(path, saName + "_" + getWholeName())
				.generateFile();
	}

	/**
	 * Provides the unit's provider endpoints and consumes the targets of the assembly's
	 * connections that start at this unit.
	 */
	public void generateJBIXML(String path) throws Exception {
		AbstractComponentDOMJbiXMLGenerator generator = new AbstractComponentDOMJbiXMLGenerator(
				path, getComponentName().endsWith("-BC"), parent.getName());
		for (Object o : endPointList) {
			EndPoint ep = (EndPoint) o;
			if (PropertyUtil.isProvider(ep.getRole()))
				generator.addProviderPart(this, getEndpointName(ep));
		}
		List<AbstractComponent> targets = new ArrayList<AbstractComponent>();
		for (Connection connection : parent.getConnectionList()) {
			Object target = parent.getComponentMap().get(connection.getTarget().getWholeName());
			if (connection.getSource().getWholeName().equals(getWholeName()) && target != null)
				targets.add((AbstractComponent) target);
		}
		generator.addConsumerPart(targets);
		generator.write();
	}

	/** Writes the CCSL options and user hooks of the endpoints whose useCcsl is "true". */
	public void generateCcsl(String path, String saName) throws Exception {
		AbstractComponentDOMCcslXMLGenerator generator = new AbstractComponentDOMCcslXMLGenerator(
				path, saName);
		for (Object o : endPointList) {
			EndPoint ep = (EndPoint) o;
			Properties settings = ep.getSettings();
			if (!"true".equals(settings.getProperty("useCcsl")))
				continue;
			generator.addEndpoint(ConnectorDestination.NS_URI_SU + saName + "_" + getWholeName(),
					saName + "_" + getServiceName(), saName + "_" + getEndpointName(ep),
					settings.getProperty("ccsl.addRecord", "false"),
					settings.getProperty("ccsl.stripRecord", "false"),
					settings.getProperty("ccsl.saveErrors", "false"),
					settings.getProperty("ccsl.useSendMessage", "false"));
			for (CcslUpoc upoc : ep.getRequests())
				generator.addUpocAttribute("request", upoc.getType(), upoc.getClassName(),
						upoc.getMethod(), upoc.getParams());
			for (CcslUpoc upoc : ep.getReplys())
				generator.addUpocAttribute("reply", upoc.getType(), upoc.getClassName(),
						upoc.getMethod(), upoc.getParams());
		}
		generator.write();
	}
}
