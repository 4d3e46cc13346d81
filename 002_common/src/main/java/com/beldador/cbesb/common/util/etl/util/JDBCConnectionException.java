package com.beldador.cbesb.common.util.etl.util;

public class JDBCConnectionException extends Exception {
	

	private static final long serialVersionUID = 3942993093104313130L;

		/**
		 * Standard non-parameterised constructor
		 */
		public JDBCConnectionException()
		{

		}

		/**
		 * Constructor for JDBCConnectionException
		 * @param message Detail message
		 */
		public JDBCConnectionException(String message)
		{
			super(message);
		}
		
		/**
		 * Constructor for JDBCConnectionException
		 * @param message Detail message
		 * @param cause The exception cause
		 */
		public JDBCConnectionException(String message, Throwable cause)
		{
			super(message, cause);
		}

		/**
		 * Constructor for JDBCConnectionException
		 * @param cause The exception cause
		 */
		public JDBCConnectionException(Throwable cause)
		{
			super(cause);
		}
	}
