/*
 * removeSchedule: asks the scheduler to drop the schedules of a job endpoint, named by its service
 * (a prefixed name) and endpoint name.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import org.jdom.Element;
import org.jdom.Namespace;

public class RemoveScheduleRequest extends SchedulerMessage {
	/**
	 * Null when the request carried no serviceName.
	 */
	private QName jobEndpointServiceName;
	private String jobEndpointEPName;

	public QName getJobEndpointServiceName() {
		return jobEndpointServiceName;
	}

	public void setJobEndpointServiceName(QName jobEndpointServiceName) {
		this.jobEndpointServiceName = jobEndpointServiceName;
	}

	public String getJobEndpointEPName() {
		return jobEndpointEPName;
	}

	public void setJobEndpointEPName(String jobEndpointEPName) {
		this.jobEndpointEPName = jobEndpointEPName;
	}

	@Override
	public QName getMessageType() {
		return SchedulerMessageFactory.TYPE_REMOVE_REQUEST;
	}

	public static SchedulerMessage createFromSource(Source src) throws Exception {
		Element root = getRoot(src, "removeSchedule");
		// Only jobEndpoint is required; its serviceName and endpointName children may be absent.
		Element jobEP = root.getChild("jobEndpoint", schedulerNS);
		if (jobEP == null)
			throw new Exception("Missing required element: jobEndpoint");
		RemoveScheduleRequest message = new RemoveScheduleRequest();
		String service = jobEP.getChildText("serviceName", schedulerNS);
		if (service != null)
			message.jobEndpointServiceName = getQNameFromPrefixedName(service, getNamespaceMap(root));
		message.jobEndpointEPName = jobEP.getChildText("endpointName", schedulerNS);
		return message;
	}

	@Override
	public Source toSource() throws Exception {
		// Collects the namespaces that the service name needs. For example, {urn:a}Job is written
		// as "ns0:Job", and xmlns:ns0="urn:a" is then declared on the root.
		HashMap<String, Namespace> nsMap = new HashMap<String, Namespace>();
		Element root = new Element("removeSchedule", schedulerNS);
		Element jobEP = new Element("jobEndpoint", schedulerNS);
		root.addContent(jobEP);
		jobEP.addContent(new Element("serviceName", schedulerNS).setText(getPrefixedNameFromQName(jobEndpointServiceName, nsMap)));
		jobEP.addContent(new Element("endpointName", schedulerNS).setText(jobEndpointEPName));
		// Must come after the names are built, since building them is what fills nsMap.
		addNamespaceDeclsToRoot(root, nsMap);
		return output(root);
	}
}
