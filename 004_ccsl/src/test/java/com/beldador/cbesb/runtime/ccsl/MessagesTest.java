/*
 * Message content: multi-record DataEnvelope messages, their serialization to bytes and back,
 * the scheduler protocol's messages, and faults.
 */
package com.beldador.cbesb.runtime.ccsl;

import static org.junit.Assert.*;

import com.beldador.cbesb.common.runtime.DataContentException;
import com.beldador.cbesb.common.util.Dom;
import com.beldador.cbesb.runtime.ccsl.messages.*;
import com.beldador.cbesb.runtime.ccsl.nmhandler.*;
import com.beldador.cbesb.runtime.scheduler.AutoRetrySchedule;
import com.beldador.cbesb.runtime.scheduler.ComponentSchedule;
import com.beldador.cbesb.runtime.scheduler.StandardSchedule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.jbi.messaging.NormalizedMessage;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.servicemix.jbi.messaging.NormalizedMessageImpl;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Each test builds messages with NormalizedMessageImpl directly, so none of them needs a running
 * container.
 */
public class MessagesTest {

	/**
	 * The three records are one of each kind: a parsed DOM, a text string and raw bytes. The bytes
	 * include 255 to check that a value above 127 comes back unchanged. generateMessageContent
	 * writes the envelope as the content and puts each record in an attachment, which is why three
	 * attachment names are expected.
	 */
	static NormalizedMessage threeRecords() throws Exception {
		NormalizedMessage nm = new NormalizedMessageImpl();
		NormalizedMessageHandler handler = new NormalizedMessageHandler(nm);
		handler.addRecord(new DOMSource(Dom.getBuilder().parse(new InputSource(new StringReader("<order id='1'/>")))));
		handler.addRecord(new StringSource("plain text"));
		handler.addRecord(new ByteArraySource(new byte[] { 0, 1, (byte) 255 }));
		return handler.generateMessageContent();
	}

	static void assertThreeRecords(NormalizedMessage nm) throws Exception {
		assertThreeRecords(new NormalizedMessageHandler(nm));
	}

	/**
	 * Asking for an index past the last record, here 3 of 3, returns null and does not throw.
	 */
	static void assertThreeRecords(NormalizedMessageHandler handler) throws Exception {
		assertEquals(3, handler.getRecordCount());
		assertTrue(SourceHelper.createString(handler.getRecordAtIndex(0)).endsWith("<order id=\"1\"/>"));
		assertEquals("plain text", ((StringSource) handler.getRecordAtIndex(1)).getText());
		assertArrayEquals(new byte[] { 0, 1, (byte) 255 }, ((ByteArraySource) handler.getRecordAtIndex(2)).getBytes());
		assertNull(handler.getRecordAtIndex(3));
	}

	@Test
	public void recordsTravelAsAnEnvelopeWithAttachments() throws Exception {
		NormalizedMessage nm = threeRecords();
		assertEquals(3, nm.getAttachmentNames().size());
		assertThreeRecords(nm);
		// a message read from XML text: the envelope is parsed and the records found by content id
		nm.setContent(new StreamSource(new StringReader(SourceHelper.createString(nm.getContent()))));
		NormalizedMessageHandler read = new NormalizedMessageHandler(nm);
		assertThreeRecords(read);
		NormalizedMessage copy = new NormalizedMessageImpl();
		read.copy(copy, null);
		assertThreeRecords(copy);
	}

	@Test
	public void plainContentBecomesOneRecord() throws Exception {
		NormalizedMessage nm = new NormalizedMessageImpl();
		nm.setContent(new StreamSource(new StringReader("<order id='2'/>")));
		NormalizedMessageHandler handler = new NormalizedMessageHandler(nm);
		// Content without an envelope is treated as a single record holding the whole document.
		assertEquals(1, handler.getRecordCount());
		assertTrue(SourceHelper.createString(handler.getRecordAtIndex(0)).endsWith("<order id=\"2\"/>"));
	}

	@Test
	public void messageSerializesToBytesAndBack() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		NormalizedMessageSerializer.writeMessageToStream(threeRecords(), bytes);
		NormalizedMessage read = new NormalizedMessageImpl();
		NormalizedMessageSerializer.initMessageFromStream(read, new ByteArrayInputStream(bytes.toByteArray()));
		assertThreeRecords(read);
		// a stream that hands back one byte a read, as a socket or a pipe may
		read = new NormalizedMessageImpl();
		// The wrapping stream returns at most one byte per read, so the reader has to loop until
		// it has each length it expects, rather than rely on one read filling the buffer.
		NormalizedMessageSerializer.initMessageFromStream(read, new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertThreeRecords(read);
		try {
			// Dropping just the last byte must raise DataContentException, not return a partly
			// filled message.
			NormalizedMessageSerializer.initMessageFromStream(new NormalizedMessageImpl(),
					new ByteArrayInputStream(bytes.toByteArray(), 0, bytes.size() - 1));
			fail("a cut stream was read");
		} catch (DataContentException expected) {
		}
	}

