/*
 * Adapts an in-memory DOM tree to the javax.activation DataSource interface so it can travel as a
 * message attachment. Reading is the only supported direction: getInputStream serializes the tree
 * to XML bytes through Dom.identityTransform, while getOutputStream always fails. The content type
 * is fixed at text/xml, and the name is either supplied by the caller or left at its default.
 * getSrc hands back the wrapped DOMSource so callers can get the tree back without reparsing.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import com.beldador.cbesb.common.util.Dom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * A javax.activation.DataSource wrapper for javax.xml.transform.dom.DOMSource.
 * Enables DOMSources (though not all Sources) to be used as JBI message
 * attachments.
 */
public class DOMDataSource implements DataSource {
    
    private DOMSource src;
    /**
     * Default name reported when the single-argument constructor is used.
     */
    private String name = "unused";
    
    public DOMDataSource(DOMSource domSrc) {
        src = domSrc;
    }
    
    public DOMDataSource(DOMSource domSrc, String name)
    {
        src = domSrc;
        this.name = name;
    }
    
    public String getContentType() {
        return "text/xml";
    }
    
    public InputStream getInputStream() throws IOException {
        try {
            // Serialize the DOMSource into memory and expose it as an InputStream.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each call re-serializes the whole tree into a fresh byte buffer, so every returned
            // stream is independent and starts at the first byte.
            Dom.identityTransform(src, new StreamResult(baos));
            return new ByteArrayInputStream(baos.toByteArray());
        } catch (TransformerConfigurationException e) {
            // Both transform failures become IOException because the DataSource contract declares
            // only IOException on getInputStream.
            throw new IOException("Unable to create input stream.");
        } catch (TransformerException e) {
            throw new IOException("Unable to create input stream.");
        }
    }
    
    public String getName() {
        return name;
    }
    
    public OutputStream getOutputStream() throws IOException {
        // Writing is never supported, so the wrapped tree cannot change through this interface.
        throw new IOException("getOutputStream() not supported.");
    }
    
    public DOMSource getSrc() {
        return src;
    }
}
