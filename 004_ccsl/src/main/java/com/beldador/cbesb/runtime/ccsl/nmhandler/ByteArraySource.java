/*
 * A binary record as a Source: every getInputStream call starts a new stream over the same bytes.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;

public class ByteArraySource extends StreamSource {
	private final byte[] bytes;

	public ByteArraySource(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes);
	}
}
