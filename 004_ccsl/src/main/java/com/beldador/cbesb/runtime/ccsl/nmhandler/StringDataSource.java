/*
 * A text attachment: the text read as UTF-8 bytes, with its MIME type and name; read only.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.activation.DataSource;

public class StringDataSource implements DataSource {
	/**
	 * data is kept as text; getData returns it unencoded.
	 */
	private final String data, contentType, name;

	public StringDataSource(String data, String contentType, String name) {
		this.data = data;
		this.contentType = contentType;
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getInputStream() {
		// The text is encoded again on each call, and each call returns a stream from the start.
		// For example, "é" becomes two bytes in UTF-8.
		return new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	/**
	 * The source is read only; this always throws.
	 */
	public OutputStream getOutputStream() throws IOException {
		throw new IOException("getOutputStream() not supported.");
	}
}
