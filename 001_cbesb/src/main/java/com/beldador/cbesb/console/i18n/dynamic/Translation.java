/*
 * Declares the translatable console strings as a GWT constants interface. GWT.create builds an
 * implementation whose methods return their key's value for the current locale. The inherited
 * getString looks up a value by the method name passed as a string, and that is how
 * LocaleModel.getString and WidgetLocalizer resolve ids.
 */
package com.beldador.cbesb.console.i18n.dynamic;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface  Translation  extends ConstantsWithLookup  {

	
	/**
	 * Each method name is also a lookup id, so renaming a method changes the id that callers must
	 * pass.
	 */
	String literal1();
	String literal2();
	String literal3();
	String literal4();
	String literal5();
	String literal6();
	String literal7();
	String literal8();
	String literal9();
	String literal10();
	String literal11();
	String literal12();
	String literal13();
	String literal14();
	String literal15();
	String literal16();
	String literal17();
	String literal18();
	String literal19();
	String literal20();
	String literal21();
	String literal22();
	String literal23();
	String literal24();
	String literal25();
	String literal26();
	String literal27();
	String literal28();
	String literal29();
	String literal30();
	String literal31();
	String literal32();
	String literal33();
	String literal34();
	String literal35();
	String literal36();
	String literal37();
	String literal38();
	String literal39();
	String literal40();
	String literal41();
	String literal42();
	String literal43();
	String literal44();
	String literal45();
	String literal46();
	String literal47();
	String literal48();
	String literal49();
	String literal50();
	String literal51();
	String literal52();
	String literal53();
	String literal54();
	String literal55();
	String literal56();
	String literal57();
}
