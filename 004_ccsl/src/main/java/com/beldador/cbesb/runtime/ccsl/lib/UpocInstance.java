/*
 * A loaded UPOC, one per service assembly, type and class: for type Groovy a JSR-223 engine that
 * has evaluated the script file, else an instance of the Java class. Classes and the engine are
 * loaded through parent when it is a class loader, else through parent's own class loader.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class UpocInstance {
	private static final Map<String, UpocInstance> instances = new ConcurrentHashMap<String, UpocInstance>();

	private ScriptEngine engine;
	private Class<?> pojoClass;
	private Object pojoClassInstance;

	public static UpocInstance getUpocInstance(String type, String classOrScript, String saName, Object parent)
			throws Exception {
		String key = saName + "|" + type.toLowerCase() + "|" + classOrScript;
		UpocInstance inst = instances.get(key);
		if (inst == null) {
			inst = new UpocInstance(type, classOrScript, parent);
			instances.put(key, inst);
		}
		return inst;
	}

	private UpocInstance(String type, String classOrScript, Object parent) throws Exception {
		ClassLoader loader = parent instanceof ClassLoader ? (ClassLoader) parent
				: (parent != null ? parent : this).getClass().getClassLoader();
		if (type.equalsIgnoreCase("Groovy")) {
			engine = new ScriptEngineManager(loader).getEngineByName("groovy");
			if (engine == null)
				throw new Exception("No Groovy script engine on the class path");
			try (Reader script = new FileReader(classOrScript)) {
				engine.eval(script);
			}
		} else {
			pojoClass = Class.forName(classOrScript, true, loader);
			pojoClassInstance = pojoClass.getDeclaredConstructor().newInstance();
		}
	}

	public ScriptEngine getEngine() {
		return engine;
	}

	public Class<?> getPojoClass() {
		return pojoClass;
	}

	public Object getPojoClassInstance() {
		return pojoClassInstance;
	}
}
