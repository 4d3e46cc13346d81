/*
 * The content of an attachment, as text (its bytes read as UTF-8).
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

public class AttachmentContentInfo implements IsSerializable {
	private String content;

	AttachmentContentInfo() {
	}

	public AttachmentContentInfo(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
