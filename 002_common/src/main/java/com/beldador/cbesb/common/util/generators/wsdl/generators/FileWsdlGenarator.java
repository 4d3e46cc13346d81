/*
 * Builds the configuration element that a file endpoint's generated WSDL carries, on top of the
 * schedulable generator base. setConfigElement creates a custom tag element under the registration
 * tag, copies the endpoint settings found under propertiesRoot into its attributes, adds the
 * endpoint role, then passes the element to handleMacro. handleMacro rewrites the directory and
 * file-pattern attributes through MacroUtil.resolveBuiltinMacro, using the service assembly name.
 * The element is then attached to the inherited port and setConnectorElement runs for the
 * endpoint. Consumers map to the "input" tag and providers to "output".
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.CustomTagExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

/**
 * 
 * Generator to generate FileWsdl with given properties.
 *
 */
public class FileWsdlGenarator extends ScheduleableComponentWsdlGenerator {

	/**
	 * Tag names returned for the consumer and provider sides respectively.
	 */
	private static final String INPUT_TAG="input";
	private static final String OUTPUT_TAG="output";
	
	/**
	 * Attribute keys that handleMacro resolves. Any other attribute on the element keeps its value
	 * exactly as copied from the endpoint settings.
	 */
	private static final String SOURCE_DIR="sourceDir";
	private static final String STAGE_DIR="stageDir";
	private static final String ARCHIVE_DIR="archiveDir";
	private static final String HOLD_DIR="holdDir";
	private static final String ARCHIVE_FILE_PATTERN="archiveFilePattern";
	private static final String REPLY_DIR="replyDir";
	private static final String REPLY_FILE_PATTERN="replyFilePattern";
	private static final String DEST_DIR="destDir";
	
	
	/**
	 * Constructor to build the destination WSDL.
	 *
	 * @param destinationDirectory
	 * @param component
	 * @param endpoint
	 * @param scheduled
	 * @throws WSDLException
	 */
	public FileWsdlGenarator(String destinationDirectory, AbstractComponent component, EndPoint endpoint, boolean scheduled) throws WSDLException {
		super(destinationDirectory, component, endpoint, scheduled);
	}

	@Override
	protected void handleRegistry(ConfigExtensionRegistry configReg) {
	    // Registers the same tag that setConfigElement uses for its element, so the registry and
	    // the element agree on one name.
	    configReg.customTagRegister(getRegistrationTag());
	}

	@Override
	protected CustomTagExtension setConfigElement(String propertiesRoot) {
			CustomTagExtension fileServer = new CustomTagExtension(getRegistrationTag());
	
            // Every endpoint setting under propertiesRoot becomes an attribute first, so the macro
            // pass below finds the directory and pattern values already in place.
            fileServer.addAttributes(endpointSettingsToAttributes(propertiesRoot));
			
            // The role comes from the endpoint object, not from the settings. It is not among the
            // keys resolved for macros.
            fileServer.addAttribute("role", endpoint.getRole());
            
			// Changes the element's attribute properties in place; nothing is returned, and the
			// same element object is then attached to the port.
			handleMacro(fileServer);
			
			port.addExtensibilityElement(fileServer);
			
            // Runs only after the config element has been added to the port.
            setConnectorElement(endpoint);
			
			return fileServer;
	}

	@Override
	protected String getConsumerTag() {
		return INPUT_TAG;
	}

	@Override
	protected String getProviderTag() {
		return OUTPUT_TAG;
	}

	/**
	 * Resolves built-in macros in the directory and pattern attributes.
	 * 
	 * @param fileServer
	 */
	public void handleMacro(CustomTagExtension fileServer){
		
		
		// Each key follows the same pattern. It is read, and only if present is it replaced by the
		// resolved string, with saName as the context. A setting absent from the endpoint
		// therefore stays absent and is never created as an empty attribute.
		final String sourceDir = fileServer.getAttributes().getProperty(SOURCE_DIR);
		if (sourceDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(sourceDir,this.saName);
			fileServer.getAttributes().setProperty(SOURCE_DIR,result);
		}
		
		final String stageDir = fileServer.getAttributes().getProperty(STAGE_DIR);
		if (stageDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(stageDir,this.saName);
			fileServer.getAttributes().setProperty(STAGE_DIR,result);
		}
		
		final String archiveDir = fileServer.getAttributes().getProperty(ARCHIVE_DIR);
		if (archiveDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(archiveDir,this.saName);
			fileServer.getAttributes().setProperty(ARCHIVE_DIR,result);
		}
		
		final String holdDir = fileServer.getAttributes().getProperty(HOLD_DIR);
		if (holdDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(holdDir,this.saName);
			fileServer.getAttributes().setProperty(HOLD_DIR,result);
		}
		
		final String archiveFilePattern = fileServer.getAttributes().getProperty(ARCHIVE_FILE_PATTERN);
		if (archiveFilePattern!=null){
			String result = MacroUtil.resolveBuiltinMacro(archiveFilePattern,this.saName);
			fileServer.getAttributes().setProperty(ARCHIVE_FILE_PATTERN,result);
		}
		
		final String replyDir = fileServer.getAttributes().getProperty(REPLY_DIR);
		if (replyDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(replyDir,this.saName);
			fileServer.getAttributes().setProperty(REPLY_DIR,result);
		}
		
		final String replyFilePattern = fileServer.getAttributes().getProperty(REPLY_FILE_PATTERN);
		if (replyFilePattern!=null){
			String result = MacroUtil.resolveBuiltinMacro(replyFilePattern,this.saName);
			fileServer.getAttributes().setProperty(REPLY_FILE_PATTERN,result);
		}

		// destDir is resolved last; the order has no effect, because each key is read and written
		// independently.
		final String destDir = fileServer.getAttributes().getProperty(DEST_DIR);
		if (destDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(destDir,this.saName);
			fileServer.getAttributes().setProperty(DEST_DIR,result);
		}
		
		
	}
}
