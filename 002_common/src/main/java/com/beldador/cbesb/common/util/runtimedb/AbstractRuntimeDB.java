/*
 * Shares one DaoConfig and the SqlMapClient it supplies, created once at class initialisation,
 * with subclasses that run mapped statements.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.ibatis.sqlmap.client.SqlMapClient;

public abstract class AbstractRuntimeDB {
    protected static DaoConfig daoConfig = new DaoConfig();

    protected static SqlMapClient sqlMap;

    static {
        sqlMap = daoConfig.getSqlMapInstance();
    }
}
