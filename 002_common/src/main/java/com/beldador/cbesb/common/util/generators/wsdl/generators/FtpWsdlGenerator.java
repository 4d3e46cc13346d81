/*
 * Builds the configuration element for an FTP endpoint's generated WSDL, on top of the schedulable
 * generator base. setConfigElement creates a custom tag element under the registration tag, fills
 * its attributes from the endpoint settings under propertiesRoot, and adds the endpoint role. It
 * then hands the element to handleMacro, which resolves built-in macros against the service
 * assembly name for the host, user, password and directory keys of both the polling side and the
 * reply side. The finished element is attached to the inherited port before setConnectorElement
 * runs. Consumers use the "input" tag, providers "output".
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
 * Generator to generate FtpWsdl with given properties.
 *
 */
public class FtpWsdlGenerator extends ScheduleableComponentWsdlGenerator {

	/**
	 * Tag names returned for the consumer and provider sides respectively.
	 */
	private static final String INPUT_TAG="input";
	private static final String OUTPUT_TAG="output";
	
	/**
	 * Connection keys for the main FTP server; handleMacro resolves each of them when present.
	 */
	private static final String FTP_HOST="ftpHost";
	private static final String FTP_USER="ftpUser";
	private static final String FTP_PASSWORD="ftpPassword";
	
	/**
	 * Directory keys on the main server that are resolved the same way.
	 */
	private static final String SOURCE_DIR="sourceDir";
	private static final String STAGE_DIR="stageDir";
	private static final String ARCHIVE_DIR="archiveDir";
	private static final String HOLD_DIR="holdDir";
	
	/**
	 * Reply-side counterparts: a reply can go to a different host with its own credentials and
	 * directory. destDir is resolved as well.
	 */
	private static final String REPLY_FTP_HOST="replyFtpHost";
	private static final String REPLY_FTP_USER="replyFtpUser";
	private static final String REPLY_FTP_PASSWORD="replyFtpPassword";
	private static final String REPLY_DIR="replyDir";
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
	public FtpWsdlGenerator(String destinationDirectory, AbstractComponent component, EndPoint endpoint, boolean scheduled) throws WSDLException {
		super(destinationDirectory, component, endpoint, scheduled);
	}

	@Override
	protected void handleRegistry(ConfigExtensionRegistry configReg) {
	    // Registers the tag that setConfigElement later uses for its element, keeping the two in
	    // step.
	    configReg.customTagRegister(getRegistrationTag());
	}

	@Override
	protected CustomTagExtension setConfigElement(String propertiesRoot) {
		    CustomTagExtension ftpServer = new CustomTagExtension(getRegistrationTag());
            
            // All settings under propertiesRoot are copied in as attributes before the macro pass,
            // which reads them back by key.
            ftpServer.addAttributes(endpointSettingsToAttributes(propertiesRoot));

            // The role is taken from the endpoint object and is not passed through macro
            // resolution.
            ftpServer.addAttribute("role",this.endpoint.getRole());
            
			// Rewrites the attributes of this same element in place before it is attached to the
			// port.
			handleMacro(ftpServer);
			
			port.addExtensibilityElement(ftpServer);
			
            // Called only once the config element is on the port.
            setConnectorElement(endpoint);
			
			return ftpServer;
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
	 * Resolves built-in macros in the host, user, password and directory attributes.
	 * 
	 * @param ftpServer
	 */
	public void handleMacro(CustomTagExtension ftpServer){
		
		// Each of the eleven keys follows the same steps. The value is read, skipped if null so
		// that missing settings are never created, and otherwise overwritten with the result of
		// resolveBuiltinMacro called with saName. Credentials go through the same resolution as
		// paths.
		final String ftpHost = ftpServer.getAttributes().getProperty(FTP_HOST);
		if (ftpHost!=null){
			String result = MacroUtil.resolveBuiltinMacro(ftpHost,this.saName);
			ftpServer.getAttributes().setProperty(FTP_HOST,result);
		}
		
		final String ftpUser = ftpServer.getAttributes().getProperty(FTP_USER);
		if (ftpUser!=null){
			String result = MacroUtil.resolveBuiltinMacro(ftpUser,this.saName);
			ftpServer.getAttributes().setProperty(FTP_USER,result);
		}
		
		final String ftpPassword = ftpServer.getAttributes().getProperty(FTP_PASSWORD);
		if (ftpPassword!=null){
			String result = MacroUtil.resolveBuiltinMacro(ftpPassword,this.saName);
			ftpServer.getAttributes().setProperty(FTP_PASSWORD,result);
		}
		
		
		final String sourceDir = ftpServer.getAttributes().getProperty(SOURCE_DIR);
		if (sourceDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(sourceDir,this.saName);
			ftpServer.getAttributes().setProperty(SOURCE_DIR,result);
		}
		
		final String stageDir = ftpServer.getAttributes().getProperty(STAGE_DIR);
		if (stageDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(stageDir,this.saName);
			ftpServer.getAttributes().setProperty(STAGE_DIR,result);
		}
		
		final String archiveDir = ftpServer.getAttributes().getProperty(ARCHIVE_DIR);
		if (archiveDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(archiveDir,this.saName);
			ftpServer.getAttributes().setProperty(ARCHIVE_DIR,result);
		}
		
		final String holdDir = ftpServer.getAttributes().getProperty(HOLD_DIR);
		if (holdDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(holdDir,this.saName);
			ftpServer.getAttributes().setProperty(HOLD_DIR,result);
		}
		
		// Reply-side keys are resolved independently of the main-server ones. A reply host may
		// therefore hold a macro even when ftpHost does not.
		final String replyFtpHost = ftpServer.getAttributes().getProperty(REPLY_FTP_HOST);
		if (replyFtpHost!=null){
			String result = MacroUtil.resolveBuiltinMacro(replyFtpHost,this.saName);
			ftpServer.getAttributes().setProperty(REPLY_FTP_HOST,result);
		}
		
		final String replyFtpUser = ftpServer.getAttributes().getProperty(REPLY_FTP_USER);
		if (replyFtpUser!=null){
			String result = MacroUtil.resolveBuiltinMacro(replyFtpUser,this.saName);
			ftpServer.getAttributes().setProperty(REPLY_FTP_USER,result);
		}
		
		final String replyFtpPassword = ftpServer.getAttributes().getProperty(REPLY_FTP_PASSWORD);
		if (replyFtpPassword!=null){
			String result = MacroUtil.resolveBuiltinMacro(replyFtpPassword,this.saName);
			ftpServer.getAttributes().setProperty(REPLY_FTP_PASSWORD,result);
		}
		
		final String replyDir = ftpServer.getAttributes().getProperty(REPLY_DIR);
		if (replyDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(replyDir,this.saName);
			ftpServer.getAttributes().setProperty(REPLY_DIR,result);
		}

		// Keys not listed in this method keep the raw values copied from the endpoint settings.
		final String destDir = ftpServer.getAttributes().getProperty(DEST_DIR);
		if (destDir!=null){
			String result = MacroUtil.resolveBuiltinMacro(destDir,this.saName);
			ftpServer.getAttributes().setProperty(DEST_DIR,result);
		}
		
	}
}
