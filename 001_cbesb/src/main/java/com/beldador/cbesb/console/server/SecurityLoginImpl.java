package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.i18n.Messages;
import com.beldador.cbesb.common.runtime.CbesbException;
import com.beldador.cbesb.common.util.PasswordUtil;
import com.beldador.cbesb.common.util.runtimedb.ConsoleUserDB;
import com.beldador.cbesb.common.util.runtimedb.PortalSessionsDB;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleUserVO;
import com.beldador.cbesb.common.util.runtimedb.vo.PortalSessionsVO;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.Constants;
import com.beldador.cbesb.console.common.PortalSessionInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.rpc.SecurityLogin;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpSession;

/***
 * 
 *This is an implementation of the SecurityLogin service
 * 
 *
 */
public class SecurityLoginImpl extends ConsoleRemoteServiceServlet implements SecurityLogin {

	private static final long serialVersionUID = -2235591972097576571L;

	public BaseSecurityLoginInfo login(String port, String user,	String password) throws ServerSideException {

		BaseSecurityLoginInfo userInfo = new BaseSecurityLoginInfo();
		ConsoleUserVO dbUser = null;
		
			try{
			// Get the user object from the database
			dbUser = getConsoleUser(user);
			
			} catch (Exception e) {

				throw new ServerSideException(Messages.get(3332), e);
			}

			if (dbUser != null) {
				if (user.equals(dbUser.getLogin())){
				try{
					if (PasswordUtil.encryptPassword(password).equals(dbUser.getPassword())){
				
				if (isValidUserType(dbUser.getType())){
					
					userInfo.setUserId(dbUser.getUserId());
					userInfo.setLogin(dbUser.getLogin());
					userInfo.setName(dbUser.getName());
					userInfo.setType(dbUser.getType());
					userInfo.setTimeout(dbUser.getTimeout());
					HttpSession session = this.getThreadLocalRequest().getSession();

					session.setAttribute(Constants.SECURITY_LOGIN_INFO, userInfo);
					session.setAttribute(Constants.SECURITY_LOGIN_ID, String.valueOf(userInfo.getUserId()));
					session.setAttribute(Constants.LAST_CALL_TIMESTAMP, System.currentTimeMillis());


				}else {
					throw new ServerSideException(Messages.get(3333));
				}
					
				}else {
					throw new ServerSideException(Messages.get(3333));
				}
				}
				catch (CbesbException e) {
					// this is for password encryption method
					
					e.printStackTrace();
				}
			}else {
				throw new ServerSideException(Messages.get(3333));
			}
			} else {
				throw new ServerSideException(Messages.get(3333));
			}

		
		return userInfo;
	}

	private boolean isValidUserType(String type) {
		if (type.equals(BaseSecurityLoginInfo.administrator)
				|| type.equals(BaseSecurityLoginInfo.operator)
				|| type.equals(BaseSecurityLoginInfo.user))
			return true;
		return false;
	}

	/** processCall ends the session once this call is audited. */
	public boolean logout() {
		return true;
	}

	
	
	/**
	 * 
	 * Gets the console user with the given login nickname from the database
	 */
	
	private ConsoleUserVO getConsoleUser(String loginNickname) throws Exception {
		
		return ConsoleUserDB.getUserByNickname(loginNickname);
	}
	
	

	
	/**
	 * 
	 * Logs in with an existing portal session
	 * @param portalSession
	 */
	public BaseSecurityLoginInfo login(String portalSession) throws ServerSideException{
		
		if(portalSession==null || portalSession.equals("")) return null;
		
		
		BaseSecurityLoginInfo userInfo = new BaseSecurityLoginInfo();
		
		PortalSessionsVO portalSessionsVO = null;
		
		try {
			List<PortalSessionsVO> list = PortalSessionsDB.querySessions(portalSession,0L);
			
			if(list==null || list.isEmpty()){
				
				throw new ServerSideException("Cannot find the succesfull login for sessionId:"+portalSession);
			}else{
				portalSessionsVO = list.get(0);
			}
		} catch (SQLException e) {
			throw new ServerSideException("Cannot find the succesfull login for sessionId:"+portalSession,e);
		}
		
		//if no exception by that point, then session exists,
		ConsoleUserVO consoleUser = null;
		
		try {
			List list = ConsoleUserDB.getUserList();
			for (Object obj : list) {
				if(obj instanceof ConsoleUserVO&&((ConsoleUserVO)obj).getUserId()==portalSessionsVO.getUserId()){
					consoleUser = (ConsoleUserVO)obj;
				break;
				}
			}
			
			if(consoleUser==null){
				//the session's user must exist in the user table
				
				throw new ServerSideException("User could not be found in database, This is impossible Situation", 
						new Exception("Imposble situation occured"));
				
			}
		} catch (Exception e) {
			throw new ServerSideException("Cannot extract the user informations for specific Id",e);
		}
		
		userInfo.setUserId(consoleUser.getUserId());
	
		userInfo.setLogin(consoleUser.getLogin());
		
		userInfo.setName(consoleUser.getName());
		userInfo.setType(consoleUser.getType());
		userInfo.setTimeout(consoleUser.getTimeout());
		
		
		HttpSession session = this.getThreadLocalRequest().getSession();

		session.setAttribute(Constants.SECURITY_LOGIN_INFO, userInfo);
		session.setAttribute(Constants.SECURITY_LOGIN_ID, String.valueOf(userInfo.getUserId()));
		session.setAttribute(Constants.LAST_CALL_TIMESTAMP, System.currentTimeMillis());
		userInfo.setSessionId(session.getId());
		
		
		
		
		return userInfo;
	}
	
	/**
	 * Logs in and records the current session in the portal sessions table.
	 * @param user
	 * @param password
	 * @return valid portal session and user info
	 * @throws ServerSideException
	 */
	
	public PortalSessionInfo portalLogin(String user, String password) throws ServerSideException {

		
		PortalSessionInfo portalInfo = new PortalSessionInfo();
		
		// do the login here
		BaseSecurityLoginInfo userInfo = login("", user, password);
		
		
		String sessionIdLiteral = this.getThreadLocalRequest().getSession().getId();
		
		//2nd -query the portal DB if this session is not already recorded
		//if not, record the session and move on
		PortalSessionsVO portalSessionsVO = new PortalSessionsVO(sessionIdLiteral,userInfo.getUserId(),null);
		
		try {
		List<PortalSessionsVO> result = PortalSessionsDB.querySessions(sessionIdLiteral, userInfo.getUserId());
		
		
		if(result.size()<=0){	
			
			//3rd - insert this session by presenting the necessary parameters
			
				PortalSessionsDB.insert(portalSessionsVO);
			
			
		}
		
		
		} catch (SQLException e) {
			throw new ServerSideException("Failed to create instance in portalSession table",e);
		}
		
		//fill portal info return object
		portalInfo.setLogin(userInfo);
		portalInfo.setSessionId(sessionIdLiteral);
		portalInfo.setUserId(userInfo.getUserId());
		
		return portalInfo;
	}

	public boolean portalLogout() {
		
		this.getThreadLocalRequest().getSession().invalidate();

		
		
		
		
		
		return true;
	}
}
