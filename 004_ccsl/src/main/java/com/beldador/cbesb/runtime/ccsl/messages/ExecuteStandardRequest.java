/*
 * standardTrigger: the scheduler tells a job endpoint that its standard schedule has come due.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import org.jdom.Element;

public class ExecuteStandardRequest extends SchedulerMessage {

	@Override
	public QName getMessageType() {
		return SchedulerMessageFactory.TYPE_EXEC_STANDARD_REQUEST;
	}

	public static SchedulerMessage createFromSource(Source src) throws Exception {
		getRoot(src, "standardTrigger");
		return new ExecuteStandardRequest();
	}

	@Override
	public Source toSource() throws Exception {
		return output(new Element("standardTrigger", schedulerNS));
	}
}
