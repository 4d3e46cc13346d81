/*
 * Holds no logic, only public string constants: role and mode words, component type names,
 * connection type names, and the dotted keys that name each component's settings. Most keys follow
 * a component.role.setting shape. The file, ftp and custom blocks build theirs by joining prefix
 * fields with suffixes, so FILE+CONSUMER+".sourceDir" gives "file.consumer.sourceDir". Some
 * constants are fragments that start or end with a separator and only form a full key once joined.
 * Every value is a compile-time constant that Java copies into each class reading it, so after a
 * value changes those classes must be recompiled or they keep the old string.
 */
package com.beldador.cbesb.common.sa.service;

/**
 * Has only static fields and no instance state or methods, so no instance is needed to read any
 * value.
 */
public class PropertiesKey {
	/**
	 * ROLE_BOTH is a third value beside the two single roles, so code that branches on role has
	 * three strings to handle. The words "consumer" and "provider" come back later as the segments
	 * CONSUMER and PROVIDER, but those carry a leading dot and never equal these values.
	 */
	public static final String ROLE_CONSUMER = "consumer";
	public static final String ROLE_PROVIDER = "provider";
	public static final String ROLE_BOTH = "both";

	// file work mode
	public static final String FILEMODE_READ = "read";
	/**
	 * Mode words are plain lowercase strings with no prefix, so they are values to compare
	 * against, not keys to look up.
	 */
	public static final String FILEMODE_WRITE =  "write";
	
	// http work mode
	public static final String HTTPMODE_CLIENT = "client";
	/**
	 * HTTPMODE_CLIENT and TCPIP_CLIENT hold the same string "client", and both server constants
	 * hold "server", so a value read back cannot show by itself which of the two sets it came
	 * from.
	 */
	public static final String HTTPMODE_SERVER = "server";
	
	//work mode for tcpip
	public static final String TCPIP_CLIENT = "client";
	public static final String TCPIP_SERVER = "server";
	
	// component type
	public static final String COMPONENTTYPE_HTTP = "http";
	public static final String COMPONENTTYPE_FILE = "file";
	public static final String COMPONENTTYPE_FTP = "ftp";
	public static final String COMPONENTTYPE_JMS = "jms";
	public static final String COMPONENTTYPE_TCPIP = "tcpip";
	public static final String COMPONENTTYPE_EMAIL = "email";
	public static final String COMPONENTTYPE_TRANSFORMER = "transformer";
	public static final String COMPONENTTYPE_PARSER = "parser";
	public static final String COMPONENTTYPE_XSLT = "xslt";
	public static final String COMPONENTTYPE_SEQUENCER = "sequencer";
	public static final String COMPONENTTYPE_CBR = "cbr";
	public static final String COMPONENTTYPE_SCRIPT = "script";
	public static final String COMPONENTTYPE_JDBC = "jdbc";
	public static final String COMPONENTTYPE_BOOTSTRAP = "bootstrap";
	public static final String COMPONENTTYPE_CUSTOM = "custom";
	
    /**
     * This value is the short "sched", not the full word in the field name, so a literal typed
     * from the name would not match it.
     */
    public static final String COMPONENTTYPE_SCHEDULER = "sched";
    
	/**
	 * Unlike the lowercase values above, these are mixed case, and String.equals is
	 * case-sensitive, so "onewaymessageexchange" would not match.
	 */
	public static final String CONNECTIONTYPE_ONEWAYMESSAGEEXCHANGE = "OneWayMessageExchange";
	public static final String CONNECTIONTYPE_EXTERNALCONNECTION = "ExternalConnection";
	public static final String CONNECTIONTYPE_MESSAGEEXCHANGE = "MessageExchange";
    
	/**
	 * Bare keys with no component or role prefix, so they carry the same spelling whatever the
	 * component type.
	 */
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	
	/**
	 * Also unprefixed, in camelCase; case must match exactly when compared.
	 */
	public static final String INTERFACENAME= "interfaceName";
	public static final String SERVICENAME= "serviceName";
	
	/**
	 * These are complete keys, unlike the CCSL and SSL fragments below, even though they share
	 * those feature names. USESSL uses "Ssl" while the email keys further down use "SSL".
	 */
	public static final String USECCSL = "useCcsl";
	public static final String USESSL = "useSsl";
	public static final String USEREPLYUSESSL = "useReplyUseSsl"; 
	
	/**
	 * CCSL has no trailing dot and each suffix starts with one, so exactly one separator results:
	 * CCSL+CCSL_ADDRECORD is "ccsl.addRecord". A join that adds another dot gives
	 * "ccsl..addRecord".
	 */
	public static final String CCSL = "ccsl";
	public static final String CCSL_ADDRECORD = ".addRecord";
	public static final String CCSL_STRIPRECORD = ".stripRecord";
	public static final String CCSL_SAVEERRORS = ".saveErrors";
	public static final String CCSL_USESENDMESSAGE = ".useSendMessage";
	public static final String CCSL_USEUPOC = ".useUpoc";
	
