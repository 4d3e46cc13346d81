/*
 * Checks a proposed name, returning null when it is acceptable or otherwise a localized I18N
 * message for the first rule it breaks.
 */
package com.beldador.cbesb.common.util;

import com.beldador.cbesb.common.i18n.I18N;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common methods for validation
 */
public class ValidationUtil {
	/**
	 * Rules in order: the name starts with a letter or underscore (else 1283), uses only letters,
	 * digits and underscores (else 1282), and does not start with "xml" in any case (else 1281).
	 * "9a" gives 1283, "a-b" 1282, "XmlDoc" 1281, "my_name" null.
	 */
	public static String validateName(String name) {
		Pattern startPattern = Pattern.compile("([_]|([a-z]|[A-Z])).*");
		Matcher startMatcher = startPattern.matcher(name);
		if (startMatcher.matches()) {
			Pattern charsPattern = Pattern.compile("([a-zA-Z0-9]|[_])+");
			Matcher charsMatcher = charsPattern.matcher(name);
			if (charsMatcher.matches()) {
				Pattern xmlPattern = Pattern.compile("[xX][mM][lL].*");
				Matcher xmlMatcher = xmlPattern.matcher(name);
				if (xmlMatcher.matches()) {
					return I18N.getString(1281);
				} else {
					return null;
				}
			} else {
				return I18N.getString(1282);
			}
		} else {
			return I18N.getString(1283);
		}
	}

	public static boolean validateRequiredValue(String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		return true;
	}
}
