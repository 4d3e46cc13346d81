/*
 * A binary attachment: its bytes, MIME type and name; read only.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {
	/**
	 * The array passed in is stored and returned as is, not copied, so changes the caller makes to
	 * it show in every later read.
	 */
	private final byte[] data;
	private final String contentType, name;

	public ByteArrayDataSource(byte[] data, String contentType, String name) {
		this.data = data;
		this.contentType = contentType;
		this.name = name;
	}

	public byte[] getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Each call starts a new stream at the first byte, so the attachment can be read more than
	 * once.
	 */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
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
