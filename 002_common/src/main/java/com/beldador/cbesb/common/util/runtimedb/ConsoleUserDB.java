/*
 * Lists, inserts, deletes, looks up by login and updates console users, one statement per method.
 * These methods do not use an inherited client. Each call builds a new DaoConfig, and so a new
 * SqlMapClient from the XML configuration, before running its statement.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleUserVO;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Timestamp;
import java.util.List;

public class ConsoleUserDB extends AbstractRuntimeDB 
{

    public static List getUserList() throws Exception {
        SqlMapClient sqlMap = null;

        DaoConfig daoConfig = new DaoConfig();
        sqlMap = daoConfig.getSqlMapInstance();
        return sqlMap.queryForList("selectAll", null);
    }

    public static boolean add(ConsoleUserVO user) throws Exception {
        SqlMapClient sqlMap = null;

        DaoConfig daoConfig = new DaoConfig();
        sqlMap = daoConfig.getSqlMapInstance();

        sqlMap.insert("insertUser", user);

        // Returns true whenever the insert did not throw; failures surface as exceptions, never as
        // false.
        return true;
    }

    public static boolean delete(ConsoleUserVO user) throws Exception {
        SqlMapClient sqlMap = null;

        DaoConfig daoConfig = new DaoConfig();
        sqlMap = daoConfig.getSqlMapInstance();
        sqlMap.update("delteUser", user);

        return true;
    }

    public static ConsoleUserVO getUserByNickname(String nickname) throws Exception {
        SqlMapClient sqlMap = null;

        DaoConfig daoConfig = new DaoConfig();
        sqlMap = daoConfig.getSqlMapInstance();

        // Returns null when no user matches the given login name.
        return (ConsoleUserVO) sqlMap.queryForObject(
                "selectUserByLogin", nickname);
    }
    
    public static boolean update(ConsoleUserVO user) throws Exception {
        SqlMapClient sqlMap = null;

        DaoConfig daoConfig = new DaoConfig();
        sqlMap = daoConfig.getSqlMapInstance();
        // Stamps the current time on the caller's own object before writing, so the caller also
        // sees the new lastUpdated.
        user.setLastUpdated(new Timestamp(System.currentTimeMillis()));
        sqlMap.update("updateUserById", user);

        return true;
    }


}
