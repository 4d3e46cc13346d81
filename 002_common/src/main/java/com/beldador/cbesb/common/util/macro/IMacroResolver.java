/*
 * Lookup contract for one macro name, which also receives the full input string; MacroUtil treats
 * a null result as unresolved.
 */
package com.beldador.cbesb.common.util.macro;

import java.io.InputStream;

public interface IMacroResolver {
	void loadMacro(InputStream macroFile) ;
	
	boolean addMacro(String name, String value);

	String resolveMacro(String macroStr, String originalStr);
	
	void clearMacro();
}
