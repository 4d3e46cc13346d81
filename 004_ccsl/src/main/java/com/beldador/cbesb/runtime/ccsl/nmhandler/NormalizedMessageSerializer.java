/*
 * Converts a NormalizedMessage to and from a length-prefixed byte stream. writeMessageToStream
 * serializes the content as XML, then writes every attachment's name, MIME type, DataSource class
 * name and data. Each field is preceded by a 4-byte big-endian length. initMessageFromStream reads
 * the fields in the same order and rebuilds each attachment with a matching DataSource type. It
 * then runs the message through NormalizedMessageHandler so a DataEnvelope content is turned back
 * into an envelope. Any failure in either direction surfaces as DataContentException.
 */
package com.beldador.cbesb.runtime.ccsl.nmhandler;

import com.beldador.cbesb.common.runtime.DataContentException;
import com.beldador.cbesb.common.util.Dom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * This class can convert a NormalizedMessage to or from a serialized stream of bytes.
 * The NormalizedMessageHandler class can be used to introspect and manipulate the content
 * of the message before and after the deserialization or serialization is performed.
 *
 */
public class NormalizedMessageSerializer {
    /**
     * These strings are matched against the canonical class names written during serialization to
     * choose which DataSource to recreate.
     */
    protected static final String DOMDATASOURCE = "com.beldador.cbesb.runtime.ccsl.nmhandler.DOMDataSource"; //$NON-NLS-1$
    protected static final String STRINGDATASOURCE = "com.beldador.cbesb.runtime.ccsl.nmhandler.StringDataSource"; //$NON-NLS-1$
    protected static final String BYTEARRAYDATASOURCE = "com.beldador.cbesb.runtime.ccsl.nmhandler.ByteArrayDataSource"; //$NON-NLS-1$

    /**
     * The stream is written to but never flushed or closed; the caller owns it.
     */
    public static void writeMessageToStream(NormalizedMessage message,
                                            OutputStream stream) throws DataContentException {
        try {
            // The message is serialized to a stream according to the following binary
            // format:
            // <content-length><content><attachment-count>[<attachment-name-length><attachment-name><
            //   content-type-length><content-type><datasource-class-name-length><datasource-class-name>
            //   <attachment-data-length><attachment-data>]*
            // Each *-length is a 4-byte integer giving the number of bytes in the following field.
            // The content field is the XML serialization of the message content.
            // The content type is the MIME content-type to use when recreating the DataHandler for
            // the attachment.  The data source class name is the canonical class name of the
            // DataSource implementation used by the attachment.
            Source content = message.getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(baos);
            // The content must be transformable into XML; a failure here is wrapped like any other
            // exception.
            Dom.identityTransform(content, result);
            byte[] contentBytes = baos.toByteArray();
            stream.write(integerToByteArray(contentBytes.length));
            stream.write(contentBytes);
            // The count is written before the loop, so the reader knows how many attachment groups
            // follow.
            int attachmentCount = message.getAttachmentNames().size();
            stream.write(integerToByteArray(attachmentCount));
            Iterator iter = message.getAttachmentNames().iterator();
            while (iter.hasNext()) {
                String attachmentName = (String)iter.next();
                DataHandler dh = message.getAttachment(attachmentName);
                byte[] attachmentNameBytes = attachmentName.getBytes("utf-8"); //$NON-NLS-1$
                stream.write(integerToByteArray(attachmentNameBytes.length));
                stream.write(attachmentNameBytes);
                byte[] contentTypeBytes = dh.getContentType().getBytes("utf-8"); //$NON-NLS-1$
                stream.write(integerToByteArray(contentTypeBytes.length));
                stream.write(contentTypeBytes);
                // Storing the implementation class name lets the reader restore a DOM or String
                // source instead of plain bytes.
                byte[] dataSourceClassBytes = dh.getDataSource().getClass().getCanonicalName().getBytes("utf-8"); //$NON-NLS-1$
                stream.write(integerToByteArray(dataSourceClassBytes.length));
                stream.write(dataSourceClassBytes);
                // No matter what kind of data source the attachment is stored in,
                // write out the attachment to a ByteArrayOutputStream.
                baos = new ByteArrayOutputStream();
                dh.writeTo(baos);
                byte[] attachmentData = baos.toByteArray();
                stream.write(integerToByteArray(attachmentData.length));
                stream.write(attachmentData);
            }
        } catch (Exception e) {
            throw new DataContentException("Exception while writing NormalizedMessage to stream: " + e.getMessage(),
                                           e);
        }
    }

