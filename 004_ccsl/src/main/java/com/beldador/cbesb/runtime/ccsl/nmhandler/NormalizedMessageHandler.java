/*
 * Wraps a JBI NormalizedMessage and keeps its records in a DataEnvelopeSource, which the message
 * will carry as its content while each record travels as an attachment keyed by content id. The
 * constructor either reuses a DataEnvelopeSource already set as content, or converts other content
 * to DOM. From that DOM it either rebuilds the records from the attachments named inside a
 * DataEnvelope element, or adds the whole content as a single record. generateMessageContent
 * writes the envelope and its records back onto the message, and copy moves the same envelope onto
 * another message. Both msg and dataEnvelope are shared state read and written by every method.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.common.util.ErrorUtil;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.ServiceDescriptionHandler;

import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class provides methods to processes the message content of the JBI messages passing
 * through the ESB.  In order to handle records of various data formats, the content of a
 * JBI NormalizedMessage is always introspected and an internal DataEnvelope structure is used.  
 * This DataEnvelope is implemented as a special Source object (DataEnvelopeSource) whose
 * records are carried as attachments of the message.
 *
 */
public class NormalizedMessageHandler {
	private static final Log log = LogFactory
			.getLog(NormalizedMessageHandler.class);

	/**
	 * Passed on to the envelope, which may use it when handling records; null is allowed.
	 */
	protected ServiceDescriptionHandler svcDescHandler;

	protected NormalizedMessage msg;

	/**
	 * Never null after construction; every record operation delegates to it.
	 */
	protected DataEnvelopeSource dataEnvelope;

	/**
	 * @param msg - The JBI normalized message being processed.
	 */
	public NormalizedMessageHandler(NormalizedMessage msg) {
		// No service description handler is used, so the envelope receives null.
		this(msg, null);
	}

	/**
	 * @param msg - The JBI normalized message being processed.
	 * @param svcDescHandler - Optional reference to a service description handler 
	 */
	public NormalizedMessageHandler(NormalizedMessage msg, ServiceDescriptionHandler svcDescHandler) {
		this.msg = msg;
		this.svcDescHandler = svcDescHandler;
		// If the content of the NormalizedMessage is a DataEnvelopeSource then
		// use it as the dataEnvelope in this NormalizedMessageHandler.  If 
		// the content is not of that type or is null, then create an empty
		// DataEnvelopeSource and, if there is not null content, initialize 
		// it from the content.
		Source content = msg.getContent();
		// Reusing the envelope keeps its records, but its service description handler is replaced
		// by the one given here, even when that is null.
		if (content != null && content instanceof DataEnvelopeSource) {
			dataEnvelope = (DataEnvelopeSource)content;
			dataEnvelope.setSvcDescHandler(svcDescHandler);
		} else {
			// A null content leaves this envelope empty, so getRecordCount returns 0.
			dataEnvelope = new DataEnvelopeSource(svcDescHandler);
			if (content != null) {
				initDataEnvelopeSourceFromContent(content);
			}
		}
	}
	
	/**
	 * Does nothing if the content cannot be converted to DOM, leaving the envelope empty.
	 */
	private void initDataEnvelopeSourceFromContent(Source content) {
		// Transform the provided content source into a DOMSource and get the DOM
		// Document root element associated with it.
		DOMSource domSrc = sourceToDOMSource(content);
		if (domSrc != null) {
			Element root;
			// The identity transform into a fresh DOMResult normally yields a Document, but a bare
			// Element node is also accepted.
			if (domSrc.getNode() instanceof Document) {
				root = ((Document)domSrc.getNode()).getDocumentElement();
			} else {
				root = (Element)domSrc.getNode();
			}
			
			// There are 3 possibilities for the content:
			// 1. A "message" element from the wsdl-11-wrapper namespace whose
			// first "part" child element contains a DataEnvelope element
			// from the DataEnvelope namespace.
			// 2. The element is a "DataEnvelope" element from the DataEnvelope
			// namespace.
			// 3. The root element was recognized in neither of the above cases. This
			// can happen when the message content is just a normal XML record.
	        Element dataEnvelope = null;
	        // The namespace constant is compared with equals on the left so that an element with
	        // no namespace gives false instead of throwing.
	        if (DataEnvelopeSource.JBI_WRAPPER_NS.equals(root.getNamespaceURI()) &&
	            root.getLocalName().equals(DataEnvelopeSource.JBI_MESSAGE)) {
				Element part = getFirstChildElement(root); 
				if (part != null) {
					Element partContent = getFirstChildElement(part);
					if (partContent != null &&
					    DataEnvelopeSource.DATA_ENVELOPE_NS.equals(partContent.getNamespaceURI()) &&
					    partContent.getLocalName().equals(DataEnvelopeSource.DATA_ENVELOPE)) {
						dataEnvelope = partContent;
					}
				}
	        } else if (DataEnvelopeSource.DATA_ENVELOPE_NS.equals(root.getNamespaceURI()) &&
	                   root.getLocalName().equals(DataEnvelopeSource.DATA_ENVELOPE)) {
	            dataEnvelope = root;
	        }
	        
	        // When no envelope element is found, the DOM copy of the content is added as one
	        // record, since reading the content may have used it up.
	        if (dataEnvelope != null) {
	        	processDataEnvelopeContent(dataEnvelope);
	        } else {
	        	// The message contains a plain XML payload that we need to incorporate
	        	// into the DataEnvelope as a single record.
	        	addRecord(domSrc);
	        }
		}
	}

