/*
 * Reads, writes and deletes endpoint statistics rows through the inherited sqlMap, either all rows or
 * those of one service assembly named by saName. Query results come back as raw lists cast
 * unchecked to the declared type.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.EndpointStatVO;

import java.util.List;

public class EndpointStatisticsDB extends AbstractRuntimeDB {

	public static List<EndpointStatVO> query() throws Exception {
		return sqlMap.queryForList("queryEndpointStat", null);
	}	

	public static List<EndpointStatVO> queryBySA(String saName) throws Exception {
		EndpointStatVO statVO = new EndpointStatVO();
		statVO.setSaName(saName);
		return sqlMap.queryForList("queryEndpointStatBySA", statVO);
	}	

    /** Writes an endpoint's statistics: its row is updated, or inserted when it has none. */
    public static void save(EndpointStatVO statVO) throws Exception {
        if (sqlMap.update("updateEndpointStat", statVO) == 0)
            sqlMap.insert("insertEndpointStat", statVO);
    }

    public static void delete(String saName) throws Exception {
        EndpointStatVO statVO = new EndpointStatVO();
        statVO.setSaName(saName);
        sqlMap.delete("deleteEndpointStat", statVO);
    }

    public static void delete() throws Exception {
        // Runs the same statement as delete(String) but with a null parameter object;
        // deleteAllEndpointStatistics uses a separate statement.
        sqlMap.delete("deleteEndpointStat", null);
    }
    public static void deleteEndpointStatistics(String saName) throws Exception {
        EndpointStatVO statVO = new EndpointStatVO();
        statVO.setSaName(saName);
        // Runs the same statement with the same filter as delete(String).
        sqlMap.delete("deleteEndpointStat", statVO);
    }
    public static void deleteAllEndpointStatistics() throws Exception {
        sqlMap.delete("deleteAllEndpointStat", null);
    }
}
