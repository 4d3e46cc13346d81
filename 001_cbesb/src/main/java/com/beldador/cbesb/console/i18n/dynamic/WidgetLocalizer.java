/*
 * Sets the text, HTML or tooltip of a GWT widget from a LocaleModel, keyed by a translation id. It
 * falls back to the raw id when the lookup fails and returns the same widget, so calls can be
 * chained.
 */
package com.beldador.cbesb.console.i18n.dynamic;

import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HasHTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.UIObject;

public class WidgetLocalizer {
	
	private final LocaleModel localeModel;
	
	public WidgetLocalizer(LocaleModel localeModel) {
		this.localeModel = localeModel;
	}
	
	public Label decorateLabel(Label label,String id){
		try{
			// Reads the translation directly rather than through getString, so a null translation
			// or an unknown id ends in the catch. Both paths prefix two spaces.
			label.setText("  "+localeModel.getTranslation().getString(id));
		}catch (Exception e) {
			label.setText("  "+id);
		}
		
		return label;
	}
	
	public HasHTML decorateHasHtml(HasHTML hasHtml,String id,boolean asHtml){
		String text = id;
		try{
			text = localeModel.getString(id);
		}catch (Exception e) {
		}
		// asHtml chooses setHTML, which renders markup, over setText, which shows the string
		// literally.
		if (asHtml){
			hasHtml.setHTML(text);
		}else{
			hasHtml.setText(text);
		}
		return hasHtml;
	}
	
	public UIObject decorateUiObject(UIObject uiObject, String id ){
		try{
			uiObject.setTitle(localeModel.getString(id));
		}catch (Exception e) {
			uiObject.setTitle(id);
		}
		
		return uiObject;
	}
	
	/**
	 * Not implemented; always returns null.
	 */
	public Frame decorateFrame(String htmlBaseName){
		return null;
	}
}
