/*
 * An attachment of a failed exchange's message: the exchange id, message type, name and content
 * type that the downloadAttachment servlet is asked with, and its content as text.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

public class AttachmentInfo implements IsSerializable {
	private int exchangeId;
	private String type;
	private String name;
	private String contentType;
	private AttachmentContentInfo content;

	AttachmentInfo() {
	}

	public AttachmentInfo(int exchangeId, String type, String name, String contentType, AttachmentContentInfo content) {
		this.exchangeId = exchangeId;
		this.type = type;
		this.name = name;
		this.contentType = contentType;
		this.content = content;
	}

	public int getExchangeId() {
		return exchangeId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getContentType() {
		return contentType;
	}

	public AttachmentContentInfo getContent() {
		return content;
	}
}