	/**
	 * The flag and value suffixes differ only in the "use" part: CCSL+CCSL_USEREQUEST is
	 * "ccsl.useRequest" and CCSL+CCSL_REQUEST is "ccsl.request".
	 */
	public static final String CCSL_USEREQUEST = ".useRequest";
	public static final String CCSL_USEREPLY = ".useReply";
	public static final String CCSL_REQUEST	 =".request";
	public static final String CCSL_REPLY = ".reply";
	/**
	 * Has a dot at both ends, so a name must be added after it: CCSL+CCSL_PARAM+"x" gives
	 * "ccsl.param.x". A name that itself starts with a dot would leave two dots in a row.
	 */
	public static final String CCSL_PARAM = ".param.";
	
	/**
	 * These suffixes are all lowercase after the dot ("upoctype"), while CCSL_USEUPOC is camelCase
	 * (".useUpoc"), so each must be matched with its own exact case.
	 */
	public static final String CCSL_UPOC_TYPE = ".upoctype";
	public static final String CCSL_UPOC_CLASS = ".upocclass";
	public static final String CCSL_UPOC_METHOD = ".upocmethod";
	
	/**
	 * SSL_PROVIDER and SSL_CONSUMER equal PROVIDER and CONSUMER in value. SSL_REPLY differs in
	 * shape: it has no leading dot and ends in an underscore, so SSL_REPLY+SSLPROTOCOL gives
	 * "reply_sslProtocol".
	 */
	public static final String SSL = "ssl";
	public static final String SSL_PROVIDER = ".provider";
	public static final String SSL_CONSUMER = ".consumer";
	public static final String SSL_REPLY = "reply_";
	
	/**
	 * These setting names have no leading dot, unlike the CCSL suffixes. Joined directly onto
	 * SSL+SSL_CONSUMER they would give "ssl.consumerkeyStoreFile", so wherever they are combined
	 * the separator has to come from the joining code.
	 */
	public static final String SSLPROTOCOL = "sslProtocol";
	public static final String ALLOWANONYMOUS = "allowAnonymous";
	public static final String USEPRIVARTEKEY = "usePrivateKey";
	public static final String KEYSTOREFILE = "keyStoreFile";
	public static final String KEYSTOREPASSWORD = "keyStorePassword";
	public static final String AUTHENTICATEPEER = "authenticatePeer";
	public static final String USEDEFAULTTRUSRSTORE = "useDefaultTrustStore";
	public static final String TRUSTSTOREFILE = "trustStoreFile";
	public static final String TRUSTSTOREFILE_PASSWORD = "trustStorePassword";
	
	// File Component
	public static final String FILE = "file";
	/**
	 * Role segments shared by the file and ftp blocks. Since FILE, FTP and these are all
	 * constants, every key concatenated from them is also a compile-time constant, resolved once
	 * rather than at each use.
	 */
	public static final String CONSUMER = ".consumer";
	public static final String PROVIDER = ".provider";
	/**
	 * These suffixes follow the same leading-dot convention as CONSUMER, but no field in this
	 * class joins them into a full key.
	 */
	public static final String SCHEDULE = ".schedule";
	public static final String SCHEDULER_SERVICE = ".schedulerService";
	public static final String SCHEDULER_ENDPOINT = ".schedulerEndpoint";
	/**
	 * The READ fields all use CONSUMER and the WRITE fields use PROVIDER, so "read" in a field
	 * name corresponds to the ".consumer" segment of its value. For example, this field is
	 * "file.consumer.defaultMep".
	 */
	public static final String FILE_WSDL_READ_DEFAULTMEP = FILE+CONSUMER+".defaultMep";
	public static final String FILE_WSDL_READ_SOURCEDIR = FILE+CONSUMER+".sourceDir";
	public static final String FILE_WSDL_READ_STAGEDIRECTORY = FILE+CONSUMER+".stageDir";
	public static final String FILE_WSDL_READ_FILEPATTERN = FILE+CONSUMER+".filePattern";
	public static final String FILE_WSDL_READ_SCANINTERVAL = FILE+CONSUMER+".scanInterval";
	public static final String FILE_WSDL_READ_SCHEDULER = FILE+CONSUMER+".scheduler";
	public static final String FILE_WSDL_READ_READSTYLE = FILE+CONSUMER+".readStyle";
	public static final String FILE_WSDL_READ_RECORDYYPE = FILE+CONSUMER+".recordType";
	public static final String FILE_WSDL_READ_RECORDPERMESSAGE = FILE+CONSUMER+".recordsPerMessage";
	public static final String FILE_WSDL_READ_CHARSET = FILE+CONSUMER+".charset";
	public static final String FILE_WSDL_READ_COMPLETION_ACTION = FILE+CONSUMER+".fileCompleteAction";
	public static final String FILE_WSDL_READ_COMPLETION_ARCHIVEDIRECTORY = FILE+CONSUMER+".archiveDir";
	public static final String FILE_WSDL_READ_COMPLETION_ARCHIVEFILEPATTERN = FILE+CONSUMER+".archiveFilePattern";
	/**
	 * Each enable key is paired with a detail key under the same prefix: hold with holdDir and
	 * twoPass with twoPassInterval, giving "file.consumer.hold" and "file.consumer.holdDir".
	 */
	public static final String FILE_WSDL_READ_HOLD_ENABLED = FILE+CONSUMER+".hold";
	public static final String FILE_WSDL_READ_HOLD_HOLDDIRECTORY = FILE+CONSUMER+".holdDir";
	public static final String FILE_WSDL_READ_TWOPASS_MODEENABLED = FILE+CONSUMER+".twoPass";
	public static final String FILE_WSDL_READ_TWOPASS_MODEINTERVAL = FILE+CONSUMER+".twoPassInterval";
	/**
	 * Reply settings sit under the consumer segment, with "reply" only inside the last part, so
	 * this field is "file.consumer.replyDir". No separate reply segment exists.
	 */
	public static final String FILE_WSDL_READ_REPLY_DIR = FILE+CONSUMER+".replyDir";
	public static final String FILE_WSDL_READ_REPLY_CHARSET = FILE+CONSUMER+".replyCharset";
	public static final String FILE_WSDL_READ_REPLY_WRITESTYLE = FILE+CONSUMER+".replyWriteStyle";
	public static final String FILE_WSDL_READ_REPLY_FILEPATTERN = FILE+CONSUMER+".replyFilePattern";
	public static final String FILE_WSDL_READ_MATCHMODE = FILE+CONSUMER+".matchMode";
	/**
	 * The value has no "reply" in it: "file.consumer.writeOption". It shares its last part with
	 * FILE_WSDL_WRITE_WRITE_OPTION, so only the role segment keeps the two keys apart.
	 */
	public static final String FILE_WSDL_READ_REPLY_WRITE_OPTION = FILE+CONSUMER+".writeOption";
	
