/*
 * Endpoint view over all service assemblies at once. refresh() stops polling and calls the
 * subclass's getAllSaInfo(). RefreshCallback then stores the returned list in saList, redraws and
 * starts polling. PollingCallback keeps the poll going and redraws only when isChanged reports a
 * difference.
 */
package com.beldador.cbesb.adminconsole.client.endpoint;

import com.beldador.cbesb.adminconsole.client.Admin;
import com.beldador.cbesb.adminconsole.common.JmxEndpointInfo;
import com.beldador.cbesb.adminconsole.pub.JmxFlowFileObj;
import com.beldador.cbesb.console.client.ConsoleCallback;

public abstract  class EndpointBaseMore extends EndpointBase {
	
	
	public class RefreshCallback extends ConsoleCallback {

		public RefreshCallback(Admin admin) {
			super(admin);
		}

		public void handleSuccess(Object result) {
			if (result instanceof JmxEndpointInfo) {
				JmxEndpointInfo ep = (JmxEndpointInfo) result;
				
				saList = ep.getSaList();
						
		        drawTree();	  
		        
		        startPollingFlag();
				polling();
		       
			} else {
				System.out
						.println("unexpected callback object, expecting JmxEndpointInfo");
			}
		}
	}
	
	protected RefreshCallback refreshCallback = new RefreshCallback(this);
	
	protected PollingCallback pollingCallback = new PollingCallback(this);

	class PollingCallback extends ConsoleCallback {

		public PollingCallback(Admin admin) {
			super(admin);
		}
		
		public void handleSuccess(Object result) {
			// A response that arrives after polling was stopped ends the loop here, without
			// redrawing and without asking for another poll.
			if (!canPolling()) {
				// if we ask to stop polling, don't continue
				return;
			}
			if (result instanceof JmxEndpointInfo) {
				JmxEndpointInfo ep = (JmxEndpointInfo) result;
				
				if(isChanged(ep)){
					saList = ep.getSaList();	
				    drawTree();
			    }
				// The next poll is issued after every handled response, changed or not; an
				// unexpected result type ends the loop.
				polling();
			} else {
				System.out
						.println("unexpected callback object, expecting JmxEndpointInfo");
			}
		}
	}
	/**
	 * change = true if there is change
	 * 
	 * @param result
	 * @return true if the polled result differs from the current state
	 */
	protected abstract boolean isChanged(JmxEndpointInfo result);
	
	/**
	 * Requests the information of all service assemblies.
	 */
	public abstract void getAllSaInfo();

	@Override
	public void refresh() {
		stopPollingFlag();
		showWaitingDialog();
		getAllSaInfo();
	}

	public void initRefresh() {
		refresh();
	}
	
	/**
	 * Counts assemblies, flow files and components; for example, 2 assemblies each holding 1 flow
	 * file with 3 components give 2 + 2 + 6 = 10. saList must be non-null.
	 */
	protected int calculateLen(){
		int len = 0;
		
		len = saList.length;
		for(int i=0;i<saList.length;i++){
			JmxFlowFileObj[] flwFList = saList[i].getFlowFileList();
			len +=flwFList.length;
			for(int j=0;j<flwFList.length;j++){
				len +=flwFList[j].getComponentList().length;
			}
		}
		return len;
	}
	
	/**
	 * Same count without components; the example above gives 2 + 2 = 4.
	 */
	protected int calculateLenWithoutComponents(){
		int len = 0;
		
		len = saList.length;
		for(int i=0;i<saList.length;i++){
			JmxFlowFileObj[] flwFList = saList[i].getFlowFileList();
			len +=flwFList.length;
		}
		return len;
	}
}
