/*
 * A text record as a Source: every getReader call starts a new reader over the same text, so the
 * source can be read more than once.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import java.io.Reader;
import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

public class StringSource extends StreamSource {
	private final String text;

	public StringSource(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public Reader getReader() {
		return new StringReader(text);
	}
}
