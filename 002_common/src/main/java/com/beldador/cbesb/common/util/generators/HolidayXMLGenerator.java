/*
 * Writes a holiday schedule file whose holidaySchedule root is in the scheduler namespace. Two
 * setters append one holiday element per map entry, each holding a date and a description. One
 * setter takes Date keys and formats them with dateFormat, and the other takes date strings that
 * are already formatted. The file name comes from the constructor and is joined to filePath.
 */
package com.beldador.cbesb.common.util.generators;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class is used to generate the holiday schedule xml file
 */
public class HolidayXMLGenerator extends AbstractDOMGenerator {

    private static final String HOLIDAY_SCHEDULE_T = "holidaySchedule";
    private static final String HOLIDAY_T = "holiday";
    private static final String DATE_T = "date";
    private static final String DESCRIPTION_T = "description";

    private static final String HOLIDAY_SCHEDULE_NS = "http://cbesb.beldador.com/scheduler/1.0";

    private String fileName = "";
    private String dateFormat = "yyyy-MM-dd";

    public HolidayXMLGenerator(String path, String fileName) {
        super(path);
        this.fileName = fileName;
    }

    @Override
    protected void buildDocumentStructure() {
        rootElement = jdomFactory.element(HOLIDAY_SCHEDULE_T);
        rootElement.setNamespace(Namespace.getNamespace(HOLIDAY_SCHEDULE_NS));
    }

    /**
     * The pattern is read when this method runs, so setDateFormat must be called first to take
     * effect; the default pattern gives a four-digit year, a two-digit month and a two-digit day
     * joined by hyphens. HashMap iteration order is unspecified, so holiday elements do not follow
     * insertion order.
     */
    public void setHolidayListDateString(HashMap<Date, String> hList) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Iterator iter = hList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Date, String> element = (Map.Entry<Date, String>) iter
                    .next();
            Element dateElement = jdomFactory.element(DATE_T);
            dateElement.addContent(sdf.format(element.getKey()));

            Element descriptionElement = jdomFactory.element(DESCRIPTION_T,
                    rootElement.getNamespace());
            descriptionElement.addContent(element.getValue());

            Element holidayElement = jdomFactory.element(HOLIDAY_T,
                    rootElement.getNamespace());
            holidayElement.addContent(dateElement);
            holidayElement.addContent(descriptionElement);
            rootElement.addContent(holidayElement);
        }

    }
    
    /**
     * Keys are written verbatim as the date text, with no parsing or format check.
     */
    public void setHolidayListStringString(HashMap<String, String> hList) {
        Iterator iter = hList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> element = (Map.Entry<String, String>) iter
                    .next();
            Element dateElement = jdomFactory.element(DATE_T);
            dateElement.addContent(element.getKey());

            Element descriptionElement = jdomFactory.element(DESCRIPTION_T,
                    rootElement.getNamespace());
            descriptionElement.addContent(element.getValue());

            Element holidayElement = jdomFactory.element(HOLIDAY_T,
                    rootElement.getNamespace());
            holidayElement.addContent(dateElement);
            holidayElement.addContent(descriptionElement);
            rootElement.addContent(holidayElement);
        }

    }    

    /**
     * This only affects later calls to setHolidayListDateString, where an invalid pattern makes
     * the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public void setDateFormat(String df) {
        dateFormat = df;
    }

    @Override
    protected String getFileOut() {
        // Adds a separator only when filePath lacks a trailing slash.
        if (filePath.endsWith("/")) {
            return filePath + fileName;
        } else {
            return filePath + "/" + fileName;
        }
    }
}
