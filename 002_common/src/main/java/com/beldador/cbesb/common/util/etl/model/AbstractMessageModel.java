/*
 * A message mapped onto a database: flat (tables side by side) or hierarchical (a tree of tables
 * and groups under one master table).
 */
package com.beldador.cbesb.common.util.etl.model;

public abstract class AbstractMessageModel {
	public enum DataSourceModelTypeEnum {
		FLAT, HIERARCHICAL
	}

	private String mapName;

	public AbstractMessageModel(String mapName) {
		this.mapName = mapName;
	}

	public String getMapName() {
		return mapName;
	}

	public abstract void printOut(String tabs);
}