	/**
	 * The write side gets six keys under "file.provider", and some repeat read-side last parts
	 * such as ".filePattern" and ".charset". Role is the only difference, so
	 * FILE+PROVIDER+".charset" and FILE+CONSUMER+".charset" are distinct keys.
	 */
	public static final String FILE_WSDL_WRITE_DEFAULTMEP = FILE+PROVIDER+".defaultMep";
	public static final String FILE_WSDL_WRITE_DESTINATIONDIRECTORY = FILE+PROVIDER+".destDir";
	public static final String FILE_WSDL_WRITE_FILEPATTERN = FILE+PROVIDER+".filePattern";
	public static final String FILE_WSDL_WRITE_WRITESTYLE = FILE+PROVIDER+".writeStyle";
	public static final String FILE_WSDL_WRITE_CHARSET = FILE+PROVIDER+".charset";
	public static final String FILE_WSDL_WRITE_WRITE_OPTION = FILE+PROVIDER+".writeOption";
	
	
	// FTP Component
	public static final String FTP = "ftp";
	/**
	 * The FTP consumer keys reuse the file consumer suffixes and add connection keys, so
	 * FTP_WSDL_READ_SOURCEDIR ("ftp.consumer.sourceDir") differs from its file twin only in the
	 * first segment.
	 */
	public static final String FTP_WSDL_READ_DEFAULTMEP = FTP+CONSUMER+".defaultMep";
	public static final String FTP_WSDL_READ_FTPHOST = FTP+CONSUMER+".ftpHost";
	public static final String FTP_WSDL_READ_FTPUSER = FTP+CONSUMER+".ftpUser";
	public static final String FTP_WSDL_READ_FTPPASSWORD = FTP+CONSUMER+".ftpPassword";
	public static final String FTP_WSDL_READ_FTPCONNECTMODE = FTP+CONSUMER+".ftpConnectMode";
	public static final String FTP_WSDL_READ_FTPTRANSFERMODE = FTP+CONSUMER+".ftpTransferMode";
	public static final String FTP_WSDL_READ_SOURCEDIR = FTP+CONSUMER+".sourceDir";
	public static final String FTP_WSDL_READ_STAGEDIRECTORY = FTP+CONSUMER+".stageDir";
	public static final String FTP_WSDL_READ_TRANSFERDIR = FTP+CONSUMER+".transferDir";
	public static final String FTP_WSDL_READ_FILEPATTERN = FTP+CONSUMER+".filePattern";
	public static final String FTP_WSDL_READ_SCANINTERVAL = FTP+CONSUMER+".scanInterval";
	public static final String FTP_WSDL_READ_READSTYLE = FTP+CONSUMER+".readStyle";
	public static final String FTP_WSDL_READ_RECORDYYPE = FTP+CONSUMER+".recordType";
	public static final String FTP_WSDL_READ_RECORDPERMESSAGE = FTP+CONSUMER+".recordsPerMessage";
	public static final String FTP_WSDL_READ_CHARSET = FTP+CONSUMER+".charset";
	public static final String FTP_WSDL_READ_COMPLETION_ACTION = FTP+CONSUMER+".fileCompleteAction";
	public static final String FTP_WSDL_READ_COMPLETION_ARCHIVEDIRECTORY = FTP+CONSUMER+".archiveDir";
	public static final String FTP_WSDL_READ_COMPLETION_ARCHIVEFILEPATTERN = FTP+CONSUMER+".archiveFilePattern";
	public static final String FTP_WSDL_READ_HOLD_ENABLED = FTP+CONSUMER+".hold";
	public static final String FTP_WSDL_READ_HOLD_HOLDDIRECTORY = FTP+CONSUMER+".holdDir";
	public static final String FTP_WSDL_READ_TWOPASS_MODEENABLED = FTP+CONSUMER+".twoPass";
	public static final String FTP_WSDL_READ_TWOPASS_MODEINTERVAL = FTP+CONSUMER+".twoPassInterval";
	/**
	 * The reply path has its own host, user, password and mode keys, separate from the consumer's,
	 * so replies can use a second connection configured apart from the inbound one.
	 */
	public static final String FTP_WSDL_READ_REPLY_FTPHOST = FTP+CONSUMER+".replyFtpHost";
	public static final String FTP_WSDL_READ_REPLY_FTPUSER = FTP+CONSUMER+".replyFtpUser";
	public static final String FTP_WSDL_READ_REPLY_FTPPASSWORD = FTP+CONSUMER+".replyFtpPassword";
	public static final String FTP_WSDL_READ_REPLY_FTPCONNECTMODE = FTP+CONSUMER+".replyFtpConnectMode";
	public static final String FTP_WSDL_READ_REPLY_FTPTRANSFERMODE = FTP+CONSUMER+".replyFtpTransferMode";
	public static final String FTP_WSDL_READ_REPLY_DIR = FTP+CONSUMER+".replyDir";
	public static final String FTP_WSDL_READ_REPLY_CHARSET = FTP+CONSUMER+".replyCharset";
	public static final String FTP_WSDL_READ_REPLY_WRITESTYLE = FTP+CONSUMER+".replyWriteStyle";
	public static final String FTP_WSDL_READ_REPLY_FILEPATTERN = FTP+CONSUMER+".replyFilePattern";
	/**
	 * The ".cmdFile" suffix appears under both roles and gives "ftp.consumer.cmdFile" and
	 * "ftp.provider.cmdFile", two independent keys.
	 */
	public static final String FTP_WSDL_READ_CMDFILE = FTP+CONSUMER+".cmdFile";
	public static final String FTP_WSDL_READ_MATCHMODE = FTP+CONSUMER+".matchMode";
	public static final String FTP_WSDL_READ_REPLY_WRITE_OPTION = FTP+CONSUMER+".writeOption";
	
