/*
 * Runs user-supplied upoc code on behalf of three entry points: general upoc calls, transaction-id
 * scripts and script components. The code is either a Groovy script invoked through a JSR-223
 * engine or a Java class invoked by reflection or through an interface. Each entry point first
 * resolves a UpocInstance from the type, class, service assembly name and parent, turning any load
 * failure into a ConfigurationException. It then branches on the type, compared
 * case-insensitively, with "Pojo" and "Java" treated alike and any other type rejected.
 * runGroovyScript and runJavaCode convert script or reflection failures into
 * ConfigurationException, so callers only see CbesbException subtypes.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import com.beldador.cbesb.common.runtime.CbesbException;
import com.beldador.cbesb.common.runtime.ConfigurationException;
import com.beldador.cbesb.common.runtime.DataContentException;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.MessageExchange;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.apache.commons.logging.Log;

/**
 * This class contains methods to support use of the BESB scripting engine
 * to execute pojo's and script objects.
 */

public class CcslUpoc {

	/**
	 * Run an upoc script or class method
	 */
	public static Object runScript(Log log, String saName, String upocContext, String upocType, String upocClass, String upocMethod,
			ComponentContext context, DeliveryChannel channel, MessageExchange exchange, 
			Map<String, String> properties, Object parent) throws CbesbException {

		// Starts empty so that a null or non-list result still returns an empty list, never null.
		LinkedList sendList = new LinkedList();
		
	    // The instance is resolved before the type is checked, so a load failure is reported
	    // before an unsupported-type error.
	    UpocInstance inst = getUpocInstance(upocType, upocClass, saName, parent);
		Object rtn = null;
	
		// arguments..
		// logger - log object 
		// upoc context
		// component context
		// channel
		// exchange
		// properties
		Object[] scriptArgs = new Object[] {log, upocContext, context, channel, exchange, properties};

		// The Groovy function or Java method must accept the six arguments above, in that order
		// and no others.
		if (upocType.equalsIgnoreCase("Groovy")) {
			rtn = runGroovyScript(inst, upocClass, upocMethod, scriptArgs);
		} 
		else if (upocType.equalsIgnoreCase("Pojo") || upocType.equalsIgnoreCase("Java")) {
			rtn = runJavaCode(inst, upocClass, upocMethod, scriptArgs);
		}
		else {
			throw new ConfigurationException("Unsupported upoc type '"+upocType+"'",
					"Check the configuration.");
		}
		
		// only a LinkedList result is passed on, anything else yields an empty list
		if (rtn instanceof LinkedList) {
			sendList = ((LinkedList)rtn);
		}
		
		return sendList;
	}
	
	/**
	 * Run a trxId script
	 */
	public static String runTrxIdScript(String saName, String upocType, String upocClass, Log logger, MessageExchange exchange, Object parent) 
	throws CbesbException {

		UpocInstance inst = getUpocInstance(upocType, upocClass, saName, parent);
		String rtn = null;
	
		if (upocType.equalsIgnoreCase("Groovy")) {
	
			// for groovy, run the method directly
			
			// function process(logger, exchange)
			// arguments..
			// logger - log object
			// exchange
			
		    Object[] scriptArgs = new Object[] {logger, exchange};
			// The script must define process(logger, exchange) and return a String or null; any
			// other return type throws ClassCastException here.
			rtn = (String)runGroovyScript(inst, upocClass, "process", scriptArgs);
	
		} else if (upocType.equalsIgnoreCase("Pojo") || upocType.equalsIgnoreCase("Java")) {
			
			// The loaded class must implement ITrxIdInterface, otherwise this cast throws
			// ClassCastException, which is not wrapped.
			ITrxIdInterface trxIdClassInst = (ITrxIdInterface)inst.getPojoClassInstance();
			rtn = trxIdClassInst.process(logger, exchange);
			
		} else {
			throw new ConfigurationException("Unsupported TrxId script type '"+upocType+"'",
					"Check the configuration.");
		}
		
		return rtn;
	}
	