    /**
     * Walks the child elements of the envelope in document order, so records keep the order in
     * which they were listed. A child whose attachment is not present on the message is skipped
     * without error.
     */
    private void processDataEnvelopeContent(Element dataEnvelope) {
        // Each child element holds the content id of an attachment that carries a record.
        Element record = getFirstChildElement(dataEnvelope);
        while (record != null) {
        	String contentId = record.getTextContent();
        	if (contentId != null) {
        		DataHandler dh = msg.getAttachment(contentId);
        		if (dh != null) {
        			DataSource ds = dh.getDataSource();
        			this.dataEnvelope.addRecord(contentId, ds);
        		}
        	}
        	
        	record = getNextSiblingElement(record);
        }
    }

	/**
	 * Returns the same message object it was built with. Each call adds one attachment per record,
	 * using each record's content id as the attachment name.
	 */
	public NormalizedMessage generateMessageContent() throws MessagingException {
		// Adds all the records as attachments to the message and the dataEnvelope
		// as the content.
		msg.setContent(dataEnvelope);
		for (int i = 0; i < dataEnvelope.getRecordCount(); i++) {
			DataSource record = dataEnvelope.getRecordAsDataSource(i);
			String contentId = dataEnvelope.getRecordContentId(i);
			msg.addAttachment(contentId, new DataHandler(record));
		}

		return msg;
	}

	public int getRecordCount() {
		return dataEnvelope.getRecordCount();
	}

	/**
	 * Adds a record to the end of the internal dataEnvelope.
	 * @param src - The record, which may be any type of Source.
	 */
	public void addRecord(Source src) {
		dataEnvelope.addRecord(src);
	}

	/**
	 * Gets the record at a given index.  Unlike the getRecordAsSource method of the internal
	 * dataEnvelope, this method will not throw an exception but will return null if an invalid
	 * index is provided.
	 * @param index
	 * @return A Source record or null if an invalid index is provided.
	 */
	public Source getRecordAtIndex(int index) {
		try {
			return dataEnvelope.getRecordAsSource(index);
		} catch (IndexOutOfBoundsException e) {
			// The error is reported and swallowed, so callers must check for null; for example,
			// index 3 on a two-record envelope gives null.
			ErrorUtil.printError("Invalid record index '" + index + "'.  Valid values are: 0 <= index < " + dataEnvelope.getRecordCount(), e);
			return null; 
		}
	}
	
	/**
	 * Returns null on a transform failure after logging it, which the caller treats as no usable
	 * content.
	 */
	private DOMSource sourceToDOMSource(Source src) {
		DOMResult dr;
		try {
			dr = new DOMResult();
			Dom.identityTransform(src, dr);
			return new DOMSource(dr.getNode());
		} catch (TransformerConfigurationException e) {
			log.error("Caught exception creating DOMSource: ", e);
		} catch (TransformerException e) {
			log.error("Caught exception creating DOMSource: ", e);
		}
		
		return null;
	}
	
	/**
	 * Skips text, comment and other non-element nodes; returns null when the parent has no element
	 * child. The next method applies the same rule to siblings.
	 */
	private static Element getFirstChildElement(Element parent) {
		Node child = parent.getFirstChild();
		while (child != null && ! (child instanceof Element)) {
			child = child.getNextSibling();
		}
		return (Element)child;
	}
	
	private static Element getNextSiblingElement(Element element) {
		Node sibling = element.getNextSibling();
		while (sibling != null && ! (sibling instanceof Element)) {
			sibling = sibling.getNextSibling();
		}
		return (Element)sibling;
	}
	
    /**
     * Clears the target's content and attachments first, so the new handler starts with an empty
     * envelope. That envelope is then replaced by this handler's envelope object, which is shared
     * rather than duplicated. Setting the target service description handler on it therefore also
     * changes it for this handler.
     */
    public NormalizedMessageHandler copy(NormalizedMessage targetMsg,
                                         ServiceDescriptionHandler targetSvcDescHandler) throws MessagingException {
        targetMsg.setContent(null);  // Remove any message content that might already exist.
        Set attachments = targetMsg.getAttachmentNames();
        for (Object attName : attachments) {
            targetMsg.removeAttachment((String)attName);
        }
        
        NormalizedMessageHandler newInstance = new NormalizedMessageHandler(targetMsg, targetSvcDescHandler);

        newInstance.dataEnvelope = dataEnvelope;
        newInstance.dataEnvelope.setSvcDescHandler(targetSvcDescHandler);
        targetMsg.setContent(dataEnvelope);
        // Each record becomes an attachment of the target under its content id, mirroring
        // generateMessageContent.
        for (int i = 0; i < dataEnvelope.getRecordCount(); i++) {
            DataSource record = dataEnvelope.getRecordAsDataSource(i);
            String contentId = dataEnvelope.getRecordContentId(i);
            targetMsg.addAttachment(contentId, new DataHandler(record));
        }

        // Every attachment of the source message is then added to the target as well, by the same
        // name and DataHandler.
        attachments = msg.getAttachmentNames();
        for (Object attName : attachments) {
            targetMsg.addAttachment((String)attName, msg.getAttachment((String)attName));
        }

		return newInstance;
    }
}
