/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package com.beldador.cbesb.console.common;

public interface IRPCResultInfo {

}
