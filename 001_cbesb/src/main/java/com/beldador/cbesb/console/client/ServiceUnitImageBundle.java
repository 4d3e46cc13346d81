/*
 * GWT ImageBundle of the icons for each kind of service unit, such as file, FTP, JMS, JDBC, HTTP
 * and ETL. Each method gives a prototype for one image, and GWT.create supplies the implementation
 * that draws them.
 */
package com.beldador.cbesb.console.client;

import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.ImageBundle;

public interface ServiceUnitImageBundle extends ImageBundle {
	public AbstractImagePrototype file();
	public AbstractImagePrototype ftp();
	public AbstractImagePrototype tcpip();
	public AbstractImagePrototype jms();
	public AbstractImagePrototype script();
	public AbstractImagePrototype cbr();
	public AbstractImagePrototype sequencer();
	public AbstractImagePrototype map();
	public AbstractImagePrototype xslt();
	public AbstractImagePrototype jdbc();
	public AbstractImagePrototype customer();
	public AbstractImagePrototype connector();
	public AbstractImagePrototype email();
	public AbstractImagePrototype external();
	public AbstractImagePrototype comment();
	public AbstractImagePrototype parser();
	public AbstractImagePrototype http();
	public AbstractImagePrototype etl();

}
