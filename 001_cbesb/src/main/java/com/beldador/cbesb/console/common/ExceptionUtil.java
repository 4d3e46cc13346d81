/*
 * Renders a Throwable as text in the usual stack-trace layout: the exception line, one indented
 * "at" line per frame, then each cause in turn prefixed "Caused by:". The whole chain ends up in
 * one string.
 */
package com.beldador.cbesb.console.common;

public class ExceptionUtil {
	
	protected static String eol = "\n";
	
	public static String stackTraceString(Throwable e){
		StackTraceElement[] stackTraceElements = e.getStackTrace();
		StringBuffer s = new StringBuffer();
		s.append(new String(e.toString() + eol));
		for( int i = 0; i < stackTraceElements.length; i++){
			s.append( "    at " + stackTraceElements[i] + eol);
	    }
		stackTraceCause(e,s);
		return s.toString();
	}
	
	/**
	 * Recurses along getCause until it returns null, appending the frames for each level.
	 */
	private static void stackTraceCause(Throwable e,  StringBuffer s){
		Throwable t = e.getCause();
		if(t != null){
			s.append("Caused by: " + t.toString()).append(eol);
			for( int i = 0; i < t.getStackTrace().length; i++){
				s.append( "    at " + t.getStackTrace()[i] + eol);
			}
			stackTraceCause(t,s);
		}
	}
	
	public static String stackTextString(Throwable e){
		return e.toString();
	}

}
