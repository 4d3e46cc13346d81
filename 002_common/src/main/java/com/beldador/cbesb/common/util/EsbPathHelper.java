/*
 * Paths of the ESB install (its home, CBESB_HOME) and of the designer's workspace, and the names
 * built from them.
 */
package com.beldador.cbesb.common.util;

import java.io.File;

public class EsbPathHelper {
	public static final String CBESB_HOME = "CBESB_HOME";

	/**
	 * The install folder, from the system property CBESB_HOME, else the environment variable of
	 * that name.
	 */
	public static String getCbesbHomeDir() {
		String home = System.getProperty(CBESB_HOME);
		if (home == null || home.length() == 0)
			home = System.getenv(CBESB_HOME);
		return home;
	}

	/** The designer's workspace: the projects live in its folders. */
	public static String getCbesbUiWorkSpace() {
		return getCbesbHomeDir() + File.separator + "workspace";
	}

	/**
	 * Turns a definition "project::path" into the path of that file in the workspace. A definition
	 * without "::" is a path already and comes back as it is.
	 */
	public static String getFullPathForDef(String def) {
		int pos = def.indexOf("::");
		if (pos == -1)
			return def;
		return getCbesbUiWorkSpace() + File.separator + def.substring(0, pos) + File.separator
				+ def.substring(pos + 2).replace("::", File.separator);
	}

	/** The name of an endpoint that is unique within the container. */
	public static String getUniqueEndpointName(String suName, String endpointName) {
		return suName + ":" + endpointName;
	}
}
