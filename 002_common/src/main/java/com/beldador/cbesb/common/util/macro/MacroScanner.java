/*
 * Collects, at construction, the names written as ${name} in a string, in order of appearance and
 * with duplicates kept. MacroUtil then looks each one up and substitutes it. Braced text without a
 * leading '$' and an unterminated "${" add nothing.
 */
package com.beldador.cbesb.common.util.macro;

import java.util.Vector;

public class MacroScanner {
	Vector<String> macroList = new Vector<String>();

	public boolean add(String element) {
		return macroList.add(element);
	}
	
	public MacroScanner(String data) {
		scan(new StringBuffer(data));
	}

	public Vector<String> getMacroList() {
		return macroList;
	}

	/**
	 * Each outer pass tests one character for '$' and the next for '{'. Only then does the inner
	 * loop run to the first '}' and record what lies between. For the string in main, both names
	 * are found and "{c.mdl}" is skipped, so two entries result. "${}" records an empty name.
	 */
	protected int scan(StringBuffer data) {
		int elemStart = -1;
		boolean firstStart = false;
		boolean braceQuoted = false;
		int limit = data.length();
		int nelems = 0;
		int pos = 0;

		while (pos < limit) {
			// fast forward past white spaces in the input str
			for (; ((pos < limit) && (Character.isWhitespace(data.charAt(pos))));) {
				pos++;
			}

			if (!(pos < limit)) {
				// end of line is reached;
				// this mark the beginning of the next element
				// if there are any
				return nelems;
			}

			char cp = data.charAt(pos);

			// decide if this elem starts with a quote or not
			braceQuoted = false;
			if (cp == '$') {
				firstStart = true;
			}

			// process the next character in the input sequence
			pos += 1;

			// A '$' as the last character cannot start a macro, so scanning ends.
			if (!(pos < limit)) {
				return nelems;
			}

			// we are past the start of the elem
			// record the location of the current character
			// which should be the first character of the elem
			cp = data.charAt(pos);

			boolean elemFoundStart = false;
			if (firstStart && (cp == '{')) {
				braceQuoted = true;
				elemFoundStart = true;
				pos++;
			}
			firstStart = false;

			// search for the end if at least one element has been found
			elemStart = pos;
			boolean elemFoundEnd = false;

			for (; (braceQuoted && !elemFoundEnd && (pos < limit)); pos++) {
				cp = data.charAt(pos);
				switch (cp) {
				case '}':
					// we have reached the end of the element and the input
					// sequence is a valid brace quoted
					elemFoundEnd = true;
					braceQuoted = false;
					break;
				}

				// have we found the elem ?
				if ((elemFoundStart && elemFoundEnd)) {
					// found the element
					String elemVal = data.toString().substring(elemStart, pos);
					// elemStart sits just after '{' and pos at '}', so the stored name holds
					// neither brace; the loop's increment then steps past the '}'.
					add(elemVal);
					nelems++;

				}
			}
		}

		return nelems;
	}
	
	/**
	 * Prints 2, then cbesb_home and jsa_proj.
	 */
	public static void main(String[] argv){
		MacroScanner scanner = new MacroScanner("${cbesb_home}::src/format/${jsa_proj}{c.mdl}");
		Vector<String> list = scanner.getMacroList();
		System.out.println(list.size());
		
		for (String string : list) {
			System.out.println(string);
		}
	}
}
