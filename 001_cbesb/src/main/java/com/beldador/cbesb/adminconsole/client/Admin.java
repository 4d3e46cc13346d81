/*
 * Base of the admin console's screens.
 */
package com.beldador.cbesb.adminconsole.client;

import com.beldador.cbesb.console.client.AbstractConsoleComposite;

public abstract class Admin extends AbstractConsoleComposite {
}
