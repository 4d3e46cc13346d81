/*
 * Exception that carries server failure details to the GWT client as text. Each constructor builds
 * the serverStackTrace string at construction in its own way. When the cause is itself a
 * ServerSideException, its already-built trace is appended, so nested server traces chain
 * together.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * extends Exception
 * 
 *  
 */
public class ServerSideException extends Exception implements IsSerializable{

	private static final long serialVersionUID = 1621068800665407958L;

	private String serverStackTrace = null;

    /**
     * Separate copy of the message, returned by getMessage and toString. The no-argument
     * constructor leaves it null.
     */
    private String message = null;
    
    public String getMessage() {
        return message;
    }
	
    public void setMessage(String message) {
        this.message = message;
    }    
	
	
	public ServerSideException(){	}
	
	public ServerSideException( String message ){
		super( message  );
	    this.message = message;
	    this.serverStackTrace =ExceptionUtil.stackTraceString( this ) + "\n";
		
	}
	
    /**
     * A null cause throws NullPointerException at cause.toString().
     */
    public ServerSideException( String message, Throwable cause ) {
        super( message );
        this.message = message;
        if( cause instanceof ServerSideException )
        	this.serverStackTrace = cause.toString() + "\n" + ((ServerSideException)cause).getServerStackTrace();
        else
        	this.serverStackTrace = cause.toString() + "\n" + ExceptionUtil.stackTraceString( cause ) + "\n";
    }

    /**
     * The message becomes cause.toString(). A cause that is not a ServerSideException is rendered
     * by ExceptionUtil after the fixed header text.
     */
    public ServerSideException( Throwable cause ) {
        super( cause );
        this.message = cause.toString();   
        if( cause instanceof ServerSideException )
        	this.serverStackTrace = cause.toString() + "\n" + ((ServerSideException)cause).getServerStackTrace();
        else{
        	this.serverStackTrace = "ServerSideException's Content------>";
        	this.serverStackTrace = this.serverStackTrace + this.message + "\n" + ExceptionUtil.stackTraceString( cause ) + "\n";
        }
    }
    

	public String toString() {
		return getMessage();
	}



	public String getServerStackTrace() {
		return serverStackTrace;
	}
 
    
}
