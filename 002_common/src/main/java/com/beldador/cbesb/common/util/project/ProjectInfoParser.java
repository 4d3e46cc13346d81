/*
 * Reads one projectinfo.xml with SAX into a ProjectInfoDocument. The project element creates the
 * document's ProjectBean, and each subproject or superproject element adds a bean to it. load
 * makes a fresh parser per file because the document being filled is instance state. Errors are
 * logged and the partly built document is returned, so its project may be null or incomplete.
 */
package com.beldador.cbesb.common.util.project;

import com.beldador.cbesb.common.util.ErrorUtil;

import java.io.File;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectInfoParser extends DefaultHandler {
    // Read work object stack
    private java.util.Stack<Object> loadStack;
    // The document being read
    private ProjectInfoDocument document;

    protected static transient Log logger = LogFactory.getLog(ProjectInfoParser.class);

    public ProjectInfoParser() {
        loadStack = new Stack<Object>();
        document = new ProjectInfoDocument();
    }

    public static ProjectInfoDocument load(File filename) {
        ProjectInfoParser parserInstance = new ProjectInfoParser();
        return parserInstance.parse(filename);
    }

    public void finalize() {
        loadStack.clear();
        loadStack = null;
        document = null;
    }

    public void startDocument() throws SAXException {
        super.startDocument();
    }

    public void endDocument() throws SAXException {
        super.endDocument();
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        super.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        super.endPrefixMapping(prefix);
    }

    /**
     * Elements are matched by localName; all others are ignored. Any failure, such as a
     * sub-project element before the project element, where getProject() is still null, is
     * reported and rethrown as SAXException, which ends parsing.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        try {
            if (localName.equals("project")) {
                startProjectNode(attributes);
            } else if (localName.equals("subproject")||localName.equals("superproject")) {
                startSubProjectNode(attributes);
            }
        } catch (Exception e) {
        	ErrorUtil.printError("Exception in startElement(): ", e);
            throw new SAXException(e);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    private ProjectInfoDocument parse(File filename) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness is what makes SAX fill localName, which startElement matches on.
            factory.setNamespaceAware(true);
            // do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = factory.newSAXParser();
            saxParser.parse(filename, this);
        } catch (Exception e) {
            // Nothing is thrown to the caller, so load always returns a document, even when the
            // file could not be read.
            logger.error("Exception in parse(): " + e.getMessage());
            if (logger.isDebugEnabled()) {
                logger.debug("Exception in parse():", e);
            }
        }
        return document;
    }

    /**
     * Attributes are read with an empty namespace URI, meaning unprefixed. Type is set only when a
     * name exists, so a nameless project element leaves both null. A second project element
     * replaces the first bean.
     */
    private void startProjectNode(Attributes attributes) {
        String projectName = attributes.getValue("", "name");
        String projectType = attributes.getValue("", "type");
        ProjectBean projectBean = new ProjectBean();
        if (projectName != null) {
            projectBean.setName(projectName);
            projectBean.setType(projectType);
        }

        // Insert the ProjectBean into the document object
        document.setProject(projectBean);
        // Push the document onto the loading stack
        loadStack.push(document);
    }

    /**
     * Attaches to the bean made by the preceding project element. A nameless element is stored
     * under a null key with a null type.
     */
    private void startSubProjectNode(Attributes attributes) {
        String projectName = attributes.getValue("", "name");
        String projectType = attributes.getValue("", "type");

        SubProjectBean subProjectBean = new SubProjectBean();

        if (projectName != null) {
        	subProjectBean.setName(projectName);
        	subProjectBean.setType(projectType);
        }

        document.getProject().addNewSubProject(subProjectBean);
        loadStack.push(document);
    }
}
