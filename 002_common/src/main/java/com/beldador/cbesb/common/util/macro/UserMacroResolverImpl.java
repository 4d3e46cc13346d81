/*
 * Looks user macros up in a static name-to-value map filled from Java properties streams, so all
 * instances share it. Lookup is exact and case-sensitive and gives null for unknown names.
 */
package com.beldador.cbesb.common.util.macro;

import com.beldador.cbesb.common.util.ErrorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class UserMacroResolverImpl implements IMacroResolver {
	private static HashMap<String,String> macroMap = new HashMap<String,String>();
	public boolean addMacro(String name, String value) {
		macroMap.put(name, value);
		return true;
	}

	/**
	 * On a read failure the error is reported, and keys parsed before it are still copied in.
	 * Existing keys are overwritten.
	 */
	public void loadMacro(InputStream macroFile) {
		Properties properties = new Properties();
		try {
			properties.load(macroFile);
		} catch (IOException e) {
			e.printStackTrace();
			ErrorUtil.printError("Load macro error:", e);
		}
		for(Object key : properties.keySet()){
			macroMap.put((String)key, properties.getProperty((String)key));
		}
	}

	public String resolveMacro(String macroStr, String originalStr) {
		return macroMap.get(macroStr);
	}
	public void clearMacro() {
		macroMap.clear();
	}
}
