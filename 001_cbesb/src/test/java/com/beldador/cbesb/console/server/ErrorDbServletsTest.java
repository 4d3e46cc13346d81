/*
 * The error view's servlets (errorDB and downloadAttachment) over errors that ccsl's ErrorDb writes
 * into the in-memory Derby of ConsoleServletsTest, as the logged-in admin with a page size of 2.
 */
package com.beldador.cbesb.console.server;

import static com.beldador.cbesb.console.server.ConsoleServletsTest.fake;
import static org.junit.Assert.*;

import com.beldador.cbesb.adminconsole.common.errordb.AttachmentInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ErrorInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ErrorListInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangeInfo;
import com.beldador.cbesb.adminconsole.common.errordb.ExchangePropertyInfo;
import com.beldador.cbesb.adminconsole.common.errordb.MessagePropertyInfo;
import com.beldador.cbesb.adminconsole.common.errordb.NormalizedMessageInfo;
import com.beldador.cbesb.adminconsole.server.DownloadAttachmentServlet;
import com.beldador.cbesb.adminconsole.server.ErrorDbOperationsImpl;
import com.beldador.cbesb.common.runtime.CbesbException;
import com.beldador.cbesb.runtime.ccsl.lib.ErrorDb;
import com.beldador.cbesb.runtime.ccsl.nmhandler.ByteArrayDataSource;
import com.beldador.cbesb.runtime.ccsl.nmhandler.FaultHandler;
import com.beldador.cbesb.runtime.ccsl.nmhandler.StringSource;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.Fault;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;

import org.apache.commons.logging.LogFactory;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests share the static console and the errors servlet, which are set up once per class in logIn.
 * Before each test, noErrors clears every error, so row indices and counts only see the test's own
 * writes.
 */
public class ErrorDbServletsTest {

	/**
	 * The console's session map holds the login's attributes. The fake HttpSession in download
	 * reads from it, and clearing it in the exchange test logs the admin out.
	 */
	static ConsoleServletsTest console = new ConsoleServletsTest();
	static ErrorDbOperationsImpl errors;

	@BeforeClass
	public static void logIn() throws Exception {
		// The home and database must exist before the servlets are wired and the admin logs in.
		// The INSERT below uses ConsoleServletsTest.db.
		ConsoleServletsTest.setUpHomeAndDatabase();
		errors = console.servlet(new ErrorDbOperationsImpl());
		console.servlet(new SecurityLoginImpl()).login("", "admin", "secret");
		// The page-size row is keyed by the SECURITY_LOGIN_ID that the session only holds after
		// login, so it must follow login. With 2 rows a page, the five errors of the paging test
		// make 3 pages (2, 2, 1).
		ConsoleServletsTest.db.createStatement().executeUpdate("INSERT INTO CONSOLESETTING VALUES ("
				+ console.session.get("SECURITY_LOGIN_ID") + ", 'ErrorDbPageSize', '2')");
	}

	@Before
	public void noErrors() throws Exception {
		// The exchange test takes row 0 as its only error, and the deletion test counts table
		// rows, so both need empty tables at the start.
		errors.deleteAll();
	}

	/**
	 * Each fake message answers by method name. It reports one property, color=red. Unless it is a
	 * Fault, it also reports one text/plain attachment "a b&c.txt" holding "x & y", whose space
	 * and ampersand the download test expects back unchanged in the header.
	 */
	static NormalizedMessage message(Class<? extends NormalizedMessage> type, Object content) {
		return fake(type, (m, a) -> switch (m) {
			case "getContent" -> content;
			case "getPropertyNames" -> Set.of("color");
			case "getProperty" -> "red";
			// A Fault reports no attachment names, which the exchange test checks through the
			// fault's empty attachment list.
			case "getAttachmentNames" -> type == Fault.class ? Set.of() : Set.of("a b&c.txt");
			case "getAttachment" -> new DataHandler(new ByteArrayDataSource("x & y".getBytes(), "text/plain", "a b&c.txt"));
			default -> null;
		});
	}

