/*
 * Builds an iBATIS SqlMapClient from runtimedb-map-config.xml, loading the file through the
 * runtime class loader, with the connection settings of runtimedb.properties. Each call to
 * getSqlMapInstance parses the configuration again and overwrites the field, so every caller gets
 * a newly built client.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.RuntimeClassLoader;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DaoConfig {

    private static final String resource = "runtimedb-map-config.xml";

    private static final String settingsResource = "runtimedb.properties";

    private SqlMapClient sqlMapClient;

    protected static transient Log logger = LogFactory
            .getLog(DaoConfig.class);

    public SqlMapClient getSqlMapInstance() {

        try {
        	
        	// Set first so the resource lookup below goes through the runtime class loader; the
        	// setting is global to Resources.
        	Resources.setDefaultClassLoader (RuntimeClassLoader.getClassLoader());
            Reader reader = Resources.getResourceAsReader(resource);
            sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(reader, getSettings());

        } catch (Exception e) {

            logger.error("Description.  Cause: " + e.getMessage());

            if (logger.isDebugEnabled()) {

                logger.debug("Description.  Cause:", e);
            }

            // Any failure is rethrown unchecked, so callers never receive a null client.
            throw new RuntimeException("Description.  Cause: " + e, e);
        }

        return sqlMapClient;

    }

    /**
     * The connection settings (driver, urlPrefix, database, user, password) of runtimedb.properties,
     * each overridden by the system property runtimedb.<key> when that is set.
     */
    public static Properties getSettings() throws IOException {
        Properties settings = Resources.getResourceAsProperties(RuntimeClassLoader.getClassLoader(), settingsResource);
        for (String key : settings.stringPropertyNames())
            settings.setProperty(key, System.getProperty("runtimedb." + key, settings.getProperty(key)));
        return settings;
    }

}