	/**
	 * The FTP provider block has fileCompleteAction, archive and transferDir keys that the file
	 * provider block does not define.
	 */
	public static final String FTP_WSDL_WRITE_DEFAULTMEP = FTP+PROVIDER+".defaultMep";
	public static final String FTP_WSDL_WRITE_FTPHOST = FTP+PROVIDER+".ftpHost";
	public static final String FTP_WSDL_WRITE_FTPUSER = FTP+PROVIDER+".ftpUser";
	public static final String FTP_WSDL_WRITE_FTPPASSWORD = FTP+PROVIDER+".ftpPassword";
	public static final String FTP_WSDL_WRITE_FTPCONNECTMODE = FTP+PROVIDER+".ftpConnectMode";
	public static final String FTP_WSDL_WRITE_FTPTRANSFERMODE = FTP+PROVIDER+".ftpTransferMode";
	public static final String FTP_WSDL_WRITE_DESTINATIONDIRECTORY = FTP+PROVIDER+".destDir";
	public static final String FTP_WSDL_WRITE_FILEPATTERN = FTP+PROVIDER+".filePattern";
	public static final String FTP_WSDL_WRITE_WRITESTYLE = FTP+PROVIDER+".writeStyle";
	public static final String FTP_WSDL_WRITE_CHARSET = FTP+PROVIDER+".charset";
	public static final String FTP_WSDL_WRITE_FILECOMPLETEACTION = FTP+PROVIDER+".fileCompleteAction";
	public static final String FTP_WSDL_WRITE_ARCHIVEDIR = FTP+PROVIDER+".archiveDir";
	public static final String FTP_WSDL_WRITE_ARCHIVEFILEPATTERN = FTP+PROVIDER+".archiveFilePattern";
	public static final String FTP_WSDL_WRITE_TRANSFERDIR = FTP+PROVIDER+".transferDir";
	public static final String FTP_WSDL_WRITE_CMDFILE = FTP+PROVIDER+".cmdFile";
	public static final String FTP_WSDL_WRITE_SCRIPTMODE = FTP+PROVIDER+".scriptMode";
	/**
	 * This key and scriptMode appear only under the provider role; no consumer key shares these
	 * last parts.
	 */
	public static final String FTP_WSDL_WRITE_RETURN_FAULT_ON_ERROR = FTP+PROVIDER+".returnFaultOnError";
	public static final String FTP_WSDL_WRITE_WRITE_OPTION = FTP+PROVIDER+".writeOption";
	
	// HTTP Component
	public static final String HTTP_DEFAULTMEP = "http.defaultMep";
	