	/** An in-out exchange of the consumer with an in message and a fault, as ErrorDb records it. */
	static void writeFailedExchange() {
		// The fault's content is the DOM source that a FaultHandler builds from a CbesbException
		// with message "boom", remedy "retry later" and endpoint "ep1". The exchange test reads
		// these back, along with the fault type env:Receiver.
		Fault fault = (Fault) message(Fault.class, new FaultHandler(new CbesbException("boom", "retry later", null), "ep1").toDOMSource());
		NormalizedMessage in = message(NormalizedMessage.class, new StringSource("<order/>"));
		// getMessage answers only for "in" and gives null for any other name, so just the in
		// message and the fault are stored: two messages per exchange.
		MessageExchange me = fake(MessageExchange.class, (m, a) -> switch (m) {
			case "getExchangeId" -> "jbi-1";
			case "getRole" -> MessageExchange.Role.CONSUMER;
			case "getPattern" -> URI.create("http://www.w3.org/2004/08/wsdl/in-out");
			case "getService" -> new QName("urn:s", "orders");
			case "getStatus" -> ExchangeStatus.ERROR;
			case "getPropertyNames" -> Set.of("retries");
			// The Integer 3 is stored and read back as the string "3".
			case "getProperty" -> 3;
			case "getMessage" -> a[0].equals("in") ? in : null;
			case "getFault" -> fault;
			default -> null;
		});
		// Writing with an exchange links the error row to a stored exchange. Errors written with a
		// null exchange carry exchange id 0 instead.
		ErrorDb.write(new CbesbException("boom"), me, LogFactory.getLog(ErrorDbServletsTest.class));
	}

	@Test
	public void errorsArePagedAtTheUsersPageSizeNewestFirst() throws Exception {
		// The errors are written in order 0 to 4, so error 4 is the newest and error 0 the oldest.
		for (int i = 0; i < 5; i++)
			ErrorDb.write(new IllegalStateException("error " + i), null, LogFactory.getLog(ErrorDbServletsTest.class));
		ErrorListInfo page = errors.readErrorTable(0);
		// 5 rows at 2 per page gives ceil(5/2) = 3 pages.
		assertEquals(3, page.getTotalPages());
		assertEquals(2, page.getRowsPerPage());
		assertTrue(page.isFirstPage() && !page.isLastPage());
		ErrorInfo newest = (ErrorInfo) page.getRows().get(0);
		assertEquals("java.lang.IllegalStateException: error 4", newest.getMessageException());
		// The stack trace comes from the exception built in this loop, so it names this test
		// class.
		assertTrue(newest.getStackTrace(), newest.getStackTrace().contains("at com.beldador.cbesb.console.server.ErrorDbServletsTest"));
		assertEquals(0, newest.getExchangeId());
		// Within a page, error ids fall from row to row, which is the newest-first order.
		assertTrue(newest.getErrorId() > ((ErrorInfo) page.getRows().get(1)).getErrorId());

		// Page index 2 is the third and last page; it holds only error 0.
		page = errors.readErrorTable(2);
		assertTrue(page.isLastPage());
		assertEquals("java.lang.IllegalStateException: error 0", ((ErrorInfo) page.getRows().get(0)).getMessageException());
		// past the end: the nearest page
		assertEquals(2, errors.readErrorTable(3).getCurrentPage());
	}

	@Test
	public void deletingAnErrorTakesItsExchangeAlong() throws Exception {
		// Two identical exchanges give two error rows, each with its own exchange and that
		// exchange's in and fault messages.
		writeFailedExchange();
		writeFailedExchange();
		List<?> rows = errors.readErrorTable(0).getRows();
		// the list sends its checked ids padded with nulls to the page size
		errors.delete(new String[] { String.valueOf(((ErrorInfo) rows.get(0)).getErrorId()), null });
		rows = errors.readErrorTable(0).getRows();
		// Deleting one error removes it and its exchange, so one exchange and its two messages
		// remain.
		assertEquals(1, rows.size());
		assertEquals(1, count("ERROREXCHANGE"));
		assertEquals(2, count("ERRORMESSAGE"));
		assertNotNull(errors.readExchange(((ErrorInfo) rows.get(0)).getExchangeId()));

		// deleteAll empties all six tables checked below, not only ERRORDB.
		errors.deleteAll();
		for (String table : new String[] { "ERRORDB", "ERROREXCHANGE", "ERROREXCHANGEPROPERTY", "ERRORMESSAGE", "ERRORMESSAGEPROPERTY", "ERRORATTACHMENT" })
			assertEquals(table, 0, count(table));
		// On an empty table, asking for page 3 gives 0 pages and a page that is both first and
		// last.
		ErrorListInfo empty = errors.readErrorTable(3);
		assertEquals(0, empty.getTotalPages());
		assertTrue(empty.getRows().isEmpty() && empty.isFirstPage() && empty.isLastPage());
	}

