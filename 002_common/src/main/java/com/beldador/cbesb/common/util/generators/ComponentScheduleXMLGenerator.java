/*
 * Builds the scheduler descriptor for a service unit. buildDocumentStructure creates a
 * componentSchedule root in the scheduler namespace. setSchedulues then appends one element per
 * standard schedule, followed by one per auto-retry schedule, each holding its time fields and an
 * optional holiday schedule. Auto-retry entries can also name success and failure notification
 * endpoints, whose service names carry prefixes that getNamespaceDeclaration reuses or generates
 * and that are declared once on the root. The prefix counter persists across calls on one
 * instance, and the output goes to "<saName>_<suName>_schedule.xml" under filePath.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.service.AutoRetryScheduleRecord;
import com.beldador.cbesb.common.sa.service.StandardScheduleRecord;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class is used to generate the scheduler service descriptor xml file
 */
public class ComponentScheduleXMLGenerator extends AbstractDOMGenerator {

    /**
     * Numeric suffix for the next generated prefix; it starts at 0, so the first prefix is nspf0,
     * and it advances only when getNamespaceDeclaration creates a new namespace.
     */
    private int namespacePrefixIndex = 0;
    private String namespacePrefixtext = "nspf";

    private static String COMPONENT_SCHEDULE_T = "componentSchedule";

    private static String STANDARD_SCHEDULE_T = "standardSchedule";
    private static String SECONDS_T = "seconds";
    private static String MINUTES_T = "minutes";
    private static String HOURS_T = "hours";
    private static String DAY_OF_MONTH_T = "dayOfMonth";
    private static String MONTH_T = "month";
    private static String DAY_OF_WEEK_T = "dayOfWeek";
    private static String HOLIDAY_SCHEDULE_T = "holidaySchedule";

    private static String AUTO_RETRY_SCHEDULE_T = "autoRetrySchedule";
    private static String START_TIME_T = "startTime";
    private static String END_TIME_T = "endTime";
    private static String RETRY_INTERVAL_T = "retryInterval";
    private static String FAILURE_NOTIFICATION_EP_T = "failureNotificationEP";
    private static String SERVICE_NAME_T = "serviceName";
    private static String ENDPOINT_NAME_T = "endpointName";
    private static String SUCCESS_NOTIFICATION_EP_T = "successNotificationEP";

    private String saName = "";
    private String suName = "";
    /**
     * Appended after saName and suName in getFileOut.
     */
    private String fileNameEnding = "schedule.xml";
    private String flowFileName;

    public ComponentScheduleXMLGenerator(String path, String saName,
            String flowFileName, String suName) {
        super(path);
        this.saName = saName;
        this.suName = suName;
        this.flowFileName = flowFileName;
    }

    @Override
    protected void buildDocumentStructure() {
        rootElement = jdomFactory.element(COMPONENT_SCHEDULE_T);
        rootElement.setNamespace(Namespace
                .getNamespace("http://cbesb.beldador.com/scheduler/1.0"));
    }

    /**
     * Standard schedules are written first, so all standardSchedule elements precede all
     * autoRetrySchedule elements; both lists are iterated and so must be non-null.
     */
    public void setSchedulues(List<StandardScheduleRecord> standardSchedules,
            List<AutoRetryScheduleRecord> autoRetrySchedules) {
        setStandardSchedules(standardSchedules);
        setAutoRetrySchedules(autoRetrySchedules);
    }

