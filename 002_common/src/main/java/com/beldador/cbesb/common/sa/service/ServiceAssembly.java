/*
 * Collects the service units and connections of one service assembly and writes its deployment
 * output. addComponent records each unit both in order and by whole name. deploy then appends a
 * bootstrap unit, writes the build file, and deploys each unit under the unit path. Last, it
 * writes the JBI descriptor from the unit list, the connection list and the name map.
 */
package com.beldador.cbesb.common.sa.service;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.component.BootstrapComponent;
import com.beldador.cbesb.common.util.generators.ServiceAssemblyDOMBuildXMLGenerator;
import com.beldador.cbesb.common.util.generators.ServiceAssemblyDOMJbiXMLGenerator;

import java.util.HashMap;
import java.util.Vector;

public class ServiceAssembly {

	private String name;
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String pname) {
		this.name = pname;
	}

	/* List of service units */
	private Vector<AbstractComponent> componentList = new Vector<AbstractComponent>();

	/* List of connection information */
	private Vector<Connection> connectionList = new Vector<Connection>();

	/* Service units by whole name */
	private HashMap<String, AbstractComponent> componentMap = new HashMap<String, AbstractComponent>();

	public void deploy(String saPath, String suPath) throws Exception {
		// The bootstrap unit is added before the build file is written, so it appears in the unit
		// list that file is built from. Each further call to deploy adds another bootstrap unit.
		addComponent(new BootstrapComponent());
		generateBuildXML(saPath, getName());
		Vector<AbstractComponent> componentList = getComponentList();
		for (int i = 0; i < componentList.size(); i++) {
			AbstractComponent component = componentList.get(i);
			component.setParent(this);
			component.deploy(suPath, getName());
		}

		// for the JBI service assembly.
		generateJBIXML(saPath);
	}

	public Vector<AbstractComponent> getComponentList() {
		return componentList;
	}

	/**
	 * If a second unit has the same whole name, it replaces the first in the map, but both stay in
	 * the list and are deployed.
	 */
	public void addComponent(AbstractComponent component) {
		componentList.add(component);
		componentMap.put(component.getWholeName(), component);
		component.setParent(this);
	}

	public HashMap getComponentMap() {
		return componentMap;
	}

	public Vector<Connection> getConnectionList() {
		return connectionList;
	}

	public void addConnection(Connection connection) {
		connectionList.add(connection);
	}

	public void generateJBIXML(String saPath) throws Exception {

		ServiceAssemblyDOMJbiXMLGenerator jXMLGenerator = new ServiceAssemblyDOMJbiXMLGenerator(
				saPath, this.getName(), this.getDescription());

		jXMLGenerator.setContentFromLists(this.getComponentList(),
				this.getConnectionList(), this.componentMap);

		jXMLGenerator.write();
	}

	public void generateBuildXML(String path, String saName) throws Exception {

		ServiceAssemblyDOMBuildXMLGenerator buildXMLGenerator = new ServiceAssemblyDOMBuildXMLGenerator(
				path, saName);
		buildXMLGenerator.setComponentListTarget(this.getComponentList());
		buildXMLGenerator.write();
	}

	/**
	 * Looks up the key flowFileName + "_" + suName. This finds a unit only if its whole name has
	 * that form, and it returns null when nothing matches.
	 */
	public AbstractComponent getSuByName(String flowFileName, String suName) {
		return this.componentMap.get(flowFileName + "_" + suName);
	}

}
