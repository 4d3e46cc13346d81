/*
 * Serves console user administration by mapping between ConsoleUserVO rows held by ConsoleUserDB
 * and ConsoleUserInfo objects sent to the client. Each operation makes its database call through
 * the two convert methods and wraps any exception in a ServerSideException with a localized
 * message. Outgoing objects carry no password, and incoming ones are hashed only when they say the
 * password is changing.
 */
package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.i18n.Messages;
import com.beldador.cbesb.common.util.PasswordUtil;
import com.beldador.cbesb.common.util.runtimedb.ConsoleUserDB;
import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleUserVO;
import com.beldador.cbesb.console.common.ConsoleUserInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.rpc.SecurityOperations;

import java.util.List;
import java.util.Vector;

/***
 * 
 * 
 * This is an implementation of the SecurityOperations service
 */
public class SecurityOperationsImpl extends ConsoleRemoteServiceServlet implements SecurityOperations {

	private static final long serialVersionUID = -1094367799218319247L;

	public List getUserList() throws ServerSideException {

		List<ConsoleUserInfo> userInfoList = new Vector<ConsoleUserInfo>();

			try {
			 	
			 	List l = ConsoleUserDB.getUserList();
				
				for (int i = 0; i < l.size(); i++) {
					// Each element is cast to ConsoleUserVO; an element of another type fails the
					// cast and is reported with the list error message.
					userInfoList.add(convert((ConsoleUserVO) l.get(i)));
				}
		   }catch (Exception e) {

			throw new ServerSideException(Messages.get(3389), e);
		}

		return userInfoList;
	}

	

	public boolean add(ConsoleUserInfo user) throws ServerSideException {

				
		try {
			
			ConsoleUserDB.add(convert(user));
			
		} catch (Exception e) {
			throw new ServerSideException(Messages.get(3390), e);
		}

		return true;
	}

	public boolean delete(ConsoleUserInfo user) throws ServerSideException {

		try {
			
				ConsoleUserDB.delete(convert(user));
		} catch (Exception e) {

			throw new ServerSideException(Messages.get(3391), e);
		}

		return true;
	}

	public ConsoleUserInfo getUserByNickname(String nickname) throws ServerSideException {

		try {
			
			// A nickname with no row reaches convert as null, and that failure is wrapped with the
			// nickname appended to the message.
			return convert(ConsoleUserDB.getUserByNickname(nickname));
			
			
		} catch (Exception e) {
			throw new ServerSideException(Messages.get(3392) + nickname, e);
		}
	}

	public boolean update(ConsoleUserInfo user) throws ServerSideException {

		try {
			//hash encryption from userinfo to user database is done in convesion from below
				ConsoleUserVO vo = convert(user);
				// the client holds no hash: an unchanged password stays as stored
				if (!user.isChangingPassword())
					for (Object stored : ConsoleUserDB.getUserList())
						if (((ConsoleUserVO) stored).getUserId() == vo.getUserId())
							vo.setPassword(((ConsoleUserVO) stored).getPassword());
				// With isChangingPassword false, the stored hash of the row with the same id
				// replaces whatever the client sent. For example, editing only the email of user 7
				// keeps user 7's hash; if no row matches, the client's value is written.
				ConsoleUserDB.update(vo);
		} catch (Exception e) {
			throw new ServerSideException(Messages.get(3393) + user.getLogin(), e);
		}

		return true;
	}

	/**
	 * Copies every field except the password, so the stored hash is never sent to the client.
	 */
	static ConsoleUserInfo convert(ConsoleUserVO vo) {
		ConsoleUserInfo userInfo = new ConsoleUserInfo();
		userInfo.setUserId(vo.getUserId());
		userInfo.setName(vo.getName());
		userInfo.setEmail(vo.getEmail());
		userInfo.setLogin(vo.getLogin());
		userInfo.setNotes(vo.getNotes());
		userInfo.setTimeout(vo.getTimeout());
		userInfo.setType(vo.getType());
		userInfo.setLastUpdated(vo.getLastUpdated());
		return userInfo;
	}
	
	static ConsoleUserVO convert(ConsoleUserInfo userInfo) {
		
		// Returns null instead of throwing when any step fails, such as the password hashing.
		ConsoleUserVO vo = null;
		try{
			
		vo = new ConsoleUserVO();
		
		
		vo.setUserId(userInfo.getUserId());
		vo.setName(userInfo.getName());
		if(userInfo.isChangingPassword()){
			vo.setPassword(PasswordUtil.encryptPassword(userInfo.getPassword()));
		}else{
		vo.setPassword(userInfo.getPassword());
		}
		vo.setEmail(userInfo.getEmail());
		vo.setLastUpdated(userInfo.getLastUpdated());
		vo.setLogin(userInfo.getLogin());
		vo.setNotes(userInfo.getNotes());
		vo.setTimeout(userInfo.getTimeout());
		vo.setType(userInfo.getType()); 
		}catch(Exception ex){
			vo=null;
			ex.printStackTrace();
		}
		return vo;
	}

	
}
