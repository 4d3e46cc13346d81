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
import com.beldador.cbesb.common.util.runtimedb.ErrorDB;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.server.ConsoleRemoteServiceServlet;
import com.beldador.cbesb.runtime.ccsl.nmhandler.FaultHandler;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ErrorDbOperationsImpl extends ConsoleRemoteServiceServlet implements ErrorDbOperations {

	private static final long serialVersionUID = 1L;

	public ErrorListInfo readErrorTable(int page) throws ServerSideException {
		try {
			// A page size that is not a number, or is 0 and so divides by zero below, ends as a
			// ServerSideException.
			int size = Integer.parseInt(getSetting("ErrorDbPageSize"));
			// Rounds up: 23 errors at 10 a page give (23 + 9) / 10 = 3 pages.
			int pages = (ErrorDB.count() + size - 1) / size;
			// Clamps the page to 0 .. pages - 1, so -1 gives 0, and 7 with 3 pages gives 2. With
			// no errors pages is 0, min gives -1 and max brings it back to 0.
			page = Math.max(0, Math.min(page, pages - 1));
			List<ErrorInfo> rows = new ArrayList<ErrorInfo>();
			// Asks for size rows starting at offset page * size, so page 2 at 10 a page starts at
			// row 20.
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

	/**
	 * Moves one page back. The clamp in readErrorTable keeps the first and last pages in place, so
	 * neither this call nor the next-page call checks bounds.
	 */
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
			// Null ids are skipped. An id that is not a number ends the loop with a
			// ServerSideException, and the ids after it are not deleted.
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
			// An unknown exchange gives null rather than an exception.
			Map<String, Object> row = ErrorDB.queryExchange(exchangeId);
			if (row == null)
				return null;
			List<ExchangePropertyInfo> properties = new ArrayList<ExchangePropertyInfo>();
			for (Map<String, Object> p : ErrorDB.queryExchangeProperties(exchangeId))
				properties.add(new ExchangePropertyInfo((String) p.get("NAME"), (String) p.get("VALUE")));
			List<NormalizedMessageInfo> messages = new ArrayList<NormalizedMessageInfo>();
			// Messages are gathered in the order in, out, fault, and a type with no stored message
			// is left out.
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
		// A null name asks for all the attachments of this message type, where the download
		// servlet asks for one by name. Each attachment's bytes are decoded as UTF-8 text,
		// whatever its content type.
		for (Map<String, Object> a : ErrorDB.queryAttachments(exchangeId, type, null))
			attachments.add(new AttachmentInfo(exchangeId, type, (String) a.get("NAME"), (String) a.get("CONTENTTYPE"),
					new AttachmentContentInfo(new String((byte[]) a.get("CONTENT"), StandardCharsets.UTF_8))));
		NormalizedMessageInfo message = new NormalizedMessageInfo(type, content, properties, attachments);
		// Only a fault with content is parsed. If parsing or reading it throws, the failure is
		// logged at info level and the message goes back without fault fields.
		if (type.equals("fault") && content != null) {
			try {
				// a SOAP 1.2 fault, else a SOAP 1.1 one: FaultHandler reads all but the code and subcode
				Document doc = Dom.getBuilder().parse(new InputSource(new StringReader(content)));
				FaultHandler fault = new FaultHandler(doc);
				Element root = doc.getDocumentElement();
				// The code is the Value of Code when child finds a Code under the root, else the
				// text of faultcode; the subcode is null when there is no Subcode.
				Element code = JmxOperationImpl.child(root, "Code"), subcode = JmxOperationImpl.child(root, "Subcode");
				message.setFault(code == null ? JmxOperationImpl.text(root, "faultcode") : JmxOperationImpl.text(code, "Value"),
						subcode == null ? null : JmxOperationImpl.text(subcode, "Value"), fault.getReason(), fault.getRemedy(),
						fault.getEndpointString(), fault.getDetail());
			} catch (Exception notXml) {
				log.info("The fault of exchange " + exchangeId + " is not XML", notXml);
			}
		}
		return message;
	}

	private static int id(Object exchangeId) {
		// A null EXCHANGEID gives 0; any numeric column type is accepted through Number and
		// narrowed to an int.
		return exchangeId == null ? 0 : ((Number) exchangeId).intValue();
	}
}
