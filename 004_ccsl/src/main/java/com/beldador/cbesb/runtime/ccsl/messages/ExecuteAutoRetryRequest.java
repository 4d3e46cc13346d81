/*
 * autoRetryTrigger: the scheduler asks a job endpoint to try its job; the endpoint answers with an
 * ExecuteAutoRetryResponse.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import org.jdom.Element;

public class ExecuteAutoRetryRequest extends SchedulerMessage {

	@Override
	public QName getMessageType() {
		return SchedulerMessageFactory.TYPE_EXEC_AUTO_RETRY_REQUEST;
	}

	public static SchedulerMessage createFromSource(Source src) throws Exception {
		getRoot(src, "autoRetryTrigger");
		return new ExecuteAutoRetryRequest();
	}

	@Override
	public Source toSource() throws Exception {
		return output(new Element("autoRetryTrigger", schedulerNS));
	}
}
