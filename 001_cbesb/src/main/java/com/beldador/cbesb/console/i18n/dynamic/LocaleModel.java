/*
 * Resolves a display locale and looks up translated strings by id. Both constructors run the
 * abstract hook setLocaleClassWithGwtCreate first and then store a locale: the one passed in, or
 * one read from the page URL. The subclass built by getDefaultLocaleModel uses the hook to fill
 * the protected translation field with GWT.create.
 */
package com.beldador.cbesb.console.i18n.dynamic;

import com.beldador.cbesb.console.common.URLHelper;
import com.google.gwt.core.client.GWT;

public abstract class LocaleModel {

	public static final String URL_SEARCH_QUERRY_LOCALE_CONSTANT = "locale";
	
	protected Translation translation;
	private Locale locale;
	
	public LocaleModel(Locale locale){
		setLocaleClassWithGwtCreate();
		this.locale = locale;
	}
	
	public LocaleModel(){
		setLocaleClassWithGwtCreate();
		locale = getCurrentLocale();
	}
	
	public Locale getLocale() {
		return locale;
	}

	public static Locale getCurrentLocale(){
		Locale toReturn = null;
		// If there is no "locale" query parameter, the result stays Locale.ENGLISH. Otherwise the
		// parameter's text goes to Locale.getCustomLocale.
		String localeParam = (String)URLHelper.getQueryStringParamaters().get(URL_SEARCH_QUERRY_LOCALE_CONSTANT); 
		toReturn = Locale.ENGLISH;
		if (localeParam!=null){
			toReturn = Locale.getCustomLocale(localeParam);
		}
		return toReturn;
	}

	protected Translation getTranslation() {
		return translation;
	}
	
	/**
	 * Never throws. A null translation or any failed lookup, such as an unknown id, returns the id
	 * itself, so an untranslated key shows up as its raw id.
	 */
	public String getString(String id){
		if (translation==null)
			return id;
		try{
			return translation.getString(id);
		}catch (Exception e) {
			return id;
		}
	}
	
	public abstract void setLocaleClassWithGwtCreate();

	public static LocaleModel getDefaultLocaleModel() {
		LocaleModel localeModel = new LocaleModel(){

			@Override
			public void setLocaleClassWithGwtCreate() {
				translation 	= (Translation)GWT.create(Translation.class);				
			}
			
		};
		
		return localeModel;
	}
	
	 
}