	/**
	 * The table name is concatenated into the SQL, so callers pass only the fixed table names of
	 * this class.
	 */
	static int count(String table) throws Exception {
		ResultSet rs = ConsoleServletsTest.db.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
		// The cursor starts before the single COUNT row, so next() must run before getInt.
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void anExchangeShowsItsMessagesAndItsAttachmentDownloads() throws Exception {
		writeFailedExchange();
		ErrorInfo error = (ErrorInfo) errors.readErrorTable(0).getRows().get(0);
		ExchangeInfo exchange = errors.readExchange(error.getExchangeId());
		assertEquals("jbi-1", exchange.getExchangeContainerId());
		// The CONSUMER role reads back lowercased and the ERROR status as "Error". The service
		// reads back in QName's {namespace}local form.
		assertEquals("consumer", exchange.getRole());
		assertEquals("{urn:s}orders", exchange.getService());
		assertEquals("Error", exchange.getExchangeStatus());
		assertEquals("3", ((ExchangePropertyInfo) exchange.getExchangeProperty().get(0)).getValue());
		// The in message is stored before the fault, so it sits at index 0 and the fault at 1.
		NormalizedMessageInfo in = (NormalizedMessageInfo) exchange.getNormalizedMessages().get(0);
		NormalizedMessageInfo fault = (NormalizedMessageInfo) exchange.getNormalizedMessages().get(1);
		assertEquals(2, exchange.getNormalizedMessages().size());
		assertEquals("<order/>", in.getContent());
		assertEquals("red", ((MessagePropertyInfo) in.getNormalizedMessagePropertyList().get(0)).getValue());
		assertEquals("fault", fault.getType());
		assertEquals("env:Receiver", fault.getFaultType());
		assertEquals("com.beldador.cbesb.common.runtime.CbesbException: boom", fault.getMessage());
		assertEquals("retry later", fault.getRemedy());
		assertEquals("ep1", fault.getEndpoint());
		assertTrue(fault.getDetail(), fault.getDetail().contains("at com.beldador.cbesb"));
		assertTrue(fault.getAttachementList().isEmpty());
		AttachmentInfo attachment = (AttachmentInfo) in.getAttachementList().get(0);
		assertEquals("x & y", attachment.getContent().getContent());
		// Exchange id 0, which errors without an exchange carry, reads back as null.
		assertNull(errors.readExchange(0));

		Map<String, Object> sent = download(attachment.getExchangeId(), "a b&c.txt");
		assertEquals("x & y", sent.get("body"));
		assertEquals("text/plain", sent.get("setContentType"));
		assertEquals("attachment; filename=\"a b&c.txt\"", sent.get("setHeader"));
		// A name that matches no attachment of the exchange gets a 404 from sendError.
		assertEquals(404, download(attachment.getExchangeId(), "other").get("sendError"));
		// With the session cleared, the login attribute is gone and the download is refused with
		// 403. The admin then logs in again, because the other tests share this console session.
		console.session.clear();
		assertEquals(403, download(attachment.getExchangeId(), "a b&c.txt").get("sendError"));
		console.servlet(new SecurityLoginImpl()).login("", "admin", "secret");
	}

	/** GET downloadAttachment as the link of the exchange view asks for it; what was sent, by method. */
	Map<String, Object> download(int exchangeId, String name) throws Exception {
		// These are the query parameters the servlet reads. Type "in" picks the in message, which
		// holds the attachment.
		Map<String, String> query = Map.of("ExchangeID", "" + exchangeId, "type", "in", "name", name, "contentType", "text/plain");
		Map<String, Object> sent = new HashMap<>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The stream copies each byte into body. isReady and setWriteListener only fill out the
		// abstract methods of ServletOutputStream.
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		// The fake session answers every call with the console session's value for its first
		// argument. This is how the servlet's attribute lookup sees the login.
		HttpServletRequest request = fake(HttpServletRequest.class, (m, a) -> switch (m) {
			case "getMethod" -> "GET";
			case "getParameter" -> query.get(a[0]);
			case "getSession" -> fake(javax.servlet.http.HttpSession.class, (n, b) -> console.session.get(b[0]));
			default -> null;
		});
		// Apart from getOutputStream, each call with arguments records its last argument under the
		// method name, and a repeated call overwrites the earlier value. For example,
		// setHeader("Content-Disposition", v) stores v, and sendError(404) stores 404.
		new DownloadAttachmentServlet().service(request, fake(HttpServletResponse.class, (m, a) -> {
			if (m.equals("getOutputStream"))
				return out;
			if (a != null)
				sent.put(m, a[a.length - 1]);
			return null;
		}));
		// The body is decoded with the platform charset; the test content "x & y" is plain ASCII.
		sent.put("body", body.toString());
		return sent;
	}
}
