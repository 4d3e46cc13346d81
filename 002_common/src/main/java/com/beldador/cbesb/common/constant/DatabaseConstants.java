/*
 * The kinds of user database that ETL connections name.
 */
package com.beldador.cbesb.common.constant;

public interface DatabaseConstants {
	String DB_ORACLE = "Oracle";
	String DB_MSSQLSERVER = "MsSql";
	String DB_MYSQL = "MySQL";
	String DB_DERBY = "Derby";
}
