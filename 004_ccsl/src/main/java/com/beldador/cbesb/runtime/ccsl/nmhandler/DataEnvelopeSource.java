/*
 * Collects a list of records as DataSource attachments and produces an XML DataEnvelope whose
 * entries refer to those attachments by content ID. addRecord wraps each Source in a matching
 * DataSource, and getNode builds a new document from the current list on every call. When a
 * ServiceDescriptionHandler reports WSDL 1.1, the envelope is nested inside a JBI
 * jbi:message/jbi:part wrapper typed with the first operation's input message. The record list is
 * the state that the add, get and getNode methods share, and a record's index is its position in
 * that list.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.runtime.ccsl.jbi.messaging.ServiceDescriptionHandler;

import java.util.UUID;
import java.util.Vector;

import javax.activation.DataSource;
import javax.xml.namespace.QName;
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
 * A javax.xml.transform.dom.DOMSource wrapper for JBI messages with DataEnvelope
 * attachments.  If the incoming XML does not include a DataEnvelope, this object
 * can be used to build one.  
 */
public class DataEnvelopeSource extends DOMSource
{
    protected static final String JBI_WRAPPER_NS = "http://java.sun.com/xml/ns/jbi/wsdl-11-wrapper";
    protected static final String JBI_NS_PREFIX = "jbi";
    protected static final String JBI_MESSAGE = "message";
    protected static final String JBI_VERSION = "version";
    protected static final String JBI_TYPE = "type";
    protected static final String JBI_PART = "part";
    
    protected static final String DATA_ENVELOPE_NS = "http://cbesb.beldador.com/dataenvelope/1.0";
    protected static final String DATA_ENVELOPE_NS_PREFIX = "de";
    protected static final String DATA_ENVELOPE = "DataEnvelope";
    protected static final String XML_RECORD = "XMLRecord";
    protected static final String BINARY_RECORD = "BinaryRecord";
    protected static final String STRING_RECORD = "StringRecord";
    
    private final transient Log logger = LogFactory.getLog( getClass() );
    
    /**
     * Insertion order is kept, so index i in the get methods and the i-th envelope entry refer to
     * the same record.
     */
    private Vector<RecordEntry> records = new Vector<RecordEntry>();
    /**
     * Pairs the content ID written into the envelope with the attachment payload it names.
     */
    private class RecordEntry
    {
        public String contentId;
        public DataSource ds;
        
        public RecordEntry(String contentId, DataSource ds)
        {
            this.contentId = contentId;
            this.ds = ds;
        }
        
        public String getContentId() { return contentId; }
        
        public DataSource getDataSource()
        {
            return ds;
        }
    };
    
    private ServiceDescriptionHandler svcDescHandler;
    
    public DataEnvelopeSource()
    {
        svcDescHandler = null;
    }
    
    public DataEnvelopeSource(ServiceDescriptionHandler svcDescHandler)
    {
        this.svcDescHandler = svcDescHandler;
    }
    
    public ServiceDescriptionHandler getSvcDescHandler()
    {
        return svcDescHandler;
    }
    
    public void setSvcDescHandler(ServiceDescriptionHandler svcDescHandler)
    {
        this.svcDescHandler = svcDescHandler;
    }
    
    public int getRecordCount()
    {
        return this.records.size();
    }
    
    public void addRecord(Source src)
    {
        DataSource ds = null;
        // The ID is created before wrapping so the same string becomes both the DataSource name
        // and the envelope entry text.
        String contentId = generateContentId();
        if (src instanceof DOMSource)
        {
            ds = new DOMDataSource((DOMSource)src, contentId);
        }
        else if (src instanceof StringSource)
        {
            ds = new StringDataSource(((StringSource)src).getText(), "text/plain", contentId);
        }
        else if (src instanceof ByteArraySource)
        {
            ds = new ByteArrayDataSource(((ByteArraySource)src).getBytes(),"application/octet-stream", contentId);
        }
        else
        {
            // Any other Source type is converted to DOM. If that conversion fails, the error is
            // logged and a null DOMSource is wrapped.
            ds = new DOMDataSource(sourceToDOMSource(src), contentId);
        }
        
        this.records.add(new RecordEntry(contentId, ds));
    }
    
    /**
     * The caller chooses the ID, and duplicates are not checked. Only DOMDataSource,
     * StringDataSource and ByteArrayDataSource records get an element in getNode.
     */
    public void addRecord(String contentId, DataSource ds)
    {
        this.records.add(new RecordEntry(contentId, ds));
    }
    
    public void removeAllRecords()
    {
        this.records.clear();
    }
    
