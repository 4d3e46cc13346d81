/*
 * Converts a submitSchedule request between its XML form in the scheduler namespace and a Java
 * object holding the job endpoint and a ComponentSchedule. createFromSource parses a Source
 * through JDOM, checks the root element, reads the required jobEndpoint and schedules children,
 * and builds one schedule entry per schedules child. toSource walks the ComponentSchedule the
 * other way and emits a DOMSource. Service names travel as prefixed text. Reading resolves
 * prefixes against the namespace map taken from the root; writing collects the namespaces it uses
 * in a map and declares them on the root.
 */
package com.beldador.cbesb.runtime.ccsl.messages;

import com.beldador.cbesb.runtime.scheduler.AutoRetrySchedule;
import com.beldador.cbesb.runtime.scheduler.ComponentSchedule;
import com.beldador.cbesb.runtime.scheduler.ISchedule;
import com.beldador.cbesb.runtime.scheduler.StandardSchedule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.DOMBuilder;
import org.jdom.output.DOMOutputter;

public class SubmitScheduleRequest extends SchedulerMessage {

    /**
     * The trigger endpoint pair is carried only as properties; neither createFromSource nor
     * toSource reads or writes it.
     */
    private QName triggerEndpointServiceName;
    private String triggerEndpointEPName;
    /**
     * Service QName and endpoint name of the job endpoint. Both come from the jobEndpoint element,
     * and either may stay null when its child element is absent.
     */
    private QName jobEndpointServiceName;
    private String jobEndpointEPName;
    /**
     * Set by createFromSource only when a schedules element was parsed. toSource calls
     * getSchedules on it directly, so it must be set before writing.
     */
    private ComponentSchedule schedule;
    
    public String getJobEndpointEPName() {
        return jobEndpointEPName;
    }
    public void setJobEndpointEPName(String jobEndpointEPName) {
        this.jobEndpointEPName = jobEndpointEPName;
    }
    public QName getJobEndpointServiceName() {
        return jobEndpointServiceName;
    }
    public void setJobEndpointServiceName(QName jobEndpointServiceName) {
        this.jobEndpointServiceName = jobEndpointServiceName;
    }
    public ComponentSchedule getSchedule() {
        return schedule;
    }
    public void setSchedule(ComponentSchedule schedule) {
        this.schedule = schedule;
    }
    
    public String getTriggerEndpointEPName() {
        return triggerEndpointEPName;
    }
    public void setTriggerEndpointEPName(String triggerEndpointEPName) {
        this.triggerEndpointEPName = triggerEndpointEPName;
    }
    public QName getTriggerEndpointServiceName() {
        return triggerEndpointServiceName;
    }
    public void setTriggerEndpointServiceName(QName triggerEndpointServiceName) {
        this.triggerEndpointServiceName = triggerEndpointServiceName;
    }
    

    @Override
    public QName getMessageType() {
        // Matches TYPE_SUBMIT_REQUEST in the factory, so a wrapped instance is read back through
        // this class's createFromSource.
        return SchedulerMessageFactory.TYPE_SUBMIT_REQUEST;
    }    
    

    public static SchedulerMessage createFromSource(Source src) throws Exception {
        LogFactory.getLog( SubmitScheduleRequest.class );

        // The inherited getDocFromSource turns the Source into a DOM document. That document
        // becomes a JDOM tree so children can be looked up by name and namespace.
        DOMBuilder domBuilder = new DOMBuilder();
        Document jdomDoc = domBuilder.build( getDocFromSource(src) );
        Element rootElem = jdomDoc.getRootElement();
        
        // Prefix-to-namespace map gathered from the root. It is needed later to turn prefixed
        // service-name text back into QNames.
        HashMap<String, Namespace> nsMap = getNamespaceMap(rootElem);

        // Both the namespace and the local name submitSchedule must match. Anything else,
        // including the right name in another namespace, fails with an exception naming the
        // qualified name received.
        if( rootElem.getNamespace().equals( schedulerNS ) 
            && rootElem.getName().equals("submitSchedule") ) 
        {
        
        } else {
            throw new Exception("XML message is not {"+SchedulerMessageFactory.SCHEDULER_NS+"}submitSchedule "
                                   +" Recieved: " + rootElem.getQualifiedName());
        }
        
        // Get SubmitSchedule Contents
        SubmitScheduleRequest message = new SubmitScheduleRequest();
        
        // Get jobEndpoint
        Element jobEP = rootElem.getChild("jobEndpoint", schedulerNS);
        
        // jobEndpoint is required, but its serviceName and endpointName children are each
        // optional. A missing child leaves the matching field null.
        if (jobEP != null) {
            Element serviceName = jobEP.getChild("serviceName", schedulerNS);
            if (serviceName != null) {
                // getValue returns the element's full text content, which is then resolved through
                // the root's namespace map.
                QName serviceNameQName = getQNameFromPrefixedName(serviceName.getValue(), nsMap);
                message.setJobEndpointServiceName(serviceNameQName);
            }

            Element endpointName = jobEP.getChild("endpointName", schedulerNS);
            if (endpointName != null) {
                String epName = endpointName.getValue();
                message.setJobEndpointEPName(epName);
            }
            
        } else {
            throw new Exception("Missing required element: jobEndpoint");
        }

        // Get Schedules
        Element schedules = rootElem.getChild("schedules", schedulerNS);
        
        // schedules is required. The ComponentSchedule is attached before its children are read,
        // so an empty schedules element yields a ComponentSchedule with no entries.
        if (schedules != null) {
            ComponentSchedule compSched = new ComponentSchedule();
            message.setSchedule(compSched);
            
            // getChildren with no namespace argument returns every child element. Children are
            // therefore told apart by local name only, whatever their namespace.
            List children = schedules.getChildren();
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Element schedule = (Element)iter.next();
                // Each standardSchedule or autoRetrySchedule child is parsed and appended in
                // document order. A child with any other local name stops parsing with an exception.
                if (schedule.getName().equals("standardSchedule")) {
                    compSched.addSchedule( parseStandardSchedule(schedule) );
                    
                } else if (!schedule.getName().equals("autoRetrySchedule")) {
                    throw new Exception("Unrecognized element: " + schedule.getName());
                    
                } else {
                    compSched.addSchedule( parseAutoRetrySchedule(schedule, nsMap) );
                }
            }
            
        } else {
            throw new Exception("Missing required element: schedules");
        }
        
