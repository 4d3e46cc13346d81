/*
 * The one-assembly endpoint screens' answer: the names of all deployed assemblies, and the chosen
 * one (null when none is deployed).
 */
package com.beldador.cbesb.adminconsole.pub;

import com.google.gwt.user.client.rpc.IsSerializable;

public class JmxAssemblyExtObj implements IsSerializable {
	private String[] saList = new String[0];
	private JmxAssemblyObj saObj;

	public String[] getSaList() { return saList; }
	public void setSaList(String[] saList) { this.saList = saList; }
	public JmxAssemblyObj getSaObj() { return saObj; }
	public void setSaObj(JmxAssemblyObj saObj) { this.saObj = saObj; }
}
