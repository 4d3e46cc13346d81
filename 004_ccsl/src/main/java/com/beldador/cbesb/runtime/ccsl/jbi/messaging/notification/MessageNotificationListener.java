/*
 * Receives JMX notifications and passes each MessageProcessNotification to one static queue,
 * shared by all instances, where a consumer takes them through getMessageNotificationQueue. Other
 * notification types are ignored.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging.notification;

import com.beldador.cbesb.common.util.ErrorUtil;

import java.util.concurrent.SynchronousQueue;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageNotificationListener implements NotificationListener {
	
	 // fair hand-off queue for message process notifications
	 private static SynchronousQueue<Object> messageNotificationQueue = new SynchronousQueue<Object>(true);
	 protected final transient Log logger = LogFactory.getLog( getClass() );
	 
	
	public void handleNotification(Notification notification, Object handback) {

	    	if(notification instanceof MessageProcessNotification){
	    		MessageProcessNotification mpn = (MessageProcessNotification) notification;	    		 
	    		logger.debug(" got one notification:" + mpn.endpointName);
	    		logger.debug(" got one notification:" + mpn.getSequenceNumber() );
	    		
	    		logger.debug(this);
	    		
	    		try {
					// A SynchronousQueue has no capacity, so put blocks the notifying thread until
					// some consumer takes the item.
					messageNotificationQueue.put(mpn);
				} catch (InterruptedException e) {
					// If the thread is interrupted while waiting, the notification is dropped
					// after the error is printed, and the interrupt is kept for the caller.
					ErrorUtil.printError("put to queue error:", e);
					Thread.currentThread().interrupt();
				}	    		
	    	}
	}

	/**
	 * Every listener instance feeds this same queue.
	 */
	public static SynchronousQueue<Object> getMessageNotificationQueue() {
		return messageNotificationQueue;
	}

}
