/*
 * Static checks on user-entered strings that return true or false; parse failures are caught and
 * turned into false. The password check shares a minimum length, and the login check uses the
 * space character held here.
 */
package com.beldador.cbesb.console.client;

import java.util.Date;

public class Validators {
	
	/**
	 * This field is not final, so code in this package can change the minimum length that
	 * isPassword enforces.
	 */
	static int PASSWORD_LENGTH = 5;
	static final String SPACE = " ";


	public static boolean isAlfanumeric( String string ) {
		return true;
	}

	public static boolean isEmail( String aEmailAddress ){
		if (aEmailAddress != null && !"".equals(aEmailAddress)) {
			int aPos = aEmailAddress.indexOf("@");
			if (aPos < 0) return false;
			int dotPos = aEmailAddress.lastIndexOf(".");
			if( dotPos - aPos < 2 ) return false;
		}
		return true;
	}

	public static boolean isPassword( String password ) {
		
		// A null password throws NullPointerException here.
		int length = password.length();
		
		if( length < PASSWORD_LENGTH ) return false;
		return true;
	}

	public static boolean isNumber( String numberString ) {
		try {
			Integer.parseInt( numberString );
		} catch ( Exception e ) {
			return false;
		}
		return true;
	}

	public static boolean isFloat( String numberString ) {
		try {
			Float.parseFloat( numberString );
		} catch ( Exception e ) {
			return false;
		}
		return true;
	}

	public static boolean isDate( String dateString ) {
		try {
			Date.parse( dateString );
		} catch ( Exception e ) {
			return false;
		}
		return true;
	}
	
	public static boolean isLogin(String nickname) {
		// Null input throws at equalsIgnoreCase; empty text or any space fails.
		if(Validators.isAlfanumeric(nickname) &&!nickname.equalsIgnoreCase("")) {
			if(nickname.indexOf(SPACE) != -1 ){
				return false;
			}
			return true;
		}
		return false;
	}
	
	public static boolean isPasswordConfirmed(String password, String confirmation) {
		if (password.equals(confirmation)) return true;
		return false;
	}
}
