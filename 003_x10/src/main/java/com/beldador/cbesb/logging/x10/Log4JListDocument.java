/*
 * Models a whole XML document whose root is a single log4jlist element holding any number of item
 * entries, each an ItemType with name and file attributes. Reading goes from a Factory parse call
 * to getLog4JList and then to getItemArray or indexed access. Building goes from
 * Factory.newInstance to addNewLog4JList, then addNewItem for each entry before setting its
 * attributes. The document type, the inner list type and ItemType all resolve their handles from
 * the same named schema type system, each through its own class loader.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Holds the root element rather than a text value; its content is reached only through the
 * log4jlist accessors below.
 */
public interface Log4JListDocument extends XmlObject
{
    /**
     * Handle for the document as a whole, as opposed to Log4JList.type further down, which
     * describes the root element's own content; parse and newInstance here use this one and so
     * return a full document.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(Log4JListDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s03ED7C0760C0E48DABD73B995A46439D").resolveHandle("log4jlist42d2doctype");
    
    /**
     * Gets the "log4jlist" element
     */
    com.beldador.cbesb.logging.x10.Log4JListDocument.Log4JList getLog4JList();
    
    /**
     * Sets the "log4jlist" element
     */
    void setLog4JList( com.beldador.cbesb.logging.x10.Log4JListDocument.Log4JList log4JList );
    
    /**
     * Appends and returns a new empty "log4jlist" element
     */
    com.beldador.cbesb.logging.x10.Log4JListDocument.Log4JList addNewLog4JList();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root yet; call addNewLog4JList before adding items,
         * because addNewItem is only available on the Log4JList it returns.
         */
        public static Log4JListDocument newInstance()
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static Log4JListDocument newInstance( XmlOptions options )
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static Log4JListDocument parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses a complete document; getLog4JList on the result gives the root's list view,
          // from which the item entries are read.
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static Log4JListDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static Log4JListDocument parse( File file ) throws XmlException, IOException
        {
          // File and URL sources can fail with IOException while being read, separate from
          // XmlException for content that does not parse.
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static Log4JListDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static Log4JListDocument parse( URL u ) throws XmlException, IOException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static Log4JListDocument parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static Log4JListDocument parse( InputStream is ) throws XmlException, IOException
        {
          // InputStream input leaves encoding detection to the parser; the Reader overloads below
          // take characters that are already decoded.
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static Log4JListDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static Log4JListDocument parse( Reader r ) throws XmlException, IOException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static Log4JListDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static Log4JListDocument parse( XMLStreamReader sr ) throws XmlException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static Log4JListDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static Log4JListDocument parse( Node node ) throws XmlException
        {
          // Builds the document from an existing DOM node instead of reparsing text.
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static Log4JListDocument parse( Node node, XmlOptions options ) throws XmlException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static Log4JListDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          // Reads through the older XmlBeans XMLInputStream interface, which declares its own
          // XMLStreamException.
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static Log4JListDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
          return (Log4JListDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          // Returns a wrapper around xis that checks its events against the document type while
          // they are read; no Log4JListDocument object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The log4jlist element.
     *
     * This is a complex type.
     */
    public interface Log4JList extends XmlObject
    {
        /**
         * Handle for the root element's content type. Items are kept in document order, so every
         * int index taken by the accessors below counts from zero and runs to sizeOfItemArray()
         * minus one. insertNewItem moves later entries up by one and removeItem moves them down by
         * one; with three items, insertNewItem(1) turns the old index 1 into index 2 and makes the
         * size 4.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Log4JList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s03ED7C0760C0E48DABD73B995A46439D").resolveHandle("log4jlistd4f6elemtype");
        
        /**
         * Gets array of all "item" elements
         */
        com.beldador.cbesb.logging.x10.ItemType[] getItemArray();
        
        /**
         * Gets ith "item" element
         */
        com.beldador.cbesb.logging.x10.ItemType getItemArray( int i );
        
        /**
         * Returns number of "item" element
         */
        int sizeOfItemArray();
        
        /**
         * Sets array of all "item" element
         */
        void setItemArray( com.beldador.cbesb.logging.x10.ItemType[] item );
        
        /**
         * Sets ith "item" element
         */
        void setItemArray( int i, com.beldador.cbesb.logging.x10.ItemType item );
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "item" element
         */
        com.beldador.cbesb.logging.x10.ItemType insertNewItem( int i );
        
        /**
         * Appends and returns a new empty value (as xml) as the last "item" element
         */
        com.beldador.cbesb.logging.x10.ItemType addNewItem();
        
        /**
         * Removes the ith "item" element
         */
        void removeItem( int i );
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static Log4JList newInstance()
            {
              // Creates a standalone list that belongs to no document. Log4JList's Factory has no
              // parse methods, so list content from XML comes through Log4JListDocument parsing,
              // and a standalone list is placed into a document with setLog4JList.
              return (Log4JList) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            public static Log4JList newInstance( XmlOptions options )
            {
              // Same as the overload above, but applies the given options instead of none.
              return (Log4JList) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
