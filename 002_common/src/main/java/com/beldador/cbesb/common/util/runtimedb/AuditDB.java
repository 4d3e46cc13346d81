/*
 * Static wrappers that run named iBATIS statements on the audit table through the sqlMap inherited
 * from AbstractRuntimeDB. The query methods build a parameter map with the keys start, stop,
 * username and sessionid, using an empty string for any filter that is not given, so the same
 * mapped statements serve every combination of filters. AuditUtil picks which of these queries to
 * run from its command-line options.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.AuditVO;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database routine functions for Audit Table
 */
public class AuditDB extends AbstractRuntimeDB {

    public static final String NOT_PERSISTENT = "NOT_PERSISTENT";

    public static void addUserAction(AuditVO vo) throws SQLException {
        sqlMap.insert("insertAudit", vo);
    }

    public static List<AuditVO> selectAll() throws SQLException {
        // queryAll takes no parameter object, so null is passed.
        return sqlMap.queryForList("queryAll", null);
    }

    public static void clean() throws SQLException {
        sqlMap.delete("cleanAudit", null);
    }

    public static List<AuditVO> queryTimeinterval(String time1, String time2) throws SQLException {
        // Only the time bounds are filled; user and session are set to empty strings so
        // queryTimePeriod gets no value for them.
        Map m = new HashMap();
        m.put("start", time1);
        m.put("stop", time2);
        m.put("username", "");
        m.put("sessionid", "");

        return sqlMap.queryForList("queryTimePeriod", m);
    }

    public static List<AuditVO> queryTimeOnUserAndSession(String start, String stop, String user, String sessionid) throws SQLException {
        // All four keys start as empty strings and are overwritten only by non-null arguments; for
        // example, a given start with a null user leaves username empty.
        Map m = new HashMap();
        m.put("start", "");
        m.put("stop", "");
        m.put("username", "");
        m.put("sessionid", "");

        if (start != null)
            m.put("start", start);
        if (stop != null)
            m.put("stop", stop);
        if (user != null)
            m.put("username", user);
        if (sessionid != null)
            m.put("sessionid", sessionid);

        return sqlMap.queryForList("queryTimePeriod", m);
    }

    /**
     * Returns the raw rows of queryGroupOnTimePeriod; AuditUtil.printGroup reads them as maps
     * keyed USERNAME, SESSIONID, START, STOP and TOTAL.
     */
    public static List queryGroupOnTimeSessionUser(String startTime, String endTime, String user, String sessionId) throws SQLException {
        Map m = new HashMap();
        m.put("start", "");
        m.put("stop", "");
        m.put("username", "");
        m.put("sessionid", "");

        if (startTime != null)
            m.put("start", startTime);
        if (endTime != null)
            m.put("stop", endTime);
        if (user != null)
            m.put("username", user);
        if (sessionId != null)
            m.put("sessionid", sessionId);

        return sqlMap.queryForList("queryGroupOnTimePeriod", m);
    }

    /**
     * Prints all records, then runs the interval and grouped queries over a fixed range; only the
     * grouped result is printed, because l is overwritten.
     */
    public static void main(String[] args) {

        try {
            List result = sqlMap.queryForList("queryAll", null);
            System.out.println(result);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        List l = null;
        try {
            l = AuditDB.queryTimeinterval("2008-03-24 10:52:45.968", "2008-03-24 11:25:44.968");
            l = AuditDB.queryGroupOnTimeSessionUser("2008-03-24 10:52:45.968", "2008-03-24 11:25:44.968", null, null);
            System.out.println(Arrays.toString(l.toArray()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