	/**
	 * Run a script component
	 */
	public static Object runScriptComponent(String saName, String upocType, String upocClass, String upocMethod, Log logger,
			String rootDir, ComponentContext context, DeliveryChannel channel, MessageExchange exchange, 
			Map<String, String> properties, Object parent) throws CbesbException {
	
		UpocInstance inst = getUpocInstance(upocType, upocClass, saName, parent);
		Object rtn = null;
	
		if (upocType.equalsIgnoreCase("Groovy")) {
	
			// arguments..
			// logger - log object
			// root dir
			// context
			// channel
			// exchange (run and time only)
			// properties
			
			// for groovy, run the method directly
			if (upocMethod.equalsIgnoreCase("run")||upocMethod.equalsIgnoreCase("time")) {
			    // Only run and time receive the exchange, as the fifth argument. start and stop
			    // get the five-argument list below, so the script functions must match these
			    // arities.
			    Object[] scriptArgs = new Object[] {logger, rootDir, context, channel, exchange, properties};
				rtn = runGroovyScript(inst, upocClass, upocMethod, scriptArgs);
				
			} else {
			    Object[] scriptArgs = new Object[] {logger, rootDir, context, channel, properties};
				rtn = runGroovyScript(inst, upocClass, upocMethod, scriptArgs);
			}
	
		} else if (upocType.equalsIgnoreCase("Pojo") || upocType.equalsIgnoreCase("Java")) {
			
			// The method name is matched case-insensitively. An unrecognised name calls nothing
			// and returns null, and only time produces a return value.
			IScriptObject scriptClassInst = (IScriptObject)inst.getPojoClassInstance();
			try {
				if (upocMethod.equalsIgnoreCase("run")) {
					scriptClassInst.run(logger, rootDir, context, channel, exchange, properties);
					
				} else if (upocMethod.equalsIgnoreCase("time")) {
					rtn = scriptClassInst.time(logger, rootDir, context, channel, exchange, properties);
					
				} else if (upocMethod.equalsIgnoreCase("start")) {
					scriptClassInst.start(logger, rootDir, context, channel, properties);
					
				} else if (upocMethod.equalsIgnoreCase("stop")) {
					scriptClassInst.stop(logger, rootDir, context, channel, properties);
				}
				
			} catch (Exception e) {
				// Any exception from the component, checked or unchecked, is rethrown with the
				// original kept as the cause.
				throw new DataContentException("Exception occured executing script component class "+
						upocClass+" method = "+upocMethod+". - " + e.getMessage(),
						"Check the class and message for errors.",
						e);
			}
			
		} else {
			throw new ConfigurationException("Unsupported TrxId script type '"+upocType+"'",
					"Check the configuration.");
		}
		
		return rtn;
	}
	
	private static UpocInstance getUpocInstance(String upocType, String upocClass, String saName, Object parent) 
	throws CbesbException {

		UpocInstance inst;
		
	    try {
		    inst = UpocInstance.getUpocInstance(upocType, upocClass, saName, parent);
	    } catch (Exception e) {
	    	ConfigurationException ce;
	    	// The message and hint are chosen by type. Every non-Groovy type, including
	    	// unsupported ones, gets the Java class wording.
	    	if (upocType.equalsIgnoreCase("Groovy")) {
		    	ce = new ConfigurationException("Error occured loaded Groovy script: "+upocClass+" - "+e.getMessage(),
			    		"Make sure the script is in the proper location and doesn't contain errors.",
			    		e);
	    	} else {
	    		ce = new ConfigurationException("Error occured loaded Java custom class: "+upocClass+" - "+e.getMessage(),
			    		"Make sure the class has been built successfully.",
			    		e);
	    	}
	    	throw ce;
	    }
		
		return inst;
	}
	
	private static Object runGroovyScript(UpocInstance inst, String upocClass, String upocMethod, Object[] scriptArgs) 
	throws CbesbException {
		
		ScriptEngine se = inst.getEngine();
		
		try {
			// the jsr223 impl of groovy can invoke functions by name
			return ((Invocable)se).invokeFunction(upocMethod, scriptArgs);
			
		} catch (ScriptException e) {
			throw new ConfigurationException("Script exception in executing the Groovy method '"+
					upocMethod+"' in class '"+upocClass+"'.",
		    		"Check the Groovy script.",
		    		e);
		} catch (NoSuchMethodException e) {
			throw new ConfigurationException("Groovy method '"+
					upocMethod+"' in class '"+upocClass+"' does not exist.",
		    		"Check the Groovy script.",
		    		e);
		}
	
	}
	
	private static Object runJavaCode(UpocInstance inst, String upocClass, String upocMethod, Object[] scriptArgs) 
	throws CbesbException {

		Class pojoClass = inst.getPojoClass();
		// getDeclaredMethods lists only methods declared on this class, so an inherited method
		// with the right name is never found.
		Method[] methods = pojoClass.getDeclaredMethods();
		
		for (int i=0;i<methods.length;i++) {
			// loop through the methods to find a one with the same name
			if (methods[i].getName().equals(upocMethod)) {
				try {
					// All six script arguments are passed positionally. A parameter-count or type
					// mismatch throws IllegalArgumentException, and an exception thrown inside the
					// method arrives as InvocationTargetException; both are wrapped below.
					return methods[i].invoke(inst.getPojoClassInstance(), scriptArgs);
					
				} catch (Exception e) {
					throw new ConfigurationException("Exception in executing the method '"+
							upocMethod+"' in class '"+upocClass+"'.",
				    		"Check the Java Upoc class.",
				    		e);
				}
			}
		}

		// Reached only when no declared method has the requested name.
		throw new ConfigurationException("Method '"+upocMethod+"' not found in class '"+upocClass+"'.",
	    		"Check the Java Upoc class.");

	}
	
}
