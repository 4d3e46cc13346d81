/*
 * Turns message content into text: a text or binary record as it is, anything else serialized as
 * XML; null stays null.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import com.beldador.cbesb.common.runtime.DataContentException;
import com.beldador.cbesb.common.util.Dom;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

public class SourceHelper {

	public static String createString(Source src) throws DataContentException {
		if (src == null)
			return null;
		if (src instanceof StringSource)
			return ((StringSource) src).getText();
		if (src instanceof ByteArraySource)
			return new String(((ByteArraySource) src).getBytes(), StandardCharsets.UTF_8);
		try {
			StringWriter out = new StringWriter();
			Dom.identityTransform(src, new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new DataContentException("Cannot read the message content: " + e.getMessage(), e);
		}
	}
}
