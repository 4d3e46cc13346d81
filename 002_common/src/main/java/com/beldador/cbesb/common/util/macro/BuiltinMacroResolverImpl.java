/*
 * Turns the four built-in macro names into the install directory, the design workspace or the
 * project name given at construction. Names are compared ignoring case, and any other name yields
 * null so the caller leaves it as written. Adding, loading and clearing do nothing because each
 * value is worked out on every call.
 */
package com.beldador.cbesb.common.util.macro;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.project.ProjectRuntimeUtil;

import java.io.InputStream;

public class BuiltinMacroResolverImpl implements IMacroResolver {
	private String projectName = null;

	public BuiltinMacroResolverImpl(String projectName) {
		this.projectName = projectName;
	}

	public boolean addMacro(String name, String value) {
		return true;
	}

	public void loadMacro(InputStream macroFile) {
	}

	public String resolveMacro(String macroStr, String originalStr) {
		if (macroStr.equalsIgnoreCase(MacroUtil.BUILTIN_CBESB_HOME)) {
			return EsbPathHelper.getCbesbHomeDir();
		} 
		if (macroStr.equalsIgnoreCase(MacroUtil.BUILTIN_CBESB_IDEWS)) {
			return EsbPathHelper.getCbesbUiWorkSpace();
		} 
		if (macroStr.equalsIgnoreCase(MacroUtil.BUILTIN_CBESB_JBI_SA_PROJ)) {
			return projectName;
		} 
		// In a non-ESB project, if the whole input holds "::", the result is
		// "project::esbProject". So "${cbesb_esb_proj}::x" expands to a three-part path, the
		// reverse of MacroUtil.changeToMacroPath.
		if (macroStr.equalsIgnoreCase(MacroUtil.BUILTIN_CBESB_ESB_PROJ)) {
			if (ProjectRuntimeUtil.isESBProj(projectName)) {
				return projectName;
			} else if(originalStr.contains("::")){
				return projectName+"::"+ProjectRuntimeUtil.getDependentESBProjName(projectName);
			}else{
				return ProjectRuntimeUtil.getDependentESBProjName(projectName);
			}
		}
		return null;
	}
	public void clearMacro() {
		
	}
}