	/**
	 * From here the keys are written as whole literals instead of concatenations, so renaming a
	 * segment means editing each string. The first two have no role segment, and the Soap keys use
	 * a capital S that must be matched exactly.
	 */
	public static final String HTTP_LOCATIONURL = "http.locationUrl";
	public static final String HTTP_SOAP_ENABLE = "http.Soap.soapEnable";
	public static final String HTTP_SOAP_VERSION = "http.Soap.version";
	public static final String HTTP_SOAP_WSDLRESOURCE = "http.Soap.wsdlResource";
	public static final String HTTP_SOAP_DEFAULTMEP = "http.Soap.defaultMep";

	/**
	 * SERVER fields resolve under "http.consumer", so the mode word in the field name matches the
	 * consumer role segment in the value.
	 */
	public static final String HTTP_WSDL_SERVER_MARSHALLER = "http.consumer.marshaller";
	public static final String HTTP_WSDL_SERVER_TIMEOUT = "http.consumer.timeout";
	public static final String HTTP_WSDL_SERVER_ATTACHMENTMODE = "http.consumer.attachmentMode";
	
	/**
	 * CLIENT fields resolve under "http.provider". Proxy, auth and default-target settings exist
	 * only on this side.
	 */
	public static final String HTTP_WSDL_CLIENT_PROXY_HOST = "http.provider.proxyHost";
	public static final String HTTP_WSDL_CLIENT_PROXY_PORT = "http.provider.proxyPort";
	public static final String HTTP_WSDL_CLIENT_PROXY_USER = "http.provider.proxyUser";
	public static final String HTTP_WSDL_CLIENT_PROXY_PASSWORD = "http.provider.proxyPassword";
	public static final String HTTP_WSDL_CLIENT_ATTACHMENTMODE = "http.provider.attachmentMode";
	/**
	 * The "DEFAULT" in these field names has no part in the values, which end in ".operation",
	 * ".port" and ".service".
	 */
	public static final String HTTP_WSDL_CLIENT_DEFAULT_OPERATION = "http.provider.operation";
	public static final String HTTP_WSDL_CLIENT_DEFAULT_PORT = "http.provider.port";
	public static final String HTTP_WSDL_CLIENT_DEFAULT_SERVICE = "http.provider.service";
	public static final String HTTP_WSDL_CLIENT_TIMEOUT = "http.provider.timeout";
	/**
	 * The basic-authentication fields use the short last parts ".authMode", ".authUser" and
	 * ".authPassword".
	 */
	public static final String HTTP_WSDL_CLIENT_BASICAUTHENTICATION_MODE = "http.provider.authMode";
	public static final String HTTP_WSDL_CLIENT_BASICAUTHENTICATION_USER = "http.provider.authUser";
	public static final String HTTP_WSDL_CLIENT_BASICAUTHENTICATION_PASSWORD = "http.provider.authPassword";
	
	// JMS Component
	public static final String JMS_WSDL_CONSUMER_NAME = "jms.consumer.name";
	/**
	 * Most consumer keys have a provider twin with the same last part. The transaction, retry, DLQ
	 * and reliable-delivery ones are an exception, as are queue settings, which both roles have.
	 */
	public static final String JMS_WSDL_CONSUMER_DEFAULTMEP = "jms.consumer.defaultMep";
	public static final String JMS_WSDL_CONSUMER_JNDIINITIALCONTEXTFACTORY = "jms.consumer.jndiInitialContextFactory";
	public static final String JMS_WSDL_CONSUMER_JNDIPROVIDERURL = "jms.consumer.jndiProviderUrl";
	public static final String JMS_WSDL_CONSUMER_DESTINATIONSTYLE = "jms.consumer.destinationStyle";
	public static final String JMS_WSDL_CONSUMER_TARGETDESTINATIONNAME = "jms.consumer.targetDestinationName";
	public static final String JMS_WSDL_CONSUMER_READSTYLE = "jms.consumer.readStyle";
	public static final String JMS_WSDL_CONSUMER_RECORDTYPE = "jms.consumer.recordType";
	public static final String JMS_WSDL_CONSUMER_RECORDSPERMESSAGE = "jms.consumer.recordsPerMessage";
	public static final String JMS_WSDL_CONSUMER_CHARSET = "jms.consumer.charset";
	public static final String JMS_WSDL_CONSUMER_REPLYDESTINATIONNAME = "jms.consumer.replyDestinationName";
	public static final String JMS_WSDL_CONSUMER_WRITESYLE = "jms.consumer.writeStyle";
	public static final String JMS_WSDL_CONSUMER_JNDICONNECTIONFACTORYNAME = "jms.consumer.jndiConnectionFactoryName";
	public static final String JMS_WSDL_CONSUMER_RELIABLEDELIVERYMODE = "jms.consumer.reliableDeliveryMode";
	public static final String JMS_WSDL_CONSUMER_TRANSACTIOIN = "jms.consumer.transaction";
	/**
	 * A retry switch with its count and interval, all three under "jms.consumer".
	 */
	public static final String JMS_WSDL_CONSUMER_RETRY = "jms.consumer.retry";
	public static final String JMS_WSDL_CONSUMER_RETRY_COUNT = "jms.consumer.retryCount";
	public static final String JMS_WSDL_CONSUMER_RETRY_INTERVAL = "jms.consumer.retryInterval";
	public static final String JMS_WSDL_CONSUMER_DLQ = "jms.consumer.DLQ";
	public static final String JMS_WSDL_CONSUMER_ENABLE_QUERY = "jms.consumer.enableQuery";
	public static final String JMS_WSDL_CONSUMER_QUERY_EXPRESSION = "jms.consumer.queryExpression";

