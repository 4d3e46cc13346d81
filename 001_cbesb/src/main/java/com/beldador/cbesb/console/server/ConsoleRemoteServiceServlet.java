/*
 * Base servlet for console GWT RPC services. processCall decodes each request and, except for
 * polling and login or logout calls, checks for a stored login and an idle timeout, answering with
 * an encoded TimeoutException when either fails. It then invokes the method reflectively on the
 * subclass and, for non-polling calls, writes an audit record when the consoleDict.properties
 * dictionary lists the method. The session attributes SECURITY_LOGIN_INFO, SECURITY_LOGIN_ID and
 * LAST_CALL_TIMESTAMP are the shared state; this class only reads or clears the first two.
 * Subclasses also get helpers for the current user id, name and per-user settings.
 */
package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.i18n.Messages;
import com.beldador.cbesb.common.util.runtimedb.AuditDB;
import com.beldador.cbesb.common.util.runtimedb.ConsoleSettingDB;
import com.beldador.cbesb.common.util.runtimedb.vo.AuditVO;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleSettingVO;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.Constants;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.common.TimeoutException;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ConsoleRemoteServiceServlet extends RemoteServiceServlet {

	protected static Log log = LogFactory.getLog(ConsoleRemoteServiceServlet.class);

	private static final long serialVersionUID = -5837655682595174821L;
	private static final String DICTIONARY_FILE_NAME = "consoleDict.properties";
	/**
	 * Static, so one dictionary is shared by every subclass instance. It is filled by the first
	 * constructor that runs, because loadAuditingDictionary skips loading once the field is set.
	 */
	protected static Properties dictionary;

	/**
	 * Load failures are only logged, so the servlet still starts and simply audits whatever the
	 * dictionary holds.
	 */
	public ConsoleRemoteServiceServlet() {
		super();
		try {
			loadAuditingDictionary();
		} catch (FileNotFoundException e) {
			log.info("Auditiong dictionary file(consoleDict.properties) not in classpath", e);
		} catch (IOException e) {
			log.info("Problem during reading consoleDict.properties", e);

		} catch (Exception e) {
			log.info("Problem during reading consoleDict.properties", e);

		}
	}

	private void loadAuditingDictionary() throws FileNotFoundException,IOException,Exception{
		// A failed load still leaves a non-null, empty or partly filled dictionary, so no later
		// constructor retries the load.
		if (dictionary==null){
			dictionary = new Properties();
			dictionary.load(ConsoleRemoteServiceServlet.class.getClassLoader().getResourceAsStream(DICTIONARY_FILE_NAME));
		}
	}
	
	@Override
	public String processCall(String payload) throws SerializationException {
		RPCRequest rpcRequest = RPC.decodeRequest(payload, this.getClass(),this);
		Method method = rpcRequest.getMethod();
		String result = null;
		HttpSession session = getThreadLocalRequest().getSession();
		// The check is skipped by method name alone, on any service: names starting with polling,
		// and login, logout, portalLogin and portalLogout.
		if (!method.getName().startsWith("polling") && !method.getName().equals("logout") && !method.getName().equals("login") && !method.getName().equals("portalLogout") && !method.getName().equals("portalLogin")) {
			BaseSecurityLoginInfo sli = (BaseSecurityLoginInfo) session.getAttribute(Constants.SECURITY_LOGIN_INFO);
			// The timeout is in seconds. A value of 0 or less turns off the idle check but still
			// requires a stored login.
			if (sli != null && sli.getTimeout() > 0) {
				Long lastCallTimeStamp = (Long) session.getAttribute(Constants.LAST_CALL_TIMESTAMP);
				// Example: with a timeout of 600 and a last call at time T, any call after
				// T+600000 ms fails. Polling calls never move LAST_CALL_TIMESTAMP, so polling
				// alone does not keep a login alive.
				if (lastCallTimeStamp + sli.getTimeout() * 1000 < System.currentTimeMillis()) {
					// timeout
					session.setAttribute(Constants.SECURITY_LOGIN_INFO, null);
					// With both attributes cleared, every later checked call fails at the sli ==
					// null branch until a new login. These rejected calls return early and are
					// never audited.
					session.setAttribute(Constants.SECURITY_LOGIN_ID, null);
					result = RPC.encodeResponseForFailure(null, new TimeoutException());
					return result;
				} else {
					session.setAttribute(Constants.LAST_CALL_TIMESTAMP, System.currentTimeMillis());
				}
			}else if (sli == null) {
				result = RPC.encodeResponseForFailure(null, new TimeoutException());
				return result;
			}
		}
		try {
			// invokeAndEncodeResponse wraps exceptions that are not IsSerializable in
			// ServerSideException. An IncompatibleRemoteServiceException is logged, encoded and
			// returned without an audit record.
			result = invokeAndEncodeResponse(this, rpcRequest.getMethod(), rpcRequest.getParameters(),
					rpcRequest.getSerializationPolicy());
		} catch (IncompatibleRemoteServiceException ex) {
			getServletContext().log(Messages.get(3334), ex);
			result = RPC.encodeResponseForFailure(null, ex);
			return result;
		}
		// Failed calls are audited as well, because result holds either the success payload or the
		// failure payload. This step runs before the logout invalidation, so the audit still sees
		// the session id and the logged-in user.
		if (!method.getName().startsWith("polling")) {
			auditRCPCall(rpcRequest, result);
		}
		if (method.getName().equals("logout")) {
			session.invalidate();
		}
		return result;
	}

	private void auditRCPCall(RPCRequest rpcRequest, String result) {
		// The dictionary key is the declaring class name, an underscore and the method name; for
		// example, save declared in a.b.MenuOperations gives a.b.MenuOperations_save.
		String actioName = rpcRequest.getMethod().getDeclaringClass().getName() + "_"
				+ rpcRequest.getMethod().getName();
		Method method = rpcRequest.getMethod();
		String property = dictionary.getProperty(actioName);
		
		if (property==null)
			return;
		
		// A missing key or the value NOT_PERSISTENT, in any letter case, means no record; any
		// other value becomes the action description.
		if (property.equalsIgnoreCase("NOT_PERSISTENT"))
			return;
		
		AuditVO auditRecord = new AuditVO();
		auditRecord.setActionName(actioName);
		auditRecord.setHttpRequestHeader(headresToString(getThreadLocalRequest()));
		auditRecord.setSessionCreationTime(new Timestamp(getThreadLocalRequest().getSession().getCreationTime()));
		auditRecord.setSessionId(getThreadLocalRequest().getSession().getId());
		auditRecord.setUserReason("No user explanation");
		// The user name is set only while the session still holds a login; otherwise it stays
		// unset.
		if (getThreadLocalRequest().getSession().getAttribute(Constants.SECURITY_LOGIN_INFO) != null) {
			auditRecord.setUserName(((BaseSecurityLoginInfo) getThreadLocalRequest().getSession().getAttribute(
					Constants.SECURITY_LOGIN_INFO)).getLogin());
		}
		auditRecord.setActionDescription(dictionary.getProperty(auditRecord.getActionName()));
		auditRecord.setActionTime(null);
		// For the four login and logout methods the parameters are replaced by the user name, so a
		// password passed to login is not written to the audit record.
		if (method.getName().equals("logout") || method.getName().equals("login")|| method.getName().equals("portalLogout")
				|| method.getName().equals("portalLogin")) {
			auditRecord.setAdditionalData(auditRecord.getUserName());
		} else {
			auditRecord.setAdditionalData(Arrays.toString(rpcRequest.getParameters()));
		}

		// The stored result is capped at 4095 characters; a 5000-character payload keeps only its
		// first 4095.
		if (result.length() > 4095) {
			auditRecord.setResultData(result.substring(0, 4095));
		} else {
			auditRecord.setResultData(result);
		}
		try {
			// An SQLException is only logged, so a failed audit does not change the response
			// already encoded.
			AuditDB.addUserAction(auditRecord);
		} catch (SQLException e) {
			log.info("RPC_Call Auditing failed", e);
		}
	}

	/**
	 * Builds one string with a name=value line for each header between two marker lines. getHeader
	 * returns only the first value of a repeated header.
	 */
	private String headresToString(HttpServletRequest request) {
		Enumeration names = request.getHeaderNames();
		String result = "-------HTTP Headers-------\n";
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			result += name + "=" + request.getHeader(name) + "; \n";
		}
		result += "-------HTTP Headers------\n";
		return result;
	}

	/**
	 * Invokes serviceMethod on target by reflection and encodes either its return value or its
	 * failure as a GWT response string. A null method or a null policy throws NullPointerException
	 * before the call.
	 */
	public static String invokeAndEncodeResponse(Object target, Method serviceMethod, Object[] args,
			SerializationPolicy serializationPolicy) throws SerializationException {
		if (serviceMethod == null) {
			throw new NullPointerException(Messages.get(3335));
		}

		if (serializationPolicy == null) {
			throw new NullPointerException(Messages.get(3336));
		}
		String responsePayload;
		try {
			Object result = serviceMethod.invoke(target, args);

			responsePayload = RPC.encodeResponseForSuccess(serviceMethod, result, serializationPolicy);
		} catch (IllegalAccessException e) {
			// This service method should be public.
			//
			responsePayload = RPC.encodeResponseForFailure(null, e.getCause());
		} catch (IllegalArgumentException e) {
			// This is either an encoding problem or a decoding problem. Either
			// the client call arguments were incompatible with the service
			// method's parameters (in which case "getCause" will tell you
			// which argument was the problem) or the service method was not
			// actually implemented by the subclass.
			//
			responsePayload = RPC.encodeResponseForFailure(null, e.getCause());
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();

			// Serialize the caught exception if it is an IsSerializable,
			// otherwise wrap it in a ServerSideException.
			//
			if (cause instanceof IsSerializable) {
				responsePayload = RPC.encodeResponseForFailure(null, cause);
			} else {
				responsePayload = RPC.encodeResponseForFailure(null, new ServerSideException(cause));
			}
		}

		return responsePayload;
	}

	/**
	 * Throws ServerSideException when the session holds no login id, so subclasses can call it to
	 * require a login.
	 */
	protected String getCurrentUserId() throws ServerSideException {
		HttpSession session = getThreadLocalRequest().getSession();
		String userId = (String) session.getAttribute(Constants.SECURITY_LOGIN_ID);
		if (userId == null) {
			throw new ServerSideException(Messages.get(3337));
		}
		return userId;
	}
	
	protected String getCurrentUserName() throws ServerSideException {
		HttpSession session = getThreadLocalRequest().getSession();
		BaseSecurityLoginInfo info = (BaseSecurityLoginInfo) session.getAttribute(Constants.SECURITY_LOGIN_INFO);
		return info.getLogin();
	}

	/** The user's value of a console setting, else the default one (user 0's); null when neither is set. */
	protected String getSetting(String name) throws Exception {
		// Needs a stored login id, since getCurrentUserId throws without one. The lookup returns a
		// map from setting name to row.
		ConsoleSettingVO row = ConsoleSettingDB.getSettingByUserId(getCurrentUserId()).get(name);
		return row == null ? null : row.getValue();
	}

	/** The user's refresh rate of a screen in milliseconds; one minute when it is not set. */
	protected int getRefreshRate(String name) {
		try {
			// Example: a stored "30" gives 30000 ms. "0", "-5", a non-number, a missing setting or
			// any lookup error give 60000.
			int seconds = Integer.parseInt(getSetting(name));
			return seconds > 0 ? seconds * 1000 : 60000;
		} catch (Exception e) {
			return 60000;
		}
	}
	
}
