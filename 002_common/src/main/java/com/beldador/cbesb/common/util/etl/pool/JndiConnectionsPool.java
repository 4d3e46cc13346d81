/*
 * Starts an RMI registry on a local port and uses it as a JNDI naming service where
 * ConnectionPoolDataSource objects are bound, renamed, unbound and looked up by name. getInstance
 * creates the shared object lazily, and its constructor exports the registry on the static port.
 * createContext reads that same port again to build a fresh InitialContext for every operation.
 * Naming calls therefore only reach a registry if one is listening on that port, which getInstance
 * provides.
 */
package com.beldador.cbesb.common.util.etl.pool;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.ConnectionPoolDataSource;

public class JndiConnectionsPool {

	private static JndiConnectionsPool instance = null;
	/**
	 * Starts at the standard RMI registry port 1099; getInstance(int) replaces it for all later
	 * contexts.
	 */
	private static int port = Registry.REGISTRY_PORT;

	private JndiConnectionsPool() throws RemoteException, IOException{
		LocateRegistry.createRegistry(port);
		System.out.println("RMI registry ready. Bound to port "+port);
	}
	
	public static JndiConnectionsPool getInstance() throws RemoteException, IOException{
		if (instance != null)
			return instance;
		else{
			instance = new JndiConnectionsPool();
			return instance;
		}
	}
	
	/**
	 * Reuses the current object only when a registry reference for portNumber is obtained;
	 * otherwise it switches the shared port and exports a new registry there.
	 */
	public static JndiConnectionsPool getInstance(int portNumber) throws RemoteException, IOException{
		Registry reg=null;
		if (instance != null){
			try{			
				reg = LocateRegistry.getRegistry(portNumber);
			}catch (RemoteException e) {
				System.out.println("Registry not found at port "+portNumber);
				e.printStackTrace();
			}
			if(reg != null)
				return instance;
		}
		
		port = portNumber;	
		instance = new JndiConnectionsPool();
		return instance;
	}
	
	public void registerDBConnection(String name, ConnectionPoolDataSource cpds) throws NamingException{
		InitialContext context = createContext();
		// rebind replaces any object already bound under this name instead of failing.
		context.rebind(name, cpds);
	}
	
	public void unregisterDBConnection(String name) throws NamingException{
		InitialContext context = createContext();
		context.unbind(name);
	}
	
	public void renameDBConnection(String oldName, String newName) throws NamingException{
		InitialContext context = createContext();
		context.rename(oldName, newName);
	}
	
	public void getDBConnection(String name) throws NamingException{
		InitialContext context = createContext();
		Object cpds = context.lookup(name);
		if (cpds instanceof ConnectionPoolDataSource){
			ConnectionPoolDataSource cpdsi = (ConnectionPoolDataSource) cpds;
			//TODO How do we open and use pooled connections??
		}
	}

	private InitialContext createContext() throws NamingException {
		//TODO Improve on configuration. Do we want to use URL or env properly or not?
		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.rmi.registry.RegistryContextFactory");
		env.put(Context.PROVIDER_URL,"rmi://localhost:"+port);
		return new InitialContext(env);
	}

}
