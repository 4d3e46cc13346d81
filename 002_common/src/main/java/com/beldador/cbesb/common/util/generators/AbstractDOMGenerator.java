/*
 * Base for generators that build an XML document as a JDOM tree and write it to a file. Both
 * constructors store the path and call the subclass's buildDocumentStructure, which creates
 * rootElement. Because this happens inside the constructor, subclass field initializers have not
 * yet run at that point. Callers then fill the tree through subclass setters and call write(),
 * which realigns namespaces from the root, creates missing directories and pretty-prints the
 * document to getFileOut().
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.util.TemplateProcessorIO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.DefaultJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMFactory;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public abstract class AbstractDOMGenerator
{
    protected final transient Log    logger = LogFactory.getLog(getClass());
    
	protected String filePath = "";

	protected Element rootElement;

	protected JDOMFactory jdomFactory = new DefaultJDOMFactory();

	protected abstract String getFileOut();

	protected abstract void buildDocumentStructure();

	public AbstractDOMGenerator()
	{
		filePath = "";
		buildDocumentStructure();
	}
	
	/**
	 * 
	 * @param path
	 */
	protected AbstractDOMGenerator(String path)
	{
		filePath = path;
		buildDocumentStructure();
	}

	/**
	 * Gives every element below root the namespace of namespaceHolder that has
	 * the same prefix, or the namespace of namespaceHolder itself.
	 */
	private void resetUniqueRootNamespace(Element root, Element namespaceHolder)
	{
		List childList = root.getChildren();
		// A prefixed element takes the holder's declaration for that prefix, or else the holder's
		// own namespace; an element in no namespace always takes the holder's namespace. With a
		// root in the WSDL default namespace, a child created in no namespace becomes a WSDL
		// element, while a file-prefixed child picks up the file declaration looked up on the
		// root.
		if (root.getNamespace() != Namespace.NO_NAMESPACE)
		{
			Namespace n = namespaceHolder.getNamespace(root.getNamespace().getPrefix());
			if (n != null)
			{
				root.setNamespace(n);
			}
			else
				root.setNamespace(namespaceHolder.getNamespace());
		}
		else
			root.setNamespace(namespaceHolder.getNamespace());
		for (Iterator i = childList.iterator(); i.hasNext();)
		{
			Object object = i.next();
			if (object instanceof Element)
			{
				Element childTag = (Element) object;
				resetUniqueRootNamespace(childTag, namespaceHolder);
			}
		}
	}

	/**
	 * Write the XML document to the output file.
	 */
	public void write()
	{
		// Runs before output so that elements created in no namespace are written in the root's
		// namespace.
		resetUniqueRootNamespace(rootElement, rootElement);
		Document document = rootElement.getDocument();
		// Reuses the document the root already belongs to; a new Document is needed only when the
		// root has none.
		if (rootElement.getDocument() == null)
			document = new Document(rootElement);
		XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat());

		FileOutputStream fostream = null;
		TemplateProcessorIO io = new TemplateProcessorIO("", "", null);
		String onlyPath = getFileOut();
		if (getFileOut().endsWith(File.separator))
		{
			onlyPath = onlyPath.substring(0, onlyPath.length() - 1);
		}

		// After one trailing separator is removed, cuts the file name, as io.getFileName returns
		// it, from the end to leave only the directory.
		onlyPath = onlyPath.substring(0, onlyPath.length() - io.getFileName(onlyPath).length());

		// Missing directories are created before the stream is opened.
		if (!io.exist(onlyPath))
		{
		    io.createPathToFile(getFileOut());
		}
		
		try
		{
			fostream = new FileOutputStream(getFileOut());
		}
		catch (FileNotFoundException e)
		{
		    logger.error("Exception in opening file: "+e.getMessage());
		    if (logger.isDebugEnabled())
            {
		        logger.debug("Exception in opening file:", e);
            }
		    // If the file cannot be opened, nothing is written and the caller gets no exception,
		    // only the log entry.
		    return;
		}
		try
		{
			xmlOut.output(document, fostream);
		}
		catch (IOException e)
		{
		    logger.error("Exception in writting XML document into file: "+e.getMessage());
		    if (logger.isDebugEnabled())
            {		      
		        logger.debug("Exception in writting XML document into file:", e);
            }
		}
		// Closing is attempted even after a failed output; any error there is only logged.
		try
		{
			fostream.close();
		}
		catch (Exception e)
		{
		    logger.error("Exception in closing stream: "+e.getMessage());
		    if (logger.isDebugEnabled())
            {
		        logger.debug("Exception in closing stream:", e);
            }
		}
	}

}
