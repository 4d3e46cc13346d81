/*
 * The errorDB service: the error view's pages, deletes and exchanges over the runtime database's
 * error tables (ErrorDB). A page is as long as the user's ErrorDbPageSize setting; a page past
 * either end gives the nearest one.
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.adminconsole.common.errordb.AttachmentContentInfo;
import com.beldador.cbesb.adminconsole.common.errordb.AttachmentInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ErrorInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ErrorListInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangeInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangePropertyInfo;
import com.beldador.cbesb.adminconsole.common.errordb.MessagePropertyInfo;
import com.beldador.cbesb.adminconsole.common.errordb.NormalizedMessageInfo;
import com.beldador.cbesb.adminconsole.rpc.ErrorDbOperations;
import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.common.util.runtimedb.ConsoleSettingDB;
import com.beldador.cbesb.common.util.runtimedb.ErrorDB;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.server.ConsoleRemoteServiceServlet;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ErrorDbOperationsImpl extends ConsoleRemoteServiceServlet implements ErrorDbOperations {

	private static final long serialVersionUID = 1L;

	public ErrorListInfo readErrorTable(int page) throws ServerSideException {
		try {
			int size = pageSize();
			int pages = (ErrorDB.count() + size - 1) / size;
			page = Math.max(0, Math.min(page, pages - 1));
			List<ErrorInfo> rows = new ArrayList<ErrorInfo>();
			for (Map<String, Object> row : ErrorDB.queryErrors(page * size, size))
				rows.add(new ErrorInfo((Long) row.get("ERRORID"), id(row.get("EXCHANGEID")),
						String.valueOf(row.get("ERRORTIME")), (String) row.get("EXCEPTIONTEXT"), (String) row.get("STACKTRACE")));
			return new ErrorListInfo(rows, page, pages, size);
		} catch (ServerSideException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	public ErrorListInfo readErrorTablePreviousPage(int currentPage) throws ServerSideException {
		return readErrorTable(currentPage - 1);
	}

	public ErrorListInfo readErrorTableNextPage(int currentPage) throws ServerSideException {
		return readErrorTable(currentPage + 1);
	}

	public ErrorListInfo readErrorTableGotoPage(int page) throws ServerSideException {
		return readErrorTable(page);
	}

	public void delete(String[] errorIds) throws ServerSideException {
		try {
			for (String id : errorIds)
				if (id != null)
					ErrorDB.delete(Long.valueOf(id));
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	public void deleteAll() throws ServerSideException {
		try {
			ErrorDB.delete(null);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	public ExchangeInfo readExchange(int exchangeId) throws ServerSideException {
		try {
			Map<String, Object> row = ErrorDB.queryExchange(exchangeId);
			if (row == null)
				return null;
			List<ExchangePropertyInfo> properties = new ArrayList<ExchangePropertyInfo>();
			for (Map<String, Object> p : ErrorDB.queryExchangeProperties(exchangeId))
				properties.add(new ExchangePropertyInfo((String) p.get("NAME"), (String) p.get("VALUE")));
			List<NormalizedMessageInfo> messages = new ArrayList<NormalizedMessageInfo>();
			for (String type : new String[] { "in", "out", "fault" }) {
				Map<String, Object> message = ErrorDB.queryMessage(exchangeId, type);
				if (message != null)
					messages.add(readMessage(exchangeId, type, (String) message.get("CONTENT")));
			}
			return new ExchangeInfo(exchangeId, (String) row.get("JBIEXCHANGEID"), (String) row.get("ROLE"),
					(String) row.get("PATTERN"), (String) row.get("SERVICE"), (String) row.get("INTERFACENAME"),
					(String) row.get("OPERATION"), (String) row.get("ENDPOINTNAME"), (String) row.get("STATUS"),
					properties, messages);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}
	}

	private NormalizedMessageInfo readMessage(int exchangeId, String type, String content) throws Exception {
		List<MessagePropertyInfo> properties = new ArrayList<MessagePropertyInfo>();
		for (Map<String, Object> p : ErrorDB.queryMessageProperties(exchangeId, type))
			properties.add(new MessagePropertyInfo((String) p.get("NAME"), (String) p.get("VALUE")));
		List<AttachmentInfo> attachments = new ArrayList<AttachmentInfo>();
		for (Map<String, Object> a : ErrorDB.queryAttachments(exchangeId, type, null))
			attachments.add(new AttachmentInfo(exchangeId, type, (String) a.get("NAME"), (String) a.get("CONTENTTYPE"),
					new AttachmentContentInfo(new String((byte[]) a.get("CONTENT"), StandardCharsets.UTF_8))));
		NormalizedMessageInfo message = new NormalizedMessageInfo(type, content, properties, attachments);
		if (type.equals("fault") && content != null) {
			try {
				// a SOAP 1.2 fault, else a SOAP 1.1 one (as ccsl's FaultHandler writes them)
				Document fault = Dom.getBuilder().parse(new InputSource(new StringReader(content)));
				message.setFault(text(fault, "Value", 0, "faultcode"), text(fault, "Value", 1, null),
						text(fault, "Text", 0, "faultstring"), text(fault, "remedy", 0, null),
						text(fault, "Node", 0, "faultactor"), text(fault, "stackTrace", 0, null));
			} catch (Exception notXml) {
				log.info("The fault of exchange " + exchangeId + " is not XML", notXml);
			}
		}
		return message;
	}

	/** The text of the index-th element of that local name, else of the first soap11Name one. */
	private static String text(Document doc, String name, int index, String soap11Name) {
		NodeList nodes = doc.getElementsByTagNameNS("*", name);
		if (nodes.getLength() <= index)
			return soap11Name == null ? null : text(doc, soap11Name, 0, null);
		return nodes.item(index).getTextContent();
	}

	/** The user's ErrorDbPageSize, else the default one (user 0's). */
	private int pageSize() throws Exception {
		return Integer.parseInt(ConsoleSettingDB.getSettingByUserId(getCurrentUserId()).get("ErrorDbPageSize").getValue());
	}

	private static int id(Object exchangeId) {
		return exchangeId == null ? 0 : ((Number) exchangeId).intValue();
	}
}