    private void setAutoRetrySchedules(
            List<AutoRetryScheduleRecord> autoRetrySchedules) {
        // Entries that are not AutoRetryScheduleRecord instances are skipped by the instanceof
        // check.
        for (Iterator iterator = autoRetrySchedules.iterator(); iterator
                .hasNext();) {
            Object object = iterator.next();
            if (object instanceof AutoRetryScheduleRecord) {
                AutoRetryScheduleRecord autoRetrySchedule = (AutoRetryScheduleRecord) object;
                Element autoRetryElement = jdomFactory
                        .element(AUTO_RETRY_SCHEDULE_T);
                // The children follow a fixed order: startTime, endTime, retryInterval,
                // dayOfMonth, month, dayOfWeek, then the optional holidaySchedule and the
                // notification endpoints.
                rootElement.addContent(autoRetryElement);
                autoRetryElement.addContent(jdomFactory
                        .element(START_TIME_T)
                        .addContent(autoRetrySchedule.getStartTime()));
                autoRetryElement.addContent(jdomFactory.element(END_TIME_T)
                        .addContent(autoRetrySchedule.getEndTime()));
                autoRetryElement.addContent(jdomFactory
                        .element(RETRY_INTERVAL_T)
                        .addContent(autoRetrySchedule.getRetryInterval()));
                autoRetryElement.addContent(jdomFactory
                        .element(DAY_OF_MONTH_T)
                        .addContent(autoRetrySchedule.getDayOfMonth()));
                autoRetryElement.addContent(jdomFactory.element(MONTH_T)
                        .addContent(autoRetrySchedule.getMonth()));
                autoRetryElement.addContent(jdomFactory.element(DAY_OF_WEEK_T)
                        .addContent(autoRetrySchedule.getDayOfWeek()));
                // A holiday value that contains "None" anywhere means no holiday schedule, so the
                // element is omitted; the value must be non-null for contains to run.
                if (!autoRetrySchedule.getHoliday().contains("None")) {
                    autoRetryElement.addContent(jdomFactory
                            .element(HOLIDAY_SCHEDULE_T)
                            .addContent(autoRetrySchedule.getHoliday()));
                }

                // The service name is written as prefix:serviceName, for example "nspf0:Notify",
                // where the prefix is bound to the destination's service unit namespace.
                if (autoRetrySchedule.getSuccessDestination() != null) {
                    Namespace ns = getNamespaceDeclaration(autoRetrySchedule
                            .getSuccessDestination().getSuNamespaceURI());
                    Element notificationElement = jdomFactory
                            .element(SUCCESS_NOTIFICATION_EP_T);
                    notificationElement.addContent(jdomFactory.element(SERVICE_NAME_T)
                        .addContent(ns.getPrefix() + ":" + autoRetrySchedule.getSuccessDestination().getServiceName()));
                    // getNamespaceDeclaration returns an already-declared namespace when the URI
                    // is known, so only newly created prefixes reach addNamespaceDeclaration; a
                    // success and a failure destination in the same unit share one declaration.
                    if (rootElement.getNamespace(ns.getPrefix()) == null) {
                        rootElement.addNamespaceDeclaration(ns);
                    }
                    autoRetryElement.addContent(notificationElement);
                }
                // Handled the same way as the success destination, but written under
                // failureNotificationEP.
                if (autoRetrySchedule.getFailureDestination() != null) {
                    Namespace ns = getNamespaceDeclaration(autoRetrySchedule
                            .getFailureDestination().getSuNamespaceURI());
                    Element notificationElement = jdomFactory
                            .element(FAILURE_NOTIFICATION_EP_T);
                    notificationElement.addContent(jdomFactory.element(SERVICE_NAME_T)
                            .addContent(
                                    ns.getPrefix()
                                            + ":"
                                            + autoRetrySchedule
                                                    .getFailureDestination()
                                                    .getServiceName()));
                    if (rootElement.getNamespace(ns.getPrefix()) == null) {
                        rootElement.addNamespaceDeclaration(ns);
                    }
                    autoRetryElement.addContent(notificationElement);
                }
            }
        }
    }

    /**
     * Searches the root's additional namespace declarations for one with the same URI and returns
     * it, otherwise builds a new namespace with the next prefix without declaring it, which the
     * caller does. For example, URI A first gives nspf0, A again returns nspf0, and a new URI B
     * gives nspf1.
     */
    private Namespace getNamespaceDeclaration(String suNamespaceURI) {
        String prefixString = "";
        List namespaces = rootElement.getAdditionalNamespaces();
        Iterator nsIter = namespaces.iterator();
        while (nsIter.hasNext()) {
            Object nsObject = nsIter.next();
            if (nsObject instanceof Namespace) {
                Namespace nsElement = (Namespace) nsObject;
                if (nsElement.getURI().equals(suNamespaceURI)) {
                    return nsElement;
                }
            }
        }
        prefixString = namespacePrefixtext + namespacePrefixIndex;
        namespacePrefixIndex++;
        return Namespace.getNamespace(prefixString, suNamespaceURI);
    }

    /**
     * Each record becomes a standardSchedule element with seconds, minutes, hours, dayOfMonth,
     * month and dayOfWeek children in that order, plus an optional holidaySchedule.
     */
    private void setStandardSchedules(
            List<StandardScheduleRecord> standardSchedules) {
        for (Iterator iterator = standardSchedules.iterator(); iterator
                .hasNext();) {
            Object object = iterator.next();
            // Entries that are not StandardScheduleRecord instances are skipped.
            if (object instanceof StandardScheduleRecord) {
                StandardScheduleRecord standardSchedule = (StandardScheduleRecord) object;
                Element standardScheduleElement = jdomFactory
                        .element(STANDARD_SCHEDULE_T);
                rootElement.addContent(standardScheduleElement);
                standardScheduleElement.addContent(jdomFactory
                        .element(SECONDS_T).addContent(
                                standardSchedule.getSeconds()));
                standardScheduleElement.addContent(jdomFactory
                        .element(MINUTES_T).addContent(
                                standardSchedule.getMinutes()));
                standardScheduleElement.addContent(jdomFactory.element(HOURS_T)
                        .addContent(standardSchedule.getHours()));
                standardScheduleElement.addContent(jdomFactory
                        .element(DAY_OF_MONTH_T).addContent(
                                standardSchedule.getDayOfMonth()));
                standardScheduleElement.addContent(jdomFactory.element(MONTH_T)
                        .addContent(standardSchedule.getMonth()));
                standardScheduleElement.addContent(jdomFactory
                        .element(DAY_OF_WEEK_T).addContent(
                                standardSchedule.getDayOfWeek()));

                // The same "None" rule as for auto-retry schedules decides whether holidaySchedule
                // is written.
                if (!standardSchedule.getHoliday().contains("None")) {
                    standardScheduleElement.addContent(jdomFactory
                            .element(HOLIDAY_SCHEDULE_T).addContent(
                                    standardSchedule.getHoliday()));
                }
            }
        }
    }

    @Override
    protected String getFileOut() {
        // With filePath "out", saName "SA1" and suName "SU1", this gives
        // "out/SA1_SU1_schedule.xml", and "out/" gives the same result.
        if (filePath.endsWith("/")) {
            return filePath + saName + "_" + suName + "_" + fileNameEnding;
        } else {
            return filePath + "/" + saName + "_" + suName + "_"
                    + fileNameEnding;
        }
    }

}
