/*
 * A message of a failed exchange: its type (in, out or fault), content, properties
 * (MessagePropertyInfo) and attachments (AttachmentInfo). A fault's SOAP fields are read out of
 * its content: faultType the fault code, code its subcode, message the reason, endpoint the node
 * that failed, remedy and detail (the stack trace) from the fault's detail.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class NormalizedMessageInfo implements IsSerializable {
	private String type;
	private String content;
	private List<MessagePropertyInfo> normalizedMessagePropertyList;
	private List<AttachmentInfo> attachementList;
	private String faultType;
	private String code;
	private String message;
	private String remedy;
	private String endpoint;
	private String detail;

	NormalizedMessageInfo() {
	}

	public NormalizedMessageInfo(String type, String content, List<MessagePropertyInfo> properties,
			List<AttachmentInfo> attachments) {
		this.type = type;
		this.content = content;
		this.normalizedMessagePropertyList = properties;
		this.attachementList = attachments;
	}

	public void setFault(String faultType, String code, String message, String remedy, String endpoint, String detail) {
		this.faultType = faultType;
		this.code = code;
		this.message = message;
		this.remedy = remedy;
		this.endpoint = endpoint;
		this.detail = detail;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public List getNormalizedMessagePropertyList() {
		return normalizedMessagePropertyList;
	}

	public List getAttachementList() {
		return attachementList;
	}

	public String getFaultType() {
		return faultType;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getRemedy() {
		return remedy;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public String getDetail() {
		return detail;
	}
}
