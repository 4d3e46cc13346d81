/*
 * The console's locale by name (java.util.Locale is not in the browser): English, or the one a
 * page names with ?locale=.
 */
package com.beldador.cbesb.console.i18n.dynamic;

public class Locale {

	public static final Locale ENGLISH = new Locale("en");

	private final String name;

	private Locale(String name) {
		this.name = name;
	}

	public static Locale getCustomLocale(String name) {
		return new Locale(name);
	}

	public String toString() {
		return name;
	}
}
