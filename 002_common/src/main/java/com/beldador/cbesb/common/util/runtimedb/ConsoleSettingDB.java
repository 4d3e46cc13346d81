/*
 * Reads and writes per-user console settings through the inherited sqlMap, and works out the
 * system statistics refresh interval. Settings come back as a map keyed by setting name. Each
 * setting is saved as a separate insert-or-update, and all of a user's settings are deleted by
 * user id. The refresh rate is read from the row for user id "0".
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.ConsoleSettingVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConsoleSettingDB extends AbstractRuntimeDB 
{
    /**
     * Fallback refresh interval in milliseconds: 60000, one minute.
     */
    protected static final int DEFAULT_INTERVAL = 1000 * 60;
    private static Log log = LogFactory.getLog(ConsoleSettingDB.class);
    
    public static Map<String, ConsoleSettingVO> getSettingByUserId(String userId) throws Exception {
        List<ConsoleSettingVO> list = null;
        Map<String, ConsoleSettingVO> map = new HashMap<String, ConsoleSettingVO>();
        // User id "0" runs a different statement from every other id; a null userId throws
        // NullPointerException here.
        if (userId.equals("0")) {
            list = sqlMap.queryForList(
                    "queryById", userId);
        } else {
            list = sqlMap.queryForList(
                    "querySettingById", userId);
        }
        for (ConsoleSettingVO settingVO : list) {
            // Keyed by setting name, so when two rows share a name the later row replaces the
            // earlier one.
            map.put(settingVO.getSetting(), settingVO);
        }
        return map;
    }

    public static void saveConsoleSetting(String userId,
            List<ConsoleSettingVO> settingList) throws Exception {
        for (ConsoleSettingVO settingVO : settingList) {
            // Upsert: if queryByVO finds a row it is updated, otherwise a new row is inserted.
            if (select(settingVO) == null) {
                sqlMap.insert("insertConsoleSetting", settingVO);
            } else {
                sqlMap.update("updateConsoleSetting", settingVO);
            }
        }
    }
    
    private static ConsoleSettingVO select(ConsoleSettingVO vo) throws Exception{
    	return (ConsoleSettingVO) sqlMap.queryForObject("queryByVO", vo);
    }
    
    public static void delete(String userId) throws Exception {
    	sqlMap.delete("deleteConsoleSetting", userId);
    }

    public static int getSystemStatisticsRate() throws Exception{
        String interval = (String) sqlMap.queryForObject("getStatisticsRateById", "0");
        try {
            // The stored value is in seconds, so "30" gives 30000 ms. Null or "0" gives
            // DEFAULT_INTERVAL, and a non-numeric value fails parseInt and lands in the catch.
            return interval == null || interval.equals("0") ? DEFAULT_INTERVAL : Integer.parseInt(interval) * 1000;
        } catch (Exception e) {
        	log.error("StatisticsRefreshRate retrive error", e);
        	return DEFAULT_INTERVAL;
        }
    }
}