	public static final String JMS_WSDL_PROVIDER_NAME = "jms.provider.name";
	public static final String JMS_WSDL_PROVIDER_DEFAULTMEP = "jms.provider.defaultMep";
	public static final String JMS_WSDL_PROVIDER_JNDIINITIALCONTEXTFACTORY = "jms.provider.jndiInitialContextFactory";
	public static final String JMS_WSDL_PROVIDER_JNDIPROVIDERURL = "jms.provider.jndiProviderUrl";
	public static final String JMS_WSDL_PROVIDER_DESTINATIONSTYLE = "jms.provider.destinationStyle";
	public static final String JMS_WSDL_PROVIDER_TARGETDESTINATIONNAME = "jms.provider.targetDestinationName";
	public static final String JMS_WSDL_PROVIDER_CONFIG_READSTYLE = "jms.provider.readStyle";
	public static final String JMS_WSDL_PROVIDE_RECORDTYPE = "jms.provider.recordType";
	public static final String JMS_WSDL_PROVIDER_RECORDSPERMESSAGE = "jms.provider.recordsPerMessage";
	public static final String JMS_WSDL_PROVIDER_CHARSET = "jms.provider.charset";
	public static final String JMS_WSDL_PROVIDER_REPLYDESTINATIONNAME = "jms.provider.replyDestinationName";
	public static final String JMS_WSDL_PROVIDER_WRITESYLE = "jms.provider.writeStyle";
	public static final String JMS_WSDL_PROVIDER_JNDICONNECTIONFACTORYNAME = "jms.provider.jndiConnectionFactoryName";
	public static final String JMS_WSDL_PROVIDER_ENABLE_QUERY = "jms.provider.enableQuery";
	public static final String JMS_WSDL_PROVIDER_QUERY_EXPRESSION = "jms.provider.queryExpression";
	/**
	 * saveMetadata is the only JMS key found under the provider role and not the consumer one.
	 */
	public static final String JMS_WSDL_PROVIDER_SAVE_METADATA = "jms.provider.saveMetadata";
	public static final String JMS_WSDL_PROVIDER_RELIABLEDELIVERYMODE = "jms.provider.reliableDeliveryMode";

	// Transformer Component
	public static final String TRANSFORMER_WSDL_TRNFILE = "transformer.provider.trnFile";
	/**
	 * All transformer keys sit under "transformer.provider", and none exist for a consumer role.
	 */
	public static final String TRANSFORMER_USE_SOURCE_VALIDATION = "transformer.provider.useSourceValidation";
	public static final String TRANSFORMER_USE_TARGET_VALIDATION = "transformer.provider.useTargetValidation";

	// Parser Component
	public static final String PARSER_WSDL_PARSERTYPE = "parser.provider.parserType";
	/**
	 * Parser and XSLT both end in ".msgDef", so the first segment alone tells
	 * "parser.provider.msgDef" from "xslt.provider.msgDef".
	 */
	public static final String PARSER_WSDL_MESSAGEDEFINITION = "parser.provider.msgDef";

	// XSLT Component
	public static final String XSLT_WSDL_XSLTSTYLESHEET = "xslt.provider.xslLocation";
	public static final String XSLT_WSDL_MESSAGEDEFINITION = "xslt.provider.msgDef";
	
	// Sequencer Component
	public static final String SEQUENCER_WSDL_PROVIDER_DEFAULTMEP = "sequencer.provider.defaultMep";
	/**
	 * The three detail keys each begin with this key's value plus a dot
	 * ("sequencer.provider.Service.maxOrder"), but they are separate literals, so a rename has to
	 * update all four together. Service uses a capital S.
	 */
	public static final String SEQUENCER_WSDL_SERVICE = "sequencer.provider.Service";
	public static final String SEQUENCER_WSDL_SERVICE_MAXORDER = "sequencer.provider.Service.maxOrder";
	public static final String SEQUENCER_WSDL_SERVICE_OPERATION = "sequencer.provider.Service.operation";
	public static final String SEQUENCER_WSDL_SERVICE_TIMEOUT = "sequencer.provider.Service.timeout";

	// CBR Component
	public static final String CBR_WSDL_DEFAULTMEP = "cbr.provider.defaultMep";
	/**
	 * CBR keys use three second segments: "provider" for the MEP, "trxId" for the type, and "wsdl"
	 * for the rest.
	 */
	public static final String CBR_WSDL_TRXID_TYPE = "cbr.trxId.type";
	/**
	 * Fixed-position settings come as an offset and length pair, and delimited ones as a delimiter
	 * and index pair.
	 */
	public static final String CBR_WSDL_FIXED_OFFSET = "cbr.wsdl.fixed.offset";
	public static final String CBR_WSDL_FIXED_LENGTH = "cbr.wsdl.fixed.length";