    /**
     * The message must be writable; its content is replaced and attachments are added, not cleared
     * first.
     */
    public static void initMessageFromStream(NormalizedMessage message,
                                             InputStream stream) throws DataContentException {
        try {
            byte[] contentBytes = readLengthEncodedData(stream);
            ByteArrayInputStream bais = new ByteArrayInputStream(contentBytes);
            DocumentBuilder parser = Dom.getBuilder();
            // Content is always restored as a DOMSource, whatever Source type it was written from.
            Document doc = parser.parse(bais);
            message.setContent(new DOMSource(doc));
            // Read the number of attachments from 4 bytes at the current stream position.
            byte[] lengthBytes = new byte[4];
            // The attachment count may arrive over several reads; fewer than 4 bytes before the
            // end of the stream stops decoding with an end-of-stream error.
            int bytesRead = stream.readNBytes(lengthBytes, 0, 4);
            if (bytesRead != 4) {
                throw new DataContentException("Reached end of stream before expected."); //$NON-NLS-1$
            }
            int attachmentCount = byteArrayToInteger(lengthBytes);
            for (int i = 0; i < attachmentCount; i++) {
                // Read the fields from the stream that correspond to the attachment.
                byte[] attachmentNameBytes = readLengthEncodedData(stream);
                String attachmentName = new String(attachmentNameBytes, "utf-8"); //$NON-NLS-1$
                byte[] contentTypeBytes = readLengthEncodedData(stream);
                String contentType = new String(contentTypeBytes, "utf-8"); //$NON-NLS-1$
                byte[] dataSourceClassBytes = readLengthEncodedData(stream);
                String dataSourceClass = new String(dataSourceClassBytes, "utf-8"); //$NON-NLS-1$
                byte[] attachmentData = readLengthEncodedData(stream);
                // Create a new corresponding DataSource object for this attachment based on the
                // type of DataSource it was stored in.
                DataSource ds;
                // DOM attachments are reparsed; String attachments are decoded as UTF-8, matching
                // the encoding used by dh.writeTo only if the writer produced UTF-8.
                if (dataSourceClass.equals(DOMDATASOURCE)) {
                    parser = Dom.getBuilder();
                    bais = new ByteArrayInputStream(attachmentData);
                    doc = parser.parse(bais);
                    ds = new DOMDataSource(new DOMSource(doc), attachmentName);
                } else if (dataSourceClass.equals(STRINGDATASOURCE)) {
                    ds = new StringDataSource(new String(attachmentData, "utf-8"), contentType, attachmentName); //$NON-NLS-1$
                } else {
                    // Any other class name, including ByteArrayDataSource or an unknown type,
                    // falls back to raw bytes with the stored content type.
                    ds = new ByteArrayDataSource(attachmentData, contentType, attachmentName);
                }
                DataHandler dh = new DataHandler(ds);
                message.addAttachment(attachmentName, dh);
            }

            // Use the NormalizedMessageHandler to regenerate the content of the message.
            NormalizedMessageHandler nmh = new NormalizedMessageHandler(message);
            nmh.generateMessageContent();
        } catch (DataContentException e) {
            throw e;
        } catch (Exception e) {
            throw new DataContentException(
                                           "Exception while initializing NormalizedMessage from stream: " + e.getMessage(),
                                           e);
        }
    }

    /**
     * Writes the value big-endian, with the most significant byte first. For example, 0x01020304
     * gives bytes 1, 2, 3, 4, and 258 gives 0, 0, 1, 2.
     */
    private static byte[] integerToByteArray(int value) {
        byte[] result = new byte[4];
        result[0] = (byte)(value >> 24);
        // The left shift discards the higher bytes and the right shift brings the wanted byte to
        // the low end; the cast keeps only those 8 bits.
        result[1] = (byte)(value << 8 >> 24);
        result[2] = (byte)(value << 16 >> 24);
        result[3] = (byte)(value << 24 >> 24);
        return result;
    }

    /**
     * Reads the 4 bytes as a big-endian value, the inverse of integerToByteArray.
     */
    private static int byteArrayToInteger(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (3 - i) * 8;
            // Masking with 0xff stops a negative byte from sign-extending. For example, bytes 0,
            // 0, 1, 0xFF give 256 + 255 = 511 rather than 255.
            result += (bytes[i] & 0xff) << shift;
        }
        return result;
    }

    /**
     * Returns exactly the number of bytes named by the 4-byte prefix; a zero length returns an
     * empty array without reading further.
     */
    private static byte[] readLengthEncodedData(InputStream is) throws DataContentException {
        try {
            byte[] lengthBytes = new byte[4];
            int bytesRead = is.readNBytes(lengthBytes, 0, 4);
            if (bytesRead != 4) {
                throw new DataContentException("Reached end of stream before expected."); //$NON-NLS-1$
            }
            int length = byteArrayToInteger(lengthBytes);
            // A prefix with its top bit set decodes as negative and is rejected here.
            if (length < 0) {
                throw new DataContentException("Invalid length encoded in stream: " + length); //$NON-NLS-1$
            }
            // Read the data in chunks so that memory use follows the bytes actually present in the stream.
            int chunkSize = Math.min(length, 8192);
            ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
            byte[] buffer = new byte[chunkSize];
            int remaining = length;
            while (remaining > 0) {
                bytesRead = is.read(buffer, 0, Math.min(remaining, buffer.length));
                // Running out of data before the declared length is reached is an error, not a
                // short result.
                if (bytesRead < 0) {
                    throw new DataContentException("Reached end of stream before expected."); //$NON-NLS-1$
                }
                data.write(buffer, 0, bytesRead);
                remaining -= bytesRead;
            }
            return data.toByteArray();
        } catch (Exception e) {
            throw new DataContentException("Exception reading length encoded data from stream: " +
                                                   e.getMessage(), e);
        }
    }
}
