/*
 * Writes a failed exchange into the runtime database for the console's error view: the error (its
 * text and stack trace), and when there is an exchange, the exchange with its properties and each
 * of its in, out and fault messages with their properties and attachments. A failure to write is
 * only logged, so callers in error paths go on.
 */
package com.beldador.cbesb.runtime.ccsl.lib;

import com.beldador.cbesb.common.util.runtimedb.DaoConfig;
import com.beldador.cbesb.runtime.ccsl.nmhandler.SourceHelper;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;

import org.apache.commons.logging.Log;

public class ErrorDb {
	/**
	 * The one shared client, created on first use by getSqlMap and kept for the life of the class,
	 * so every write goes through the same SqlMapClient.
	 */
	private static SqlMapClient sqlMap;

	/**
	 * All rows for one call go in one transaction: if any insert fails, endTransaction in the
	 * finally block ends it without the commit, so no partial exchange rows stay behind. A null e
	 * is stored as the text "null" with an empty stack trace.
	 */
	public static void write(Exception e, MessageExchange me, Log log) {
		try {
			SqlMapClient db = getSqlMap();
			db.startTransaction();
			try {
				Map<String, Object> error = new HashMap<String, Object>();
				// The exchange is written first because the error row needs the id that
				// writeExchange hands back.
				if (me != null)
					error.put("exchangeId", writeExchange(db, me));
				StringWriter trace = new StringWriter();
				if (e != null)
					e.printStackTrace(new PrintWriter(trace));
				error.put("errorTime", new Timestamp(System.currentTimeMillis()));
				error.put("exception", String.valueOf(e));
				error.put("stackTrace", trace.toString());
				db.insert("insertError", error);
				db.commitTransaction();
			} finally {
				db.endTransaction();
			}
		} catch (Exception ex) {
			// Nothing is rethrown; only the original error's text and the write failure reach the
			// log.
			log.error("Could not write the error to the error database: " + e, ex);
		}
	}

	/**
	 * Synchronized so that threads failing at the same moment create only one client.
	 */
	private static synchronized SqlMapClient getSqlMap() {
		if (sqlMap == null)
			sqlMap = new DaoConfig().getSqlMapInstance();
		return sqlMap;
	}

	/**
	 * The exchange id is read back from row after insertErrorExchange, so it is only set if that
	 * statement puts the generated key into the map under "exchangeId"; otherwise the child rows
	 * get null.
	 */
	private static Object writeExchange(SqlMapClient db, MessageExchange me) throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("jbiExchangeId", me.getExchangeId());
		// Any role other than PROVIDER is recorded as "consumer".
		row.put("role", me.getRole() == MessageExchange.Role.PROVIDER ? "provider" : "consumer");
		row.put("pattern", String.valueOf(me.getPattern()));
		row.put("service", String.valueOf(me.getService()));
		row.put("interfaceName", me.getInterfaceName() == null ? null : me.getInterfaceName().toString());
		row.put("operation", me.getOperation() == null ? null : me.getOperation().toString());
		row.put("endpointName", me.getEndpoint() == null ? null : me.getEndpoint().getEndpointName());
		row.put("status", String.valueOf(me.getStatus()));
		db.insert("insertErrorExchange", row);
		Object exchangeId = row.get("exchangeId");
		for (Object name : me.getPropertyNames())
			insert(db, "insertErrorExchangeProperty", exchangeId, null, "name", name, "value", String.valueOf(me.getProperty((String) name)));
		// Messages go in the order in, out, fault; a missing one is skipped.
		for (String type : new String[] { "in", "out", "fault" }) {
			NormalizedMessage nm = type.equals("fault") ? me.getFault() : me.getMessage(type);
			if (nm == null)
				continue;
			insert(db, "insertErrorMessage", exchangeId, type, "content", SourceHelper.createString(nm.getContent()));
			for (Object name : nm.getPropertyNames())
				insert(db, "insertErrorMessageProperty", exchangeId, type, "name", name, "value", String.valueOf(nm.getProperty((String) name)));
			for (Object name : nm.getAttachmentNames()) {
				// The stream is closed by try-with-resources even when the insert throws.
				try (InputStream in = nm.getAttachment((String) name).getInputStream()) {
					insert(db, "insertErrorAttachment", exchangeId, type, "name", name, "contentType",
							nm.getAttachment((String) name).getContentType(), "content", in.readAllBytes());
				}
			}
		}
		return exchangeId;
	}

	/**
	 * values must come in name/value pairs. For example, insert(db, "s", 7, "in", "name", "p",
	 * "value", "x") inserts {exchangeId=7, type=in, name=p, value=x}. Exchange properties pass a
	 * null type.
	 */
	private static void insert(SqlMapClient db, String statement, Object exchangeId, String type, Object... values) throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("exchangeId", exchangeId);
		row.put("type", type);
		for (int i = 0; i < values.length; i += 2)
			row.put((String) values[i], values[i + 1]);
		db.insert(statement, row);
	}
}