	/**
	 * Writes the message, turns the content into plain text so it is parsed on read, and reads it
	 * back. The factory must choose the same concrete class from the content alone.
	 */
	static SchedulerMessage roundTrip(SchedulerMessage message) throws Exception {
		NormalizedMessage nm = new NormalizedMessageImpl();
		SchedulerMessageFactory.setNormalizedMessageContent(nm, message);
		nm.setContent(new StreamSource(new StringReader(SourceHelper.createString(nm.getContent()))));
		SchedulerMessage read = SchedulerMessageFactory.createFromNormalizedMsg(nm);
		assertEquals(message.getClass(), read.getClass());
		return read;
	}

	@Test
	public void submitScheduleCarriesStandardAndAutoRetrySchedules() throws Exception {
		SubmitScheduleRequest request = new SubmitScheduleRequest();
		request.setJobEndpointServiceName(new QName("urn:jobs", "JobService"));
		request.setJobEndpointEPName("job");
		StandardSchedule standard = new StandardSchedule();
		standard.setSeconds("0");
		standard.setMinutes("*/5");
		standard.setHours("*");
		standard.setDayOfMonth("*");
		standard.setMonth("*");
		standard.setDayOfWeek("?");
		AutoRetrySchedule retry = new AutoRetrySchedule();
		retry.setStartTime("08:00");
		retry.setEndTime("18:00");
		retry.setRetryInterval(15);
		retry.setDayOfMonth("*");
		retry.setMonth("*");
		retry.setDayOfWeek("MON-FRI");
		retry.setFailureNotificationService(new QName("urn:alerts", "AlertService"));
		retry.setFailureNotificationEndpoint("alert");
		request.setSchedule(new ComponentSchedule());
		request.getSchedule().addSchedule(standard);
		request.getSchedule().addSchedule(retry);

		SubmitScheduleRequest read = (SubmitScheduleRequest) roundTrip(request);
		assertEquals(new QName("urn:jobs", "JobService"), read.getJobEndpointServiceName());
		assertEquals("job", read.getJobEndpointEPName());
		// The schedules come back in the order they were added: the standard schedule at index 0
		// and the auto-retry schedule at index 1.
		assertEquals("*/5", ((StandardSchedule) read.getSchedule().getSchedules().get(0)).getMinutes());
		AutoRetrySchedule readRetry = (AutoRetrySchedule) read.getSchedule().getSchedules().get(1);
		assertEquals(15, readRetry.getRetryInterval());
		assertEquals("MON-FRI", readRetry.getDayOfWeek());
		assertEquals(new QName("urn:alerts", "AlertService"), readRetry.getFailureNotificationService());
		assertNull(readRetry.getSuccessNotificationService());
	}

	@Test
	public void eachSchedulerMessageIsReadBackAsItsOwnType() throws Exception {
		SubmitScheduleResponse submitted = new SubmitScheduleResponse();
		submitted.setSuccess(true);
		assertTrue(((SubmitScheduleResponse) roundTrip(submitted)).isSuccess());
		RemoveScheduleRequest remove = new RemoveScheduleRequest();
		remove.setJobEndpointServiceName(new QName("urn:jobs", "JobService"));
		remove.setJobEndpointEPName("job");
		assertEquals(new QName("urn:jobs", "JobService"), ((RemoveScheduleRequest) roundTrip(remove)).getJobEndpointServiceName());
		RemoveScheduleResponse removed = new RemoveScheduleResponse();
		removed.setSuccess(true);
		assertTrue(((RemoveScheduleResponse) roundTrip(removed)).isSuccess());
		roundTrip(new ExecuteStandardRequest());
		roundTrip(new ExecuteAutoRetryRequest());
		ExecuteAutoRetryResponse retried = new ExecuteAutoRetryResponse();
		retried.setSuccess(true);
		assertTrue(((ExecuteAutoRetryResponse) roundTrip(retried)).isSuccess());

		// A wrapper typed as job status is not one of the types createFromNormalizedMsg reads
		// back, so it fails with a message that starts "Unrecognized Message Type".
		JbiWrapperHandler wrapper = new JbiWrapperHandler();
		wrapper.setType(SchedulerMessageFactory.TYPE_JOB_STATUS);
		wrapper.appendPart(new ExecuteStandardRequest().toSource());
		NormalizedMessage nm = new NormalizedMessageImpl();
		nm.setContent(wrapper.toSource());
		try {
			SchedulerMessageFactory.createFromNormalizedMsg(nm);
			fail("jobStatus was read");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().startsWith("Unrecognized Message Type"));
		}
	}

	@Test
	public void faultsFromElsewhereAreNotRecoverable() throws Exception {
		// This fault gives only a faultstring, with no endpoint or recoverable detail, and is read
		// as not recoverable.
		assertFalse(new FaultHandler("<env:Fault xmlns:env='" + FaultHandler.SOAP11_ENV + "'><faultstring>x</faultstring></env:Fault>").isRecoverable());
	}
}
