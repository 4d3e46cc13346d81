/*
 * autoRetryTriggerResponse: whether the job succeeded, so the scheduler stops retrying it.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;

public class ExecuteAutoRetryResponse extends SchedulerMessage {
	/**
	 * False until set or read, so a new response reports failure.
	 */
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public QName getMessageType() {
		return SchedulerMessageFactory.TYPE_EXEC_AUTO_RETRY_RESPONSE;
	}

	/**
	 * The root must be autoRetryTriggerResponse; the success text goes through
	 * Boolean.parseBoolean, so anything but "true" in any case reads as false.
	 */
	public static SchedulerMessage createFromSource(Source src) throws Exception {
		ExecuteAutoRetryResponse message = new ExecuteAutoRetryResponse();
		message.success = readSuccess(src, "autoRetryTriggerResponse");
		return message;
	}

	@Override
	public Source toSource() throws Exception {
		return writeSuccess("autoRetryTriggerResponse", success);
	}
}
