/*
 * Shared string keys: servlet path names, cookie keys, keys for stored values, operation names,
 * and lists of component names. Most are plain literals, but POLLING_NOTIFICATION_MONITOR_SERVLET
 * is built from another constant.
 */
package com.beldador.cbesb.console.common;

public class Constants {

	public static final String HISTORY_COOKIE_KEY = "ChainBuilderESB_DBC_String";
	public static final String ROWSPERPAGE_COOKIE_KEY = "ChainBuilderESB_RowsPerPage_String";
	public static final String JMX_CLIENT_SERVLET = "jmxClient";
	public static final String POLLING_NOTIFICATION_SERVLET = "pollingNotification";
	/**
	 * Evaluates to "pollingNotificationMonitor" and follows any change to
	 * POLLING_NOTIFICATION_SERVLET.
	 */
	public static final String POLLING_NOTIFICATION_MONITOR_SERVLET = POLLING_NOTIFICATION_SERVLET +"Monitor";
	public static final String MONITOR_VIEW = "monitoringView";
	
	/**
	 * Known component names grouped by kind: binding components here, then service engines and
	 * shared libraries below.
	 */
	public static final String[] BC_COMPONENT = new String[] {
		"File-BC",
		"FTP-BC",
		"JMS-BC",
		"HTTP-BC"
	};	
	
	public static final String[] SE_COMPONENT = new String[] {
		"CBR-SE",
		"Parser-SE",
		"Sequencing-SE",
		"Transformer-SE",
		"Xslt-SE",
		"JDBC-SE",
		"Script-SE"
	};	
	public static final String[] SHARED_LIBRARY = new String[] {
		"CCSL"	
	};	

	public static final String  HISTORY_BACK = "Back";
	public static final String  HISTORY_REFRESH = "Refresh";
	
	
	public static final String  DEFAULT_JMX_PORT = "1099"; 
	public static final String  SECURITY_LOGIN_SERVLET = "login"; 
	public static final String  CONSOLE_USER_SERVLET = "operateConsoleUserTable";
	public static final String  VIEW_LOG_SERVLET = "viewLog"; 
	public static final String  ERROR_DB_SERVLET = "errorDB"; 
	
	/**
	 * Unlike the servlet names above, these keys identify stored values such as the JMX client,
	 * the database connection settings, session timing and the security login.
	 */
	public static final String	JMX_CLIENT = "JMX_CLIENT";
	public static final String	LOG_VIEW_PROPERTIES = "LOG_VIEW_PROPERTIES";
	public static final String	DATABASE_CONNECTION = "DBC";
	public static final String	DATABASE_ROWS_PER_PAGE = "ROWS_PER_PAGE";
	public static final String	SESSION_TIME = "SESSION_TIME";
	public static final String	LAST_CALL_TIMESTAMP = "LAST_CALL_TIMESTAMP";
	public static final String SECURITY_LOGIN_INFO = "SECURITY_LOGIN_INFO";
	public static final String SECURITY_LOGIN_ID = "SECURITY_LOGIN_ID";
	public static final String CONSOLE_SETTING = "consoleSetting"; 

	
	public static final String VERSION_OPERATION = "version";
	public static final String LICENSING_OPERATION = "licensing";
	public static final String SUPPORT_OPERATION = "support";
	public static final String LOG_CONFIG = "logConfig";
	
	
	public static final String MENU_OPERTION = "menuOperation";
	public static final String BRAND_OPERATION_SERVLET = "brandOperation"; 
	public static final String  CHECK_FILE    = "checkFile";
	
}