    public Source getRecordAsSource(int index)
    {
        // An index outside 0 to getRecordCount()-1 makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        DataSource ds = this.records.elementAt(index).getDataSource();
        if (ds instanceof DOMDataSource)
        {
            // Returns the same DOMSource that was stored, not a copy of the tree.
            return ((DOMDataSource)ds).getSrc();
        }
        else
        if (ds instanceof StringDataSource)
        {
            return new StringSource(((StringDataSource)ds).getData());
        }
        else
        if (ds instanceof ByteArrayDataSource)
        {
            return new ByteArraySource(((ByteArrayDataSource)ds).getData());    
        }
        // Any other DataSource type added through addRecord(String, DataSource) gives null here.
        return null;
    }
    
    public DataSource getRecordAsDataSource(int index)
    {
        return this.records.elementAt(index).getDataSource();
    }
    
    public String getRecordContentId(int index)
    {
        return this.records.elementAt(index).getContentId();
    }
    
    @Override
    public Node getNode()
    {
        // A new document is built on every call, so records added later show up the next time
        // getNode is called.
        Document doc = Dom.newDocument();        
        
        Element dataEnvelope;
        // Without a handler, or for non-WSDL-1.1 services, de:DataEnvelope becomes the document
        // root.
        if(svcDescHandler != null && svcDescHandler.isWsdl11()) {   // JBI wrapper
            
            QName msgType = svcDescHandler.getInputMessageQName(svcDescHandler.getFirstOperation());
            Element jbiMessage = doc.createElementNS(JBI_WRAPPER_NS, JBI_MESSAGE); // jbi:message
            doc.appendChild(jbiMessage);
            
            // The xmlns:ns0 declaration must exist for the type value to resolve. For example,
            // input message {urn:a}Req gives type="ns0:Req".
            jbiMessage.setAttribute("xmlns:ns0", msgType.getNamespaceURI());
            jbiMessage.setPrefix(JBI_NS_PREFIX);
            jbiMessage.setAttribute(JBI_VERSION, "1.0");
            jbiMessage.setAttribute(JBI_TYPE, "ns0:" + msgType.getLocalPart());
            
            Element jbiPart = doc.createElementNS(JBI_WRAPPER_NS,JBI_PART);   // jbi:part
            jbiPart.setPrefix(JBI_NS_PREFIX);
            jbiMessage.appendChild(jbiPart);
            
            dataEnvelope = doc.createElementNS(DATA_ENVELOPE_NS, DATA_ENVELOPE); // de:DataEnvelope
            dataEnvelope.setPrefix(DATA_ENVELOPE_NS_PREFIX);
            jbiPart.appendChild(dataEnvelope);
            
        } else { 

            dataEnvelope = doc.createElementNS(DATA_ENVELOPE_NS, DATA_ENVELOPE); // de:DataEnvelope
            dataEnvelope.setPrefix(DATA_ENVELOPE_NS_PREFIX);
            doc.appendChild(dataEnvelope);
        } // end if
        
        // Each entry holds only the content ID text. The payloads stay in the DataSources, and
        // consumers look them up by that ID.
        for (int i=0; i<records.size(); i++)
        {
            DataSource record = records.elementAt(i).getDataSource();
            String contentId  = records.elementAt(i).getContentId();
            
            // if an XMLRecord
            if (record instanceof DOMDataSource)
            {
                Element xmlRecord = doc.createElementNS(DATA_ENVELOPE_NS, XML_RECORD);
                xmlRecord.setPrefix(DATA_ENVELOPE_NS_PREFIX);
                dataEnvelope.appendChild(xmlRecord);
                
                xmlRecord.setTextContent(contentId);
            }
            else if (record instanceof StringDataSource)
            {
                Element stringRecord = doc.createElementNS(DATA_ENVELOPE_NS, STRING_RECORD);
                stringRecord.setPrefix(DATA_ENVELOPE_NS_PREFIX);
                dataEnvelope.appendChild(stringRecord);
                
                stringRecord.setTextContent(contentId);
            }
            else if (record instanceof ByteArrayDataSource)
            {
                Element binaryRecord = doc.createElementNS(DATA_ENVELOPE_NS, BINARY_RECORD);
                binaryRecord.setPrefix(DATA_ENVELOPE_NS_PREFIX);
                dataEnvelope.appendChild(binaryRecord);
                
                binaryRecord.setTextContent(contentId);
            }
        }
        
        return doc;
    }
    
    private DOMSource sourceToDOMSource(Source src)
    {
        try
        {
            DOMResult dr = new DOMResult();
            Dom.identityTransform(src, dr);
            // Wraps the root node of the transform result, so later changes to that tree show up
            // in this record.
            return new DOMSource(dr.getNode());
        }
        catch (TransformerConfigurationException e)
        {
            logger.error("Caught exception creating DOMSource: ", e);
        }
        catch (TransformerException e)
        {
            logger.error("Caught exception creating DOMSource: ", e);
        }
        return null;
    }
    
    private String generateContentId()
    {
        // A random UUID per record keeps content IDs distinct within and across envelopes.
        UUID uuid = UUID.randomUUID();
        return "cid:urn:" + uuid.toString() + "@runtime.example";
    }
}
