/*
 * Finds the ESB project that a workspace project depends on by reading its projectinfo.xml, and
 * classifies projects on that basis. Every query re-parses the file.
 */
package com.beldador.cbesb.common.util.project;

import com.beldador.cbesb.common.util.EsbPathHelper;

import java.io.File;

public class ProjectRuntimeUtil {
	/**
	 * is an ESB project
	 */
	public static boolean isESBProj(String projName){
		// True when the resolved name equals projName ignoring case. A missing info file gives ""
		// and so false.
		String esbProj = getDependentESBProjName(projName);
		if(esbProj.equalsIgnoreCase(projName)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * is a custom project
	 */
	public static boolean isCustomProj(String projName){
		// True when there is no info file, or the resolved name is empty or null.
		String esbProj = getDependentESBProjName(projName);
		if(esbProj==null || "".equals(esbProj)){
			return true;
		}else{
			return false;
		}
	}
	
	public static String getDependentESBProjName(String projName){
		return getDependentESBProjNameByLoaction(getProjectLocationByName(projName));
	}
	
	public static String getDependentESBProjNameByLoaction(String projLocation){
		return getDependentESBProjNameByInfoFile(projLocation+File.separator+"projectinfo.xml");
	}
	
	/**
	 * An ESB project resolves to its own name, and any other type to entry 0 of
	 * getAllSubProjects(). So such a file needs at least one sub-project element. A missing file
	 * gives "".
	 */
	public static String getDependentESBProjNameByInfoFile(String projInfoFile){
		File file= new File(projInfoFile);
		if(file.exists()){
			ProjectInfoDocument doc = ProjectInfoParser.load(file);
			if(doc.getProject().getType().equals("ESB")){
				return doc.getProject().getName();
			}else{
				return doc.getProject().getAllSubProjects()[0].getName();
			}
		}
		return "";
	}
	
	public static String getProjectLocationByName(String projName){
		return EsbPathHelper.getCbesbUiWorkSpace()+File.separator+projName;
	}
	/**
	 * With workspace /ws, both "/ws/P/src/a.txt" and "/ws/P" give "P". The prefix test ignores
	 * case, and a path outside the workspace, or the workspace itself, gives null.
	 */
	public static String getProjectNameFromFilePath(String filePath){
		String ws = EsbPathHelper.getCbesbUiWorkSpace();
		if(filePath.toLowerCase().startsWith((ws+File.separator).toLowerCase())){
			int end = filePath.indexOf(File.separator, (ws+File.separator).length());
			// path points at the project directory itself
			if(end == -1){
				end = filePath.length();
			}
			return filePath.substring((ws+File.separator).length(), end);
		}else{
			return null;
		}
	}
}