        return message;
    }

    /**
     * Reads the six time fields in a fixed order, and the first missing one throws with its name.
     * getChildText returns null only when the child is absent, so a present but empty element
     * passes as "" and is stored unchecked.
     */
    private static StandardSchedule parseStandardSchedule(Element scheduleElem) throws Exception {
        StandardSchedule standSched = new StandardSchedule();
        String value;
        
        value = scheduleElem.getChildText("seconds", schedulerNS);
        if (value != null) {
            standSched.setSeconds(value);
        } else {
            throw new Exception("Missing required element: seconds");
        }
        
        value = scheduleElem.getChildText("minutes", schedulerNS);
        if (value != null) {
            standSched.setMinutes(value);
        } else {
            throw new Exception("Missing required element: minutes");
        }

        value = scheduleElem.getChildText("hours", schedulerNS);
        if (value != null) {
            standSched.setHours(value);
        } else {
            throw new Exception("Missing required element: hours");
        }

        value = scheduleElem.getChildText("dayOfMonth", schedulerNS);
        if (value != null) {
            standSched.setDayOfMonth(value);
        } else {
            throw new Exception("Missing required element: dayOfMonth");
        }

        value = scheduleElem.getChildText("month", schedulerNS);
        if (value != null) {
            standSched.setMonth(value);
        } else {
            throw new Exception("Missing required element: month");
        }

        value = scheduleElem.getChildText("dayOfWeek", schedulerNS);
        if (value != null) {
            standSched.setDayOfWeek(value);
        } else {
            throw new Exception("Missing required element: dayOfWeek");
        }
        
        // holidaySchedule is the only optional field here. When it is absent, the setter is not
        // called.
        value = scheduleElem.getChildText("holidaySchedule", schedulerNS);
        if (value != null) {
            standSched.setHolidaySchedule(value);
        }
        
        return standSched;
    }

    // Note:  the HashMap 'nsMap' must contain the namespaces related to this schedule
    private static AutoRetrySchedule parseAutoRetrySchedule(Element scheduleElem, HashMap<String, Namespace> nsMap) throws Exception {
        AutoRetrySchedule autoRetrySched = new AutoRetrySchedule();
        String value;
        
        value = scheduleElem.getChildText("startTime", schedulerNS);
        if (value != null) {
            autoRetrySched.setStartTime(value);
        } else {
            throw new Exception("Missing required element: startTime");
        }
        
        value = scheduleElem.getChildText("endTime", schedulerNS);
        if (value != null) {
            autoRetrySched.setEndTime(value);
        } else {
            throw new Exception("Missing required element: endTime");
        }

        value = scheduleElem.getChildText("retryInterval", schedulerNS);
        if (value != null) {
            // Integer.parseInt does not trim, so "30" becomes 30 but "30s" or " 30" throws
            // NumberFormatException.
            autoRetrySched.setRetryInterval( Integer.parseInt(value) );
        } else {
            throw new Exception("Missing required element: retryInterval");
        }
        
        value = scheduleElem.getChildText("dayOfMonth", schedulerNS);
        if (value != null) {
            autoRetrySched.setDayOfMonth(value);
        } else {
            throw new Exception("Missing required element: dayOfMonth");
        }

        value = scheduleElem.getChildText("month", schedulerNS);
        if (value != null) {
            autoRetrySched.setMonth(value);
        } else {
            throw new Exception("Missing required element: month");
        }

        value = scheduleElem.getChildText("dayOfWeek", schedulerNS);
        if (value != null) {
            autoRetrySched.setDayOfWeek(value);
        } else {
            throw new Exception("Missing required element: dayOfWeek");
        }
        
        value = scheduleElem.getChildText("holidaySchedule", schedulerNS);
        if (value != null) {
            autoRetrySched.setHolidaySchedule(value);
        }
        
        // Get successNotification endpoint if it exists
        Element successNotification = scheduleElem.getChild("successNotificationEP", schedulerNS);
        // Each notification element is optional. Within it, serviceName and endpointName are read
        // independently, so one can be set without the other.
        if (successNotification != null) {
            Element serviceName = successNotification.getChild("serviceName", schedulerNS);
            if (serviceName != null) {
                QName serviceNameQName = getQNameFromPrefixedName(serviceName.getValue(), nsMap);
                autoRetrySched.setSuccessNotificationService(serviceNameQName);
            }

            Element endpointName = successNotification.getChild("endpointName", schedulerNS);
            if (endpointName != null) {
                String epName = endpointName.getValue();
                autoRetrySched.setSuccessNotificationEndpoint(epName);
            }
        }
        

        // Get failureNotification endpoint if it exists
        Element failureNotification = scheduleElem.getChild("failureNotificationEP", schedulerNS);
        if (failureNotification != null) {
            Element serviceName = failureNotification.getChild("serviceName", schedulerNS);
            if (serviceName != null) {
                QName serviceNameQName = getQNameFromPrefixedName(serviceName.getValue(), nsMap);
                autoRetrySched.setFailureNotificationService(serviceNameQName);
            }

            Element endpointName = failureNotification.getChild("endpointName", schedulerNS);
            if (endpointName != null) {
                String epName = endpointName.getValue();
                autoRetrySched.setFailureNotificationEndpoint(epName);
            }
        }
        
        return autoRetrySched;
    }

    
    
    

    @Override
    public Source toSource() throws Exception {
        // Shared by every getPrefixedNameFromQName call below and read by addNamespaceDeclsToRoot.
        // That call comes only after all elements are built, so every prefix used in the tree is
        // covered.
        HashMap<String, Namespace> nsMap = new HashMap<String, Namespace>();
        
        // The root is created in the scheduler namespace with the same local name that
        // createFromSource checks for.
        Element rootElem = new Element("submitSchedule", schedulerNS);
        Document jdomDoc = new Document(rootElem);
        
        // add jobEndpoint
        Element jobEP = new Element("jobEndpoint", schedulerNS);
        rootElem.addContent(jobEP);
        
        // jobEndpoint is always written with both children, even though the reader treats each as
        // optional.
        Element serviceName = new Element("serviceName", schedulerNS);
        serviceName.setText( getPrefixedNameFromQName(getJobEndpointServiceName(), nsMap) );
        jobEP.addContent(serviceName);

        Element endpointName = new Element("endpointName", schedulerNS);
        endpointName.setText( getJobEndpointEPName() );
        jobEP.addContent(endpointName);

        // add Schedules
        Element schedules = new Element("schedules", schedulerNS);
        rootElem.addContent(schedules);

        
        // Entries are written in list order. An entry that is neither a StandardSchedule nor an
        // AutoRetrySchedule is skipped without error.
        List schedList = getSchedule().getSchedules();
        Iterator iter = schedList.iterator();
        while (iter.hasNext()) {
            ISchedule sched = (ISchedule) iter.next();
            
            if (sched instanceof StandardSchedule) {
                schedules.addContent( buildStandardScheduleElement((StandardSchedule) sched) );
                
            } else if (sched instanceof AutoRetrySchedule) {
                schedules.addContent( buildAutoRetryScheduleElement((AutoRetrySchedule)sched, nsMap) );
            }

            
        }
        
        // Add Namespace declarations
        addNamespaceDeclsToRoot(rootElem, nsMap);        

        // JDOM --> DOM --> Source
        DOMOutputter domOut = new DOMOutputter();
        // DOMOutputter converts the finished JDOM tree to a W3C DOM document, and DOMSource wraps
        // it as a JAXP Source.
        org.w3c.dom.Document domDoc = domOut.output(jdomDoc);
        return new DOMSource(domDoc);
    }

    /**
     * Writes the six time fields in the order the reader expects them. holidaySchedule is added
     * only when it is non-null and non-empty, so an empty string round-trips as absent.
     */
    private Element buildStandardScheduleElement(StandardSchedule sched) {
        Element schedElem = new Element("standardSchedule", schedulerNS);
        
        Element secondsElem = new Element("seconds", schedulerNS);
        secondsElem.setText(sched.getSeconds());
        schedElem.addContent(secondsElem);
        
        Element minutesElem = new Element("minutes", schedulerNS);
        minutesElem.setText(sched.getMinutes());
        schedElem.addContent(minutesElem);
        
        Element hoursElem = new Element("hours", schedulerNS);
        hoursElem.setText(sched.getHours());
        schedElem.addContent(hoursElem);
        
        Element dayOfMonthElem = new Element("dayOfMonth", schedulerNS);
        dayOfMonthElem.setText(sched.getDayOfMonth());
        schedElem.addContent(dayOfMonthElem);

        Element monthElem = new Element("month", schedulerNS);
        monthElem.setText(sched.getMonth());
        schedElem.addContent(monthElem);

        Element dayOfWeekElem = new Element("dayOfWeek", schedulerNS);
        dayOfWeekElem.setText(sched.getDayOfWeek());
        schedElem.addContent(dayOfWeekElem);
        
        // HolidaySchedule is optional
        if (sched.getHolidaySchedule() != null && sched.getHolidaySchedule().length() > 0) {
            Element holidaySchedElem = new Element("holidaySchedule", schedulerNS);
            holidaySchedElem.setText(sched.getHolidaySchedule());
            schedElem.addContent(holidaySchedElem);
        }
        
        return schedElem;
    }

    /**
     * Writes startTime and endTime, then retryInterval as decimal text (e.g. 15 becomes "15"),
     * then the calendar fields and the optional holiday and notification blocks. Service names are
     * prefixed through nsMap so their namespaces get declared on the root.
     */
    private Element buildAutoRetryScheduleElement(AutoRetrySchedule sched, HashMap<String, Namespace> nsMap) {
        Element schedElem = new Element("autoRetrySchedule", schedulerNS);
        
        Element startTimeElem = new Element("startTime", schedulerNS);
        startTimeElem.setText( sched.getStartTime());
        schedElem.addContent(startTimeElem);
        
        Element endTimeElem = new Element("endTime", schedulerNS);
        endTimeElem.setText( sched.getEndTime() );
        schedElem.addContent(endTimeElem);
        
        Element retryIntervalElem = new Element("retryInterval", schedulerNS);
        retryIntervalElem.setText( Integer.toString(sched.getRetryInterval()) );
        schedElem.addContent(retryIntervalElem);
        
        Element dayOfMonthElem = new Element("dayOfMonth", schedulerNS);
        dayOfMonthElem.setText(sched.getDayOfMonth());
        schedElem.addContent(dayOfMonthElem);

        Element monthElem = new Element("month", schedulerNS);
        monthElem.setText(sched.getMonth());
        schedElem.addContent(monthElem);

        Element dayOfWeekElem = new Element("dayOfWeek", schedulerNS);
        dayOfWeekElem.setText(sched.getDayOfWeek());
        schedElem.addContent(dayOfWeekElem);
        
        // HolidaySchedule is optional
        if (sched.getHolidaySchedule() != null && sched.getHolidaySchedule().length() > 0) {
            Element holidaySchedElem = new Element("holidaySchedule", schedulerNS);
            holidaySchedElem.setText(sched.getHolidaySchedule());
            schedElem.addContent(holidaySchedElem);
        }
        
        // add successNotification endpoint if it exists
        if ((sched.getSuccessNotificationService() != null) 
             && (sched.getSuccessNotificationEndpoint() != null)) 
        {
            // A notification block is written only when both its service and its endpoint are
            // non-null. If only one is set, the whole block is dropped, although the reader
            // accepts either alone.
            Element successEP = new Element("successNotificationEP", schedulerNS);
            schedElem.addContent(successEP);
            
            Element serviceName = new Element("serviceName", schedulerNS);
            serviceName.setText(getPrefixedNameFromQName(sched.getSuccessNotificationService(), nsMap));
            successEP.addContent(serviceName);

            Element endpointName = new Element("endpointName", schedulerNS);
            endpointName.setText(sched.getSuccessNotificationEndpoint());
            successEP.addContent(endpointName);
        }
        
        // add failureNotification endpoint if it exists
        if ((sched.getFailureNotificationService() != null) 
             && (sched.getFailureNotificationEndpoint() != null)) 
        {
            Element failureEP = new Element("failureNotificationEP", schedulerNS);
            schedElem.addContent(failureEP);
            
            Element serviceName = new Element("serviceName", schedulerNS);
            serviceName.setText(getPrefixedNameFromQName(sched.getFailureNotificationService(), nsMap));
            failureEP.addContent(serviceName);

            Element endpointName = new Element("endpointName", schedulerNS);
            endpointName.setText(sched.getFailureNotificationEndpoint());
            failureEP.addContent(endpointName);
        }
        
        return schedElem;
    }
    
    

    
}
