/*
 * Base of a console's entry point: the one running console, its brand information and the
 * localizer that menu labels go through.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.common.BrandInfo;
import com.beldador.cbesb.console.i18n.dynamic.LocaleModel;
import com.beldador.cbesb.console.i18n.dynamic.WidgetLocalizer;
import com.google.gwt.core.client.EntryPoint;

public abstract class Console implements EntryPoint {

	private static Console instance;

	public BrandInfo brandInfo = new BrandInfo();

	private WidgetLocalizer widgetLocalizer = new WidgetLocalizer(LocaleModel.getDefaultLocaleModel());

	protected Console() {
		instance = this;
	}

	public static Console getConsoleInstance() {
		return instance;
	}

	public WidgetLocalizer getWidgetLocalizer() {
		return widgetLocalizer;
	}
}
