/*
 * Converts a submitScheduleResponse, whose only content is a success flag, between its XML form in
 * the scheduler namespace and a Java object. createFromSource checks the root and reads the flag,
 * and toSource writes it back through JDOM as a DOMSource.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.jdom.output.DOMOutputter;

public class SubmitScheduleResponse extends SchedulerMessage {

    private boolean success;
    
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
    

    @Override
    public QName getMessageType() {
        return SchedulerMessageFactory.TYPE_SUBMIT_RESPONSE;
    }  
    
    public static SchedulerMessage createFromSource(Source src) throws Exception {

        DOMBuilder domBuilder = new DOMBuilder();
        Document jdomDoc = domBuilder.build( getDocFromSource(src) );
        Element rootElem = jdomDoc.getRootElement();
        
        // The root must be submitScheduleResponse in the scheduler namespace, otherwise an
        // exception is thrown.
        if( rootElem.getNamespace().equals( schedulerNS ) 
            && rootElem.getName().equals("submitScheduleResponse") ) 
        {
        } else {
            throw new Exception("XML message is not {"+SchedulerMessageFactory.SCHEDULER_NS+"}submitScheduleResponse");
        }
        
        // Get SubmitScheduleResponse Contents
        SubmitScheduleResponse message = new SubmitScheduleResponse();
        
        Element successElem = rootElem.getChild("success", schedulerNS);
        if (successElem != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, and getText is
            // not trimmed. So "TRUE" gives true, but " true", "1" or "yes" give false without any
            // error.
            message.success = Boolean.parseBoolean( successElem.getText() );
            
        } else {
            throw new Exception("Missing required element: success");
        }
        
        return message;
    }

    @Override
    public Source toSource() throws Exception {
        
        Element rootElem = new Element("submitScheduleResponse", schedulerNS);
        Document jdomDoc = new Document(rootElem);
        
        // add success
        Element successElem = new Element("success", schedulerNS);
        rootElem.addContent(successElem);
        // Boolean.toString writes "true" or "false", which parseBoolean on the reading side turns
        // back into the same value.
        successElem.setText( Boolean.toString(success) );
        
        // JDOM --> DOM --> Source
        DOMOutputter domOut = new DOMOutputter();
        org.w3c.dom.Document domDoc = domOut.output(jdomDoc);
        return new DOMSource(domDoc);
    }
    
    
    
}
