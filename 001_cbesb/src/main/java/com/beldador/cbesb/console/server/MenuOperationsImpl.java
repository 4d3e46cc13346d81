/*
 * Builds the console's in-memory menu tree from an XML menu file. The file is either the default
 * on the classpath or a per-segment file under the runtime menus directory. Both public load
 * methods open a stream and pass it to the private load(InputStream). That method parses the
 * stream through fileToJDom, checks the root element and reads its attributes, then has
 * recursiveParse turn nested elements into MenuItemModel nodes. Each node is linked to its parent
 * item and to the owning MenuModel, and parse and I/O failures surface as ServerSideException.
 */
package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.generators.AbstractDOMGenerator;
import com.beldador.cbesb.console.common.ContentType;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.beldador.cbesb.console.common.MenuModel;
import com.beldador.cbesb.console.common.MenuPurpose;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.rpc.MenuOperations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/************************************************************************
 * 
 * MenuOperations Implementation
 * 
 ************************************************************************/
public class MenuOperationsImpl extends ConsoleRemoteServiceServlet implements
		MenuOperations {
	
	protected static final String DEFAULT_MENU_FILE_NAME = "menu.xml";
	
	/**
	 * Suffix joined to a segment name, so segment billing maps to the file billing_menu.xml.
	 */
	protected static final String EXTENTION = "_menu.xml";
	
	/**
	 * Computed once at class initialization; load(String) opens only files whose canonical path
	 * lies below this directory.
	 */
	private static final String MENU_HOME =  EsbPathHelper.getCbesbHomeDir() + "/runtimes/console/menus/";
	
	
	private static final long serialVersionUID = -8105948180711224141L;
	

	private static final String NAME = "name";
	private static final String PURPOSE = "purpose";
	private static final String TYPE = "type";
	private static final String LOCATION = "location";
	private static final String FACTORY_CALL = "factoryCall";
	private static final String IMAGE = "image";
	private static final String SECURITY_LEVEL = "securityLevel";
	
	/**
	 * Get the default MenuModel Data Object from the menu.xml on the classpath
	 * 
	 * @throws ServerSideException
	 * @return MenuModel Object
	 */
	public MenuModel load() throws ServerSideException {
		InputStream is = this.getClass().getClassLoader().getResourceAsStream(DEFAULT_MENU_FILE_NAME);
		if (is == null) {
			throw new ServerSideException("Can not get the default " + DEFAULT_MENU_FILE_NAME + " from the application classpath.");
		}
		return load(is);
	}
	
	private MenuModel load(InputStream is) throws ServerSideException {
		MenuModel model = new MenuModel();
		Element root = fileToJDom(is).getRootElement();
		// The tag comparison ignores case, so menu or MENU also pass; purpose must name a
		// MenuPurpose constant exactly, and a missing attribute makes valueOf throw
		// NullPointerException rather than ServerSideException.
		if (!root.getName().equalsIgnoreCase("Menu")) {
			throw new ServerSideException(
					"File Format Exception: Root tag is not 'Menu'");
		}
		model.setName(root.getAttributeValue(NAME));
		model.setPurpose(MenuPurpose.valueOf(root.getAttributeValue(PURPOSE)));
		model.setChildren(recursiveParse(root, null, model));
		return model;
	}

	@SuppressWarnings("unchecked")
	private List<MenuItemModel> recursiveParse(Element parentElement,
			MenuItemModel parentItem, MenuModel model) {
		// Stays null only for a null element; a leaf element yields an empty list, since JDOM
		// returns an empty child list rather than null.
		List<MenuItemModel> result = null;

		if (parentElement == null)
			return result;
		List children = parentElement.getChildren();
		if (children == null)
			return result;

		result = new ArrayList<MenuItemModel>();
		for (Object o : children) {
			// Every child element becomes an item whatever its tag name; absent attributes become
			// null, except type, where ContentType.valueOf throws.
			Element node = (Element) o;
			MenuItemModel item = new MenuItemModel();
			item.setName(node.getAttributeValue(NAME));
			item.setContent(ContentType.valueOf(node.getAttributeValue(TYPE)));
			item.setLocation(node.getAttributeValue(LOCATION));
			item.setParent(parentItem);
			item.setModel(model);
			item.setFactoryCall(node.getAttributeValue(FACTORY_CALL));
			item.setImage(node.getAttributeValue(IMAGE));
			item.setSecurityLevel(node.getAttributeValue(SECURITY_LEVEL));
			// Each item's subtree is built before the item joins the list, and the children's
			// parent links point at this item.
			item.setChildren(recursiveParse(node, item, model));
			result.add(item);
		}
		return result;
	}

	public void save(MenuModel model) {
		
		
	}

	private Document fileToJDom(InputStream is) throws ServerSideException {
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities while reading menu files
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = null;
		// Malformed XML gets its own message, while read errors are wrapped as they are.
		try {
			document = builder.build(is);
		} catch (JDOMException e) {
			throw new ServerSideException(
					"Menu config file is not well-formed.", e);
		} catch (IOException e) {
			throw new ServerSideException(e);
		}
		return document;
	}
	/**
	 * Get the MenuModel Data Object from the menu file of the given segment
	 * 
	 * @throws ServerSideException
	 * @param segmentName
	 *            A string represents corresponding segment name
	 * @return MenuModel Object
	 */
	public MenuModel load(String segmentName) throws ServerSideException {

		String menuFile = segmentName + EXTENTION;
		InputStream is;
		try {
			// Canonicalizing both paths resolves dot segments and links before the prefix test, so
			// a name like ../x lands outside menuDir and is refused; the added separator also
			// stops a sibling directory such as menus2 from matching.
			File menuDir = new File(MENU_HOME).getCanonicalFile();
			File target = new File(menuDir, menuFile).getCanonicalFile();
			if (!target.getPath().startsWith(menuDir.getPath() + File.separator)) {
				throw new FileNotFoundException(MENU_HOME + menuFile);
			}
			is = new FileInputStream(target);
		} catch (IOException e) {
			// Every IOException, including a refused path, becomes a ServerSideException without a
			// cause; this method does not itself load the default file.
			throw new ServerSideException("Can not get the " + MENU_HOME + menuFile
					+ ".\n" + "The default " + DEFAULT_MENU_FILE_NAME
					+ " from the application classpath will be loaded.");
		}
		return load(is);
	}

	
	public class MenuGenerator extends AbstractDOMGenerator{
		

		@Override
		protected void buildDocumentStructure() {
			
			
		}

		
		protected  String getFileOut() {
			
			return null;
		}
		
		
	}
	
	
	public static void main(String[] args){
		
		
		
		
	}
}
