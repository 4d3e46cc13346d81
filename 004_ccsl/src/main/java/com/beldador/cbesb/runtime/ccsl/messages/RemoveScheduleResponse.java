/*
 * removeScheduleResponse: whether the schedules were removed.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;

public class RemoveScheduleResponse extends SchedulerMessage {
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
		return SchedulerMessageFactory.TYPE_REMOVE_RESPONSE;
	}

	/**
	 * The root must be removeScheduleResponse; any success text other than "true" in any case
	 * reads as false.
	 */
	public static SchedulerMessage createFromSource(Source src) throws Exception {
		RemoveScheduleResponse message = new RemoveScheduleResponse();
		message.success = readSuccess(src, "removeScheduleResponse");
		return message;
	}

	@Override
	public Source toSource() throws Exception {
		return writeSuccess("removeScheduleResponse", success);
	}
}
