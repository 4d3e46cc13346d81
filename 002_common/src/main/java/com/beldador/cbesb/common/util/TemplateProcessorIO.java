/*
 * Copies a text file line by line into an output file, replacing each key of a holder map with its
 * value along the way. filterFile works out the output's parent directory and creates it when it
 * is absent. It then opens both files and hands the streams to process, which does the replacing
 * and closes both streams. The holder map is shared with the caller: in translate-once mode
 * process removes each key after its first hit, so a later run with the same map no longer sees
 * those keys.
 */
package com.beldador.cbesb.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads template file, make replacement of strings and outputs results to
 * another file.
 */
public class TemplateProcessorIO {

	protected final transient Log logger = LogFactory.getLog(getClass());
	private boolean translateOnce = false;
	private String fileIn = "Default FileName";
	private String fileOut = "Default FileName";
	/**
	 * Maps placeholder strings to replacements; String.replaceFirst and replaceAll read each key
	 * as a regular expression and each value as a replacement string.
	 */
	private HashMap holders;

	public TemplateProcessorIO(String fileIn, String fileOut, HashMap holders) {
		setFileIn(fileIn);
		setFileOut(fileOut);
		setHolders(holders);
	}

	public void filterFile() throws Exception {
		FileInputStream inStream = null;
		FileOutputStream outStream = null;

		String thePath = getFileOut();

		// if filename ends with File.separator get sub string excluding it
		if (getFileOut().endsWith(File.separator)) {
			thePath = thePath.substring(0, thePath.length() - 1);
		}

		// Strips the file name to leave the parent path with its trailing separator: with "/" as
		// separator, "out/gen/a.txt" becomes "out/gen/", while "out/gen/" is first trimmed to
		// "out/gen" and so becomes "out/".
		thePath = thePath.substring(0, thePath.length()
				- getFileName(thePath).length());

		// createPathToFile logs its own errors
		if (!exist(thePath)) {
			// Passes the full output name rather than thePath, because createPathToFile repeats
			// the same stripping itself.
			createPathToFile(getFileOut());
		}

		try {
			inStream = new FileInputStream(getFileIn());
		} catch (FileNotFoundException e) {
			throw new IOException("Error opening file: " + e.getMessage());
		}

		try {
			outStream = new FileOutputStream(getFileOut());
		} catch (FileNotFoundException e) {
			inStream.close();
			throw new IOException("Error opening file: " + e.getMessage());
		}

		// process already closes both streams; closing them again here has no effect on a closed
		// file stream.
		try {
			process(inStream, outStream);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (inStream != null) {
				inStream.close();
			}
			outStream.close();
		}
	}

	private void process(FileInputStream inStream, OutputStream outStream)
			throws Exception {

		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inStream));
		PrintStream printer = new PrintStream(outStream);

		try {
			String line = null;
			do {
				line = reader.readLine();
				if (line != null) {
					// The holder map is walked again for every line, in HashMap order, so text
					// produced by one replacement can be matched by a key handled later in the
					// same pass.
					Iterator iter = getHolders().entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						String key = (String) entry.getKey();
						String value = (String) entry.getValue();
						if ((key != null) && (key.length() != 0)) {
							// In translate-once mode a key is replaced only at its first
							// occurrence in the whole file, because the entry is then removed from
							// the shared map and later lines skip it. contains tests the key as
							// plain text, but replaceFirst reads it as a regex.
							if (translateOnce()) {
								if (line.contains(key)) {
									line = line.replaceFirst(key, value);
									iter.remove();
								}
							} else {
								line = line.replaceAll(key, value);
							}
						}
					}// end while
					// println ends every output line with the platform line separator, whatever
					// the input used.
					printer.println(line);
				}
			} while (line != null);

		} catch (IOException e) {
			logger.error("Exception in reading/writing file: " + e.getMessage());
			if (logger.isDebugEnabled())
				logger.debug("Exception in reading/writing file:", e);
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (printer != null) {
				printer.close();
			}
		}
	}

	public boolean exist(String fileName) {
		return (new File(fileName)).exists();
	}

	public String getFileName(String fileName) {
		return (new File(fileName)).getName();
	}

	public boolean createPathToFile(String fileName) {
		boolean result = false;
		try {
			String thePath = fileName;
			if (fileName.endsWith(File.separator)) {
				thePath = thePath.substring(0, thePath.length() - 1);
			}
			thePath = thePath.substring(0, thePath.length()
					- getFileName(thePath).length());
			// mkdirs creates every missing parent directory; result stays false when nothing was
			// created or when a SecurityException was caught and logged.
			result = (new File(thePath)).mkdirs();
		} catch (SecurityException e) {
			logger.error("Directory creation faild. Check R/W permissions: " + e.getMessage());
			if (logger.isDebugEnabled())
				logger.debug("Directory creation faild. Check R/W permissions:", e);
		}
		return result;
	}

	public String getFileIn() {
		return fileIn;
	}

	public void setFileIn(String fileIn) {
		this.fileIn = fileIn;
	}

	public String getFileOut() {
		return fileOut;
	}

	public void setFileOut(String fileOut) {
		this.fileOut = fileOut;
	}

	public boolean translateOnce() {
		return translateOnce;
	}

	public void setTranslateOnce(boolean translateOnce) {
		this.translateOnce = translateOnce;
	}

	/**
	 * With no map set, an empty map is made and kept, so addHolder fills it and process writes the
	 * input through unchanged while it stays empty.
	 */
	public HashMap getHolders() {
		if (holders == null) {
			holders = new HashMap();
		}
		return holders;
	}

	public void setHolders(HashMap holders) {
		this.holders = holders;
	}

	public void addHolder(String holder, String value) {
		getHolders().put(holder, value);
	}

}
