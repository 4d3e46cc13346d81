/*
 * Upgrades a connection file from the 1.0 to the 1.1 namespace in place. convert reads the root
 * namespace and leaves 1.1 files, and files in any other namespace, as they are. Only 1.0 files go
 * to convert10To11, which saves a copy under the workspace backup folder, rebuilds the document in
 * the 1.1 namespace, re-encodes the password and overwrites the original. Parse and conversion
 * errors are printed rather than thrown, so callers continue with whatever file is on disk.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.FileUtil;
import com.beldador.cbesb.common.util.PasswordUtil;
import com.beldador.cbesb.common.util.etl.util.PasswordService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ConnectionFileVersionConvertor {
	
	public static void convert(String fileName, String saName){
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			Document doc = builder.build(new File(fileName));

			Element rootElement = doc.getRootElement();
			//check ns version
			if (rootElement.getNamespace().equals(ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE))
				// version is fine, no need convert
				return;
			else if (rootElement.getNamespace().equals(ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE_10))
				// convert 1.0 to 1.1
				convert10To11(fileName, saName);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
	}
	
	private static void convert10To11(String fileName, String saName){
		// For an assembly named Demo, the backup folder is the UI workspace followed by
		// Demo/src/bak/database, and the file keeps its own name there.
		String bakPath = EsbPathHelper.getCbesbUiWorkSpace()
		+ File.separator + saName
		+ File.separator + "src"
		+ File.separator + "bak"
		+ File.separator + "database";
		
		String name = new File(fileName).getName();
		
		try {
			File newFolder = new File(bakPath);
			if(!newFolder.exists())
				newFolder.mkdirs();
			
			// The copy is taken before anything is rewritten, so the 1.0 version survives a
			// failure later in this method.
			FileUtil.copy(fileName, bakPath + File.separator + name);
			
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(new File(fileName));

			Element rootElement = doc.getRootElement();
			Document newDoc = new Document();
			Element newRoot = new Element(rootElement.getName(), ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
			newDoc.addContent(newRoot);
			
			// Only each direct child's name and text are carried over; attributes and nested
			// elements are not copied.
			List children = rootElement.getChildren();
			for (int i=0; i< children.size(); i++){
				Element oldElement = (Element) children.get(i);
				Element element = new Element(oldElement.getName(), ConnectionFileGenerator.JDBC_CONNECTION_NAMESPACE);
				element.setText(oldElement.getText());
				// The password stored in 1.0 form is decoded with PasswordService and re-encoded
				// with PasswordUtil. If decoding fails, the catch below is reached before the
				// FileWriter is opened, leaving the file unchanged.
				if(element.getName().equals("password"))
					element.setText(PasswordUtil.encryptPassword(PasswordService.decrypt(element.getText())));
				newRoot.addContent(element);
			}
			
			XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat().setEncoding("ASCII"));
			File file = new File(fileName);
			FileWriter writer = new FileWriter(file);
			xmlOut.output(newDoc, writer);
			writer.close();	
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
