/*
 * Reads and deletes the failed exchanges that the JBI components write (ccsl ErrorDb), for the
 * console's error view: a page of errors, an exchange with its properties, messages and
 * attachments, and the delete of one error with its exchange or of all. Rows are maps keyed by
 * column name (sqlmap/ErrorDbView.xml).
 */
package com.beldador.cbesb.common.util.runtimedb;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorDB extends AbstractRuntimeDB {

	public static int count() throws SQLException {
		return (Integer) sqlMap.queryForObject("countErrors", null);
	}

	/** The errors from the newest, skipping the first skip and at most max of them. */
	public static List<Map<String, Object>> queryErrors(int skip, int max) throws SQLException {
		return sqlMap.queryForList("queryErrors", null, skip, max);
	}

	/** The exchange's row, or null. */
	public static Map<String, Object> queryExchange(long exchangeId) throws SQLException {
		return (Map<String, Object>) sqlMap.queryForObject("queryErrorExchange", exchangeId);
	}

	public static List<Map<String, Object>> queryExchangeProperties(long exchangeId) throws SQLException {
		return sqlMap.queryForList("queryErrorExchangeProperties", exchangeId);
	}

	/** The exchange's message of the type (in, out or fault), or null. */
	public static Map<String, Object> queryMessage(long exchangeId, String type) throws SQLException {
		return (Map<String, Object>) sqlMap.queryForObject("queryErrorMessage", params(exchangeId, type, null));
	}

	public static List<Map<String, Object>> queryMessageProperties(long exchangeId, String type) throws SQLException {
		return sqlMap.queryForList("queryErrorMessageProperties", params(exchangeId, type, null));
	}

	/** The message's attachments, or only the one of that name when name is not null. */
	public static List<Map<String, Object>> queryAttachments(long exchangeId, String type, String name) throws SQLException {
		return sqlMap.queryForList("queryErrorAttachments", params(exchangeId, type, name));
	}

	/** Deletes the error and its exchange; a null id deletes every error. */
	public static void delete(Long errorId) throws SQLException {
		sqlMap.startTransaction();
		try {
			for (String statement : new String[] { "deleteErrorAttachments", "deleteErrorMessageProperties",
					"deleteErrorMessages", "deleteErrorExchangeProperties", "deleteErrorExchange", "deleteError" })
				sqlMap.delete(statement, errorId);
			sqlMap.commitTransaction();
		} finally {
			sqlMap.endTransaction();
		}
	}

	private static Map<String, Object> params(long exchangeId, String type, String name) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("exchangeId", exchangeId);
		params.put("type", type);
		params.put("name", name);
		return params;
	}
}
