/*
 * DOM documents: namespace-aware builders, new documents and identity transforms.
 */
package com.beldador.cbesb.common.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.w3c.dom.Document;

/**
 * Builds namespace-aware DOM documents and copies a source to a result unchanged. newDocument uses
 * getBuilder and rethrows its configuration failure as an unchecked error, so callers need not
 * catch it.
 */
public class Dom {

	public static DocumentBuilder getBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The factory default is not namespace-aware; without this, parsed elements lose their
		// namespace URIs.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	public static Document newDocument() {
		try {
			return getBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void identityTransform(Source src, Result result) throws TransformerException {
		// A transformer made with no stylesheet copies src to result unchanged.
		TransformerFactory.newInstance().newTransformer().transform(src, result);
	}
}
