/*
 * Binds one schema type: a string value that can carry two optional attributes, name and file, and
 * offers typed access to them. The static type handle is resolved once from the schema type system
 * found through this interface's own class loader. Every Factory method hands that same handle to
 * the context type loader, so each instance it makes or parses is bound to that schema type.
 * Attribute accessors come in pairs: the plain form reads or writes a Java String and the
 * x-prefixed form an XmlString, while isSet and unset tell an absent attribute from a present one.
 */
package com.beldador.cbesb.logging.x10;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Because it extends XmlString, the element's own text content is read and written through the
 * inherited string accessors, while name and file are separate attributes on the same element.
 */
public interface ItemType extends XmlString
{
    /**
     * Resolved during interface initialization, so a failure to load the type system or find the
     * handle surfaces on first use of ItemType rather than on each call; Log4JListDocument names
     * the same type system, so both draw on one set of schema types.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ItemType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s03ED7C0760C0E48DABD73B995A46439D").resolveHandle("itemtypeef89type");
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * Gets the "file" attribute
     */
    java.lang.String getFile();
    
    /**
     * Gets (as xml) the "file" attribute
     */
    org.apache.xmlbeans.XmlString xgetFile();
    
    /**
     * True if has "file" attribute
     */
    boolean isSetFile();
    
    /**
     * Sets the "file" attribute
     */
    void setFile(java.lang.String file);
    
    /**
     * Sets (as xml) the "file" attribute
     */
    void xsetFile(org.apache.xmlbeans.XmlString file);
    
    /**
     * Unsets the "file" attribute
     */
    void unsetFile();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance through the context type loader; the overload
         * below differs only in passing the caller's options instead of null.
         */
        public static ItemType newInstance()
        {
          return (ItemType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static ItemType newInstance( XmlOptions options )
        {
          return (ItemType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ItemType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses the whole string as XML and types the result with this schema type; text that
          // does not parse is reported as XmlException.
          return (ItemType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static ItemType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ItemType parse( File file ) throws XmlException, IOException
        {
          // Reads the file from disk, so I/O failures come back as IOException, separate from
          // XmlException for bad content.
          return (ItemType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ItemType parse( File file, XmlOptions options ) throws XmlException, IOException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static ItemType parse( URL u ) throws XmlException, IOException
        {
          // Reads the content the URL points to, so errors while opening or reading it also
          // surface as IOException.
          return (ItemType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static ItemType parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static ItemType parse( InputStream is ) throws XmlException, IOException
        {
          // Byte streams leave encoding detection to the XML parser, whereas the Reader overloads
          // below take characters that are already decoded.
          return (ItemType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static ItemType parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static ItemType parse( Reader r ) throws XmlException, IOException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static ItemType parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static ItemType parse( XMLStreamReader sr ) throws XmlException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static ItemType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static ItemType parse( Node node ) throws XmlException
        {
          // Builds the value from an existing DOM node instead of reparsing text.
          return (ItemType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static ItemType parse( Node node, XmlOptions options ) throws XmlException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static ItemType parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          // Uses the older XmlBeans XMLInputStream interface, whose read errors are declared as
          // its own XMLStreamException.
          return (ItemType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static ItemType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
          return (ItemType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          // Wraps xis so the events it yields are checked against this schema type while being
          // read; no ItemType object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
