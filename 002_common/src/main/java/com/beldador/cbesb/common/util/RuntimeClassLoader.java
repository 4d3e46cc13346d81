/*
 * The class loader that run-time resources (the runtime database's maps and settings, its value
 * objects and JDBC driver) are loaded with: the one that loaded this library.
 */
package com.beldador.cbesb.common.util;

public class RuntimeClassLoader {

	public static ClassLoader getClassLoader() {
		return RuntimeClassLoader.class.getClassLoader();
	}
}
