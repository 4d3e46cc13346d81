/*
 * A deployed service assembly in the endpoint screens: its flows, when its statistics were last
 * reset, and, in a poll's answer, the endpoint whose state changed (null: none) or whether its
 * statistics changed. Ordered by name.
 */
package com.beldador.cbesb.adminconsole.pub;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

public class JmxAssemblyObj implements IsSerializable, Comparable {
	private String name;
	private JmxFlowFileObj[] flowFileList = new JmxFlowFileObj[0];
	private Date statisticsLastResetTime;
	private String endpointStatusChanged;
	private boolean statisticChanged;

	public JmxAssemblyObj() {
	}

	public JmxAssemblyObj(String name) {
		this.name = name;
	}

	public int compareTo(Object o) {
		return name.compareTo(((JmxAssemblyObj) o).name);
	}

	public String getName() { return name; }
	public JmxFlowFileObj[] getFlowFileList() { return flowFileList; }
	public void setFlowFileList(JmxFlowFileObj[] flowFileList) { this.flowFileList = flowFileList; }
	public Date getStatisticsLastResetTime() { return statisticsLastResetTime; }
	public void setStatisticsLastResetTime(Date time) { this.statisticsLastResetTime = time; }
	public String getEndpointStatusChanged() { return endpointStatusChanged; }
	public void setEndpointStatusChanged(String endpoint) { this.endpointStatusChanged = endpoint; }
	public boolean isStatisticChanged() { return statisticChanged; }
	public void setStatisticChanged(boolean statisticChanged) { this.statisticChanged = statisticChanged; }
}
