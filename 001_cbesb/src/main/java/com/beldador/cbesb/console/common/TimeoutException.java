/*
 * Signals an expired session: a GWT SerializationException whose message is always the fixed text
 * "Session Time Out.".
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.rpc.SerializationException;

public class TimeoutException extends SerializationException implements IsSerializable {

	private static final long serialVersionUID = -3666592403157681763L;

	private final static String TIME_OUT = "Session Time Out.";

	public TimeoutException() {
        super(TIME_OUT);
    }

}
