/*
 * Inserts, queries and deletes portal session records through the inherited sqlMap. Query and
 * delete take the same two optional filters, session id and user id, and turn them into a
 * parameter map for the named statement.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.PortalSessionsVO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalSessionsDB extends AbstractRuntimeDB {
    
    /**
     * Insert new session record
     * @param entrance
     * @throws SQLException
     */
    public static void insert(PortalSessionsVO entrance) throws SQLException {
        sqlMap.insert("insertSession", entrance);
    }
    
    /**
     * Query records based on session id and user id.
     * @param sessionid
     * @param userid
     * @return
     * @throws SQLException
     */
    public static List<PortalSessionsVO> querySessions(String sessionid, long userid) throws SQLException {
        // Entries are keyed session and userid rather than by the parameter names.
        Map params = new HashMap();
        
        if (sessionid != null) {
            params.put("session", sessionid);
        }
        // A user id of zero or below adds no user filter, so querySessions(null, 0) sends an empty
        // map.
        if (userid > 0) {
            params.put("userid", userid);
        }
        
        // Execute the query.
        return sqlMap.queryForList("querySessions", params);
    }
    
    /**
     * Delete records based on session id or userid.
     * @param sessionid
     * @param userid
     * @return
     * @throws SQLException
     */
    public static int deleteSessions(String sessionid, long userid) throws SQLException {
        Map params = new HashMap();
        
        if (sessionid != null) {
            params.put("session", sessionid);
        }
        if (userid > 0) {
            params.put("userid", userid);
        }
        
        // Execute the query.
        return sqlMap.delete("deleteSessions", params);
    }

}
