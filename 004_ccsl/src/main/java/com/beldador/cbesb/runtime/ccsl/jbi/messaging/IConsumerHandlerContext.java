/*
 * What a consumer's caller hands on with its input to the message transform; opaque to the
 * library.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

public interface IConsumerHandlerContext {
}
