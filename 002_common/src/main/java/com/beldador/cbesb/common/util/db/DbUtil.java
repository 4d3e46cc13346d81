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
		Class derbyDriverClass = Class.forName(driver, 
	                                               true, 
	                                               DbUtil.class.getClassLoader());
		connectionProperties.setProperty("driverName", 
				driver);
		connectionProperties.setProperty("user", 
				user);
		connectionProperties.setProperty("password", 
				pwd);
		Driver derbyDriver = (Driver)derbyDriverClass.newInstance();			
		Connection connection = derbyDriver.connect( url, 
	                                                connectionProperties);
		return connection;
	}

}