	public static final String CBR_WSDL_CSV_DELIMITER = "cbr.wsdl.csv.delimiter";
	public static final String CBR_WSDL_CSV_INDEX = "cbr.wsdl.csv.index";

	public static final String CBR_WSDL_SCRIPT_SCRIPTENGINE = "cbr.wsdl.script.scriptEngine";
	public static final String CBR_WSDL_SCRIPT_SCRIPTCLASS = "cbr.wsdl.script.scriptClass";

	
	public static final String CBR_WSDL_XPATH_EXPRESSION = "cbr.wsdl.xpath.expression";
	/**
	 * Ends with a dot, like CCSL_PARAM, so a name must be appended: "cbr.wsdl.xpath.namespace."
	 * plus "p" gives "cbr.wsdl.xpath.namespace.p". Despite the field prefix, the value starts with
	 * "cbr." like the others.
	 */
	public static final String CCBR_WSDL_XPATH_NAMESPACE = "cbr.wsdl.xpath.namespace.";
	
	/**
	 * The routing keys end in "routingRule" and "routingNumber".
	 */
	public static final String CBR_WSDL_ROUTINGRULE = "cbr.wsdl.routingRule";
	public static final String CBR_WSDL_ROUTNUMBER = "cbr.wsdl.routingNumber";
	
	public static final String CBR_WSDL_METADATA_METADATA = "cbr.wsdl.metadata.metadata";

	// script Component
	public static final String SCRIPT = "script";
	/**
	 * The trigger key is all lowercase ("triggertime"), unlike the camelCase used elsewhere, so it
	 * must be matched exactly as written.
	 */
	public static final String SCRIPT_WSDL_CONSUMER_DEFAULTMEP = "script.consumer.defaultMep";
	public static final String SCRIPT_WSDL_CONSUMER_TRIGGERTIME = "script.consumer.triggertime" ;
	public static final String SCRIPT_WSDL_CONSUMER_TYPE = "script.consumer.type" ;
	public static final String SCRIPT_WSDL_CONSUMER_CLASS = "script.consumer.class" ;

	public static final String SCRIPT_WSDL_PROVIDER_DEFAULTMEP = "script.provider.defaultMep";
	public static final String SCRIPT_WSDL_PROVIDER_TRIGGERTIME = "script.provider.triggertime" ;
	public static final String SCRIPT_WSDL_PROVIDER_TYPE = "script.provider.type" ;
	public static final String SCRIPT_WSDL_PROVIDER_CLASS = "script.provider.class" ;

	/**
	 * Has no leading dot, unlike CCSL_PARAM, so SCRIPT+SCRIPT_PARAM gives "scriptparam." and a
	 * separator has to be supplied between them.
	 */
	public static final String SCRIPT_PARAM = "param.";

	// JDBC component
	public static final String JDBC_WSDL_DRIVER = "jdbc.wsdl.driver";
	/**
	 * JDBC keys all use "jdbc.wsdl." with no role segment, so one set of settings serves whatever
	 * role applies.
	 */
	public static final String JDBC_WSDL_URL = "jdbc.wsdl.url";
	public static final String JDBC_WSDL_USER = "jdbc.wsdl.user";
	public static final String JDBC_WSDL_PASSWORD = "jdbc.wsdl.password";
	public static final String JDBC_WSDL_REQHANDLER = "jdbc.wsdl.requestHandler";
	public static final String JDBC_WSDL_AUTOCOMMIT = "jdbc.wsdl.autoCommit";
	public static final String JDBC_WSDL_CONNECTIONRETRIES = "jdbc.wsdl.connectionRetries";
	public static final String JDBC_WSDL_CONNECTIONINTERVAL = "jdbc.wsdl.connectionInterval";
	public static final String JDBC_WSDL_EXE_HANDLER = "jdbc.wsdl.execHandler";
	public static final String JDBC_WSDL_TRAN_TIMEOUT = "jdbc.wsdl.transactionTimeout";
	public static final String JDBC_WSDL_PAGE_DEF_SIZE = "jdbc.wsdl.defaultPageSize";

	// TCPIP
	public static final String TCPIP_WSDL_ROLE = "tcpip.wsdl.role";
	/**
	 * The role and protocol keys sit under "tcpip.wsdl". This field's value ends in
	 * ".connectionMode".
	 */
	public static final String TCPIP_WSDL_PROTOCOHANDLAR = "tcpip.wsdl.protocolHandler";
	public static final String TCPIP_WSDL_CONECTIONMODEL = "tcpip.wsdl.connectionMode";
	/**
	 * Host and port keys use "client" and "server" as the second segment, the same words as
	 * TCPIP_CLIENT and TCPIP_SERVER, not consumer or provider.
	 */
	public static final String TCPIP_WSDL_CLIENT_HOST = "tcpip.client.host";
	public static final String TCPIP_WSDL_CLIENT_PORT = "tcpip.client.port";
	public static final String TCPIP_WSDL_CLIENT_LOCALBINDHOST ="tcpip.client.localBindHost";
	public static final String TCPIP_WSDL_SERVER_LISTENPORT ="tcpip.server.listenPort";
	public static final String TCPIP_WSDL_SERVER_MAXCLIENTS ="tcpip.server.maxClients";
	public static final String TCPIP_WSDL_SERVER_LOCALBINDHOST ="tcpip.server.localBindHost";
	/**
	 * Charset and record type return to the consumer and provider segments, so TCP/IP keys span
	 * four second segments: wsdl, client or server, consumer and provider.
	 */
	public static final String TCPIP_WSDL_CONSUMER_DEFAULTMEP = "tcpip.consumer.defaultMep";
	public static final String TCPIP_WSDL_CONSUMER_RECORDTYPE = "tcpip.consumer.recordType";
	public static final String TCPIP_WSDL_CONSUMER_CHARSET = "tcpip.consumer.charset";
	public static final String TCPIP_WSDL_PROVIDER_CHARSET = "tcpip.provider.charset";
	public static final String TCPIP_WSDL_PROVIDER_RECORDTYPE = "tcpip.provider.recordType";

