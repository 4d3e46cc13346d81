/*
 * Fixed set of content kinds, each a shared instance wrapping a label. valueOf maps a name to its
 * instance ignoring case, and equals compares labels ignoring case. The public no-argument
 * constructor, which GWT serialization needs, leaves value null.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The type of the content
 *  
 */
public class ContentType implements IsSerializable{
	
	/** Class */
	public static ContentType CLASS = new ContentType("CLASS");	
	/** Html */
	public static ContentType HTML = new ContentType("HTML");
	/** PDF File */
	public static ContentType PDF = new ContentType("PDF");
	/** DOC File */
	public static ContentType DOC = new ContentType("DOC");
	/** Video File */
	public static ContentType VIDEO = new ContentType("VIDEO");
	/** Audio File */
	public static ContentType AUDIO = new ContentType("AUDIO");
	/** Link */
	public static ContentType LINK = new ContentType("LINK");

	/**
	 * An unknown name yields null rather than an exception. A null argument throws
	 * NullPointerException at the first equalsIgnoreCase call.
	 */
	public static ContentType valueOf(String value) {
		if (value.equalsIgnoreCase("CLASS")) {
			return CLASS;
		} else if (value.equalsIgnoreCase("HTML")) {
			return HTML;			
		}else if (value.equalsIgnoreCase("PDF")) {
			return PDF;
		}else if (value.equalsIgnoreCase("DOC")) {
			return DOC;
		}else if (value.equalsIgnoreCase("VIDEO")) {
			return VIDEO;
		}else if (value.equalsIgnoreCase("AUDIO")) {
			return AUDIO;
		}else if (value.equalsIgnoreCase("LINK")) {
			return LINK;
		} else {
			return null;
		}
	}
	
	private String value;
	
	public ContentType() {	}

	protected ContentType(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
	/**
	 * Because the comparison ignores case, instances labelled "pdf" and "PDF" are equal. Any
	 * argument that is not a ContentType falls back to identity comparison.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ContentType) {
			return value.equalsIgnoreCase(((ContentType) obj).toString());
		} else
			return super.equals(obj);

	}

	
}
