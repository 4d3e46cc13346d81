/*
 * Chooses a viewer for a menu item by its content type and wraps it in a ConsoleCompositeInfo
 * whose createInstance builds the widget only when asked. getConsoleComposite is the entry point:
 * it sends CLASS, HTML and PDF items to their own getters, and any type with no viewer falls back
 * to getErrorComposite. The class viewer is left to subclasses. getUserStartup stands apart and
 * serves the fixed startup page.
 */
package com.beldador.cbesb.console.client;

import com.beldador.cbesb.console.client.composites.ErrorViewComposite;
import com.beldador.cbesb.console.client.composites.HtmlViewComposite;
import com.beldador.cbesb.console.client.composites.PdfViewComposite;
import com.beldador.cbesb.console.client.composites.UserStartup;
import com.beldador.cbesb.console.common.BaseSecurityLoginInfo;
import com.beldador.cbesb.console.common.ContentType;
import com.beldador.cbesb.console.common.MenuItemModel;
import com.beldador.cbesb.console.i18n.ConsoleMessages;
import com.google.gwt.core.client.GWT;

/**
 * ConsoleCompositeInfo factory. Abstract class that contains the logic for creating different {@link AbstractConsoleComposite}
 */
public abstract class ConsoleCompositeInfoFactory {

	/**
	 * NAME for the "Startup" page
	 */
	public final static String STARTUP_PAGE = "Startup";
	
	ConsoleCompositeInfoFactory instance;

	/**
	 * Get {@link ConsoleCompositeInfo} for the specified menu item and user security info
	 * @return {@link ConsoleCompositeInfo} for the specified menu item and user security info.
	 * @param model menu item to create {@link ConsoleCompositeInfo} for.
	 * @param security user security info.
	 */
	public ConsoleCompositeInfo getConsoleComposite(MenuItemModel model,
			BaseSecurityLoginInfo security) {
		ConsoleCompositeInfo result = null;
		
		// Each branch only sets result. Audio, video, doc and any unmatched content type leave it
		// null, and the check below turns that null into an error page. For example, a PDF item
		// goes to getPdfViewComposite, while a VIDEO item ends in getErrorComposite(model).
		if (model.getContent().equals(ContentType.CLASS))
		{
			// The subclass decides this viewer. If it returns null, the user also gets the error
			// page rather than a null result.
			result = getClassViewComposite(model, security);
		}
		else if (model.getContent().equals(ContentType.HTML))
		{
			result = getHtmlViewComposite(model, security);
		}
		else if (model.getContent().equals(ContentType.AUDIO))
		{
			result = null;
		}
		else if(model.getContent().equals(ContentType.VIDEO))
		{
			result = null;
		}
		else if(model.getContent().equals(ContentType.PDF))
		{
			result = getPdfViewComposite(model, security);
		}
		else if(model.getContent().equals(ContentType.DOC))
		{
			result = null;
		}
		// create error viewer if no viewer could be created
		if (result == null)
			return getErrorComposite(model);
		else return result;
	}

	/**
	 * Get composite that is shown as the user startup page
	 */
	public ConsoleCompositeInfo getUserStartup() {
			// The localized Control text is fetched twice through GWT.create and passed as the
			// first two constructor arguments, with null as the third.
			return new ConsoleCompositeInfo(((ConsoleMessages) GWT
					.create(ConsoleMessages.class)).Control(),
					((ConsoleMessages) GWT.create(ConsoleMessages.class))
							.Control(), null) {
				@Override
				public AbstractConsoleComposite createInstance() {
					// Every call to createInstance builds a fresh UserStartup widget. Nothing is
					// cached here.
					return new UserStartup();
				}
			};
	}
	
	/**
	 * Get generic error page for specified menu item
	 */
	protected ConsoleCompositeInfo getErrorComposite(MenuItemModel model)
	{
		// Takes no security info. The anonymous subclass keeps the model so it can hand it to
		// ErrorViewComposite later.
		return new ConsoleCompositeInfo(null,model) {
			@Override
			public AbstractConsoleComposite createInstance() {
				return new ErrorViewComposite(model);
			}
		};
	}

	/**
	 * Get Java Class Viewer
	 */
	public abstract ConsoleCompositeInfo getClassViewComposite(
			MenuItemModel model, BaseSecurityLoginInfo security);

	/**
	 * Get HTML Viewer
	 */
	public ConsoleCompositeInfo getHtmlViewComposite(MenuItemModel model,
			BaseSecurityLoginInfo security) {
		return new ConsoleCompositeInfo(security,model) {
			@Override
			public AbstractConsoleComposite createInstance() {
				// The menu item's location is read each time an instance is created, so every call
				// gives a new viewer for that location.
				return new HtmlViewComposite(model.getLocation());
			}
		};
	}
	
	/**
	 * Get PDF viewer
	 */
	public ConsoleCompositeInfo getPdfViewComposite(MenuItemModel model,
			BaseSecurityLoginInfo security) {
		return new ConsoleCompositeInfo(security,model) {
			@Override
			public AbstractConsoleComposite createInstance() {
				// Works like the HTML viewer: each call gives a new PdfViewComposite built from
				// the item's location.
				return new PdfViewComposite(model.getLocation());
			}
		};
	}
	
	/**
	 * Get Document Viewer
	 */
	public ConsoleCompositeInfo getDocViewComposite(MenuItemModel model,
			BaseSecurityLoginInfo security) {
		return new ConsoleCompositeInfo(security,model) {
			@Override
			public AbstractConsoleComposite createInstance() {
				return null;
			}
		};
	}
	
	/**
	 * Get Video Player
	 */
	public ConsoleCompositeInfo getVideoViewComposite(MenuItemModel model,
			BaseSecurityLoginInfo security) {
		return new ConsoleCompositeInfo(security,model) {
			@Override
			public AbstractConsoleComposite createInstance() {
				return null;
			}
		};
	}
	
	/**
	 * Get Audio player
	 */
	public ConsoleCompositeInfo getAudioViewComposite(MenuItemModel model,
			BaseSecurityLoginInfo security) {
		return new ConsoleCompositeInfo(security,model) {
			@Override
			public AbstractConsoleComposite createInstance() {
				return null;
			}
		};
	}
}