	// EMAIL
	public static final String EMAIL = "email";
	/**
	 * The email consumer keys cover both an interval and a schedule key for polling, plus the
	 * mailbox protocol and folder.
	 */
	public static final String EMAIL_CONSUMER_DEFAULTMEP = "email.consumer.defaultMep";
	public static final String EMAIL_CONSUMER_RECORDTYPE = "email.consumer.recordType";
	public static final String EMAIL_CONSUMER_CHARSET = "email.consumer.charset";
	public static final String EMAIL_CONSUMER_HOST = "email.consumer.host";
	public static final String EMAIL_CONSUMER_PORT = "email.consumer.port";
	public static final String EMAIL_CONSUMER_USER = "email.consumer.user";
	public static final String EMAIL_CONSUMER_PASSWORD ="email.consumer.password";
	public static final String EMAIL_CONSUMER_ATTACHMENTDIR ="email.consumer.attachmentDir";
	public static final String EMAIL_CONSUMER_POLLINGINTERVAL ="email.consumer.pollingInterval";
	public static final String EMAIL_CONSUMER_POLLINGSCHEDULE ="email.consumer.pollingSchedule";
	/**
	 * Written "useSSL" here, while USESSL above is "useSsl". Exact-case matching treats these as
	 * different keys.
	 */
	public static final String EMAIL_CONSUMER_USESSL ="email.consumer.useSSL";
	public static final String EMAIL_CONSUMER_PROTOCOL = "email.consumer.protocol";
	public static final String EMAIL_CONSUMER_INBOX_FOLDER = "email.consumer.inboxFolder";
	/**
	 * Reply keys carry their own host, port, user, password and SSL flag, separate from the
	 * inbound settings above.
	 */
	public static final String EMAIL_CONSUMER_REPLYCHARSET = "email.consumer.replyCharset";
	public static final String EMAIL_CONSUMER_REPLYHOST = "email.consumer.replyHost";
	public static final String EMAIL_CONSUMER_REPLYPORT = "email.consumer.replyPort";
	public static final String EMAIL_CONSUMER_REPLYUSER = "email.consumer.replyUser";
	public static final String EMAIL_CONSUMER_REPLYPASSWORD = "email.consumer.replyPassword";
	public static final String EMAIL_CONSUMER_REPLYUSESSL = "email.consumer.replyUseSSL";
	
	/**
	 * The provider side adds message header keys (from, to, cc, bcc, subject) that the consumer
	 * side lacks.
	 */
	public static final String EMAIL_PROVIDER_DEFAULTMEP = "email.provider.defaultMep";
	public static final String EMAIL_PROVIDER_CHARSET = "email.provider.charset";
	public static final String EMAIL_PROVIDER_HOST = "email.provider.host";
	public static final String EMAIL_PROVIDER_PORT = "email.provider.port";
	public static final String EMAIL_PROVIDER_USER = "email.provider.user";
	public static final String EMAIL_PROVIDER_PASSWORD = "email.provider.password";
	public static final String EMAIL_PROVIDER_FROM = "email.provider.from";
	public static final String EMAIL_PROVIDER_TO = "email.provider.to";
	public static final String EMAIL_PROVIDER_CC = "email.provider.cc";
	public static final String EMAIL_PROVIDER_BCC = "email.provider.bcc";
	public static final String EMAIL_PROVIDER_SUBJECT = "email.provider.subject";
	public static final String EMAIL_PROVIDER_USESSL = "email.provider.useSSL";
	
	//Custom Component
	public static final String CUSTOM_COMPONENT = "custom";
	/**
	 * Built by concatenation, but only this key includes ".consumer"
	 * ("custom.consumer.useScheduler"). The next two resolve to "custom.defaultMep" and
	 * "custom.triggerInterval", with no role segment.
	 */
	public static final String CUSTOM_CONSUMER_USE_SCHEDULER = CUSTOM_COMPONENT+".consumer.useScheduler";
	public static final String CUSTOM_CONSUMER_DEFAULTMEP = CUSTOM_COMPONENT+".defaultMep";
	public static final String CUSTOM_CONSUMER_TRIGGER_INTERVAL = CUSTOM_COMPONENT+".triggerInterval";
	
}
