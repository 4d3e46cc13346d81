/*
 * Converts between JBI normalized messages and scheduler message objects. Reading takes the
 * normalized content, parses it as a JBI wrapper, and passes the wrapper's first part to the
 * createFromSource factory of the class chosen by the wrapper's QName type. Writing does the
 * reverse: it sets the wrapper type from the message's getMessageType and appends its toSource
 * output as the only part. Every type shares SCHEDULER_NS, so a message written by
 * setNormalizedMessageContent is read back into the class whose type it reported.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import javax.jbi.messaging.NormalizedMessage;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;

public class SchedulerMessageFactory {

    // Define Namespace
    public static final String SCHEDULER_NS = "http://cbesb.beldador.com/wsdl/scheduler/1.0";
    
    // Define Message Types
    public static final String SUBMIT_SCHEDULE_REQUEST = "submitScheduleRequest";
    public static final String SUBMIT_SCHEDULE_RESPONSE = "submitScheduleResponse";
    public static final String REMOVE_SCHEDULE_REQUEST = "removeScheduleRequest";
    public static final String REMOVE_SCHEDULE_RESPONSE = "removeScheduleResponse";
    public static final String EXECUTE_STANDARD_REQUEST = "executeStandardRequest";
    public static final String EXECUTE_AUTO_RETRY_REQUEST = "executeAutoRetryRequest";
    public static final String EXECUTE_AUTO_RETRY_RESPONSE = "executeAutoRetryResponse";
    public static final String JOB_STATUS = "jobStatus";
    
    /**
     * Each QName pairs the shared namespace with one local name. Dispatch compares with equals, so
     * both the namespace and the local part must match.
     */
    public static final QName TYPE_SUBMIT_REQUEST =
        new QName(SCHEDULER_NS, SUBMIT_SCHEDULE_REQUEST);
    public static final QName TYPE_SUBMIT_RESPONSE =
        new QName(SCHEDULER_NS, SUBMIT_SCHEDULE_RESPONSE);
    public static final QName TYPE_REMOVE_REQUEST =
        new QName(SCHEDULER_NS, REMOVE_SCHEDULE_REQUEST);
    public static final QName TYPE_REMOVE_RESPONSE =
        new QName(SCHEDULER_NS, REMOVE_SCHEDULE_RESPONSE);
    public static final QName TYPE_EXEC_STANDARD_REQUEST =
        new QName(SCHEDULER_NS, EXECUTE_STANDARD_REQUEST);
    public static final QName TYPE_EXEC_AUTO_RETRY_REQUEST =
        new QName(SCHEDULER_NS, EXECUTE_AUTO_RETRY_REQUEST);
    public static final QName TYPE_EXEC_AUTO_RETRY_RESPONSE =
        new QName(SCHEDULER_NS, EXECUTE_AUTO_RETRY_RESPONSE);
    public static final QName TYPE_JOB_STATUS =
        new QName(SCHEDULER_NS, JOB_STATUS);

    /**
     * Builds the scheduler message carried in the first part of the
     * JBI wrapper held by the normalized message content.
     * The wrapper type decides which message class is created.
     */
    public static SchedulerMessage createFromNormalizedMsg(NormalizedMessage normalizedMsg) throws Exception {
        // Every path that does not assign this variable throws instead.
        SchedulerMessage schedulerMsg = null;
        
        // Retrieve the message type from the normalized message content 
        Source msgContent = normalizedMsg.getContent();
        // Any exception from parsing the wrapper propagates to the caller unchanged.
        JbiWrapperHandler wrapperHandler = JbiWrapperHandler.createFromSource(msgContent);
        
        // A wrapper with zero parts is rejected. With several parts, only part 0 is used and the
        // rest are ignored.
        if (wrapperHandler.getPartCount() > 0) {
            Source schedMsgSrc = wrapperHandler.getPartAtIndex(0);
            QName msgType = wrapperHandler.getType();
        
            // Check the type and return the corresponding class.
            if (TYPE_SUBMIT_REQUEST.equals(msgType)) {
                schedulerMsg = SubmitScheduleRequest.createFromSource(schedMsgSrc);
                
            } else if (TYPE_SUBMIT_RESPONSE.equals(msgType)) {
                schedulerMsg = SubmitScheduleResponse.createFromSource(schedMsgSrc);
                
            } else if (TYPE_REMOVE_REQUEST.equals(msgType)) {
                schedulerMsg = RemoveScheduleRequest.createFromSource(schedMsgSrc);
                
            } else if (TYPE_REMOVE_RESPONSE.equals(msgType)) {
                schedulerMsg = RemoveScheduleResponse.createFromSource(schedMsgSrc);
                
            } else if (TYPE_EXEC_STANDARD_REQUEST.equals(msgType)) {
                schedulerMsg = ExecuteStandardRequest.createFromSource(schedMsgSrc);
                
            } else if (TYPE_EXEC_AUTO_RETRY_REQUEST.equals(msgType)) {
                schedulerMsg = ExecuteAutoRetryRequest.createFromSource(schedMsgSrc);
                
            } else if (TYPE_EXEC_AUTO_RETRY_RESPONSE.equals(msgType)) {
                schedulerMsg = ExecuteAutoRetryResponse.createFromSource(schedMsgSrc);
                
            } else {
                // Types with no branch, such as jobStatus, end here. The message carries the
                // QName's string form, e.g. "{namespace}jobStatus".
                throw new Exception("Unrecognized Message Type: " + msgType);
            }
        } else {
            throw new Exception("No Scheduler Message found in jbi:Part");
        }
        return schedulerMsg;
    }
    
    /**
     * Wraps the scheduler message in a JBI wrapper of its message type
     * and sets it as the content of the normalized message.
     */
    public static void setNormalizedMessageContent(NormalizedMessage normalizedMsg, SchedulerMessage schedMsg) 
        throws Exception {
        
        // A new wrapper is built on every call. Its type must come from the message itself so that
        // the reading side picks the matching class.
        JbiWrapperHandler wrapperHandler = new JbiWrapperHandler();
        wrapperHandler.setType( schedMsg.getMessageType() );
        wrapperHandler.appendPart( schedMsg.toSource() );
        
        // The wrapped source replaces whatever content the normalized message held before.
        Source src = wrapperHandler.toSource();
        normalizedMsg.setContent(src);
    }

}
