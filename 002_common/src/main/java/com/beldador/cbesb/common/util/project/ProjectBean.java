/*
 * Holds a project's name and type plus its related projects, in a map keyed by name.
 * ProjectInfoParser fills it from projectinfo.xml, and ProjectInfoDocument writes it back.
 */
package com.beldador.cbesb.common.util.project;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProjectBean {
    private String name;
    private String type;
    /**
     * Adding a bean whose name is already present replaces the old one. The getter hands out this
     * live map, not a copy.
     */
    private Map<String, SubProjectBean> subProjectsMap;

    public ProjectBean() {
    	this.subProjectsMap = new HashMap<String, SubProjectBean>();
    }

    public ProjectBean(String name, String type) {
    	this.subProjectsMap = new HashMap<String, SubProjectBean>();
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


	public Map<String, SubProjectBean> getSubProjectsMap() {
		return subProjectsMap;
	}

	public void setSubProjectsMap(Map<String, SubProjectBean> subProjectsMap) {
		this.subProjectsMap = subProjectsMap;
	}
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void addNewSubProject(String name, String type) {
		SubProjectBean newProject = new SubProjectBean(name, type);
		subProjectsMap.put(name, newProject);
		
	}

	public void removeSubproject(String name) {
		subProjectsMap.remove(name);
		
	}
	
	public void addNewSubProject(SubProjectBean newProject) {
		subProjectsMap.put(newProject.getName(), newProject);
		
	}
	
	/**
	 * Copies the values into an array sized to the map. Order is the map's iteration order,
	 * unspecified for the default HashMap, yet ProjectRuntimeUtil takes entry 0.
	 */
	public SubProjectBean[] getAllSubProjects(){
		// 下面遍历
		SubProjectBean[] subProjects = new SubProjectBean[subProjectsMap.size()];
		Collection collection = subProjectsMap.values();
		Iterator iterator = collection.iterator();
		
		int index = 0;
		while (iterator.hasNext()) {
			subProjects[index] = (SubProjectBean) iterator.next();
			index ++ ;
		}
		
		return subProjects;
	}
}
