package com.beldador.cbesb.common.util.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public class DbUtil {

	public static Connection getConnection(String url,
                                           String user,
                                           String pwd,
                                           String driver) throws InstantiationException, 
                                                                 IllegalAccessException, 
                                                                 SQLException, ClassNotFoundException  {
		Properties connectionProperties = new Properties();
		Class driverClass = Class.forName(driver, 
	                                               true, 
	                                               DbUtil.class.getClassLoader());
		connectionProperties.setProperty("driverName", 
				driver);
		connectionProperties.setProperty("user", 
				user);
		connectionProperties.setProperty("password", 
				pwd);
		Driver jdbcDriver = (Driver)driverClass.newInstance();			
		return jdbcDriver.connect( url, 
	                              connectionProperties);
	}

}
