/*
 * Shared style-name strings for tables, table cells, push buttons and a disclosure button, kept in
 * one place so widgets refer to a constant instead of repeating the literal. Changing a value
 * renames the style class that any widget using the constant receives, so the matching stylesheet
 * rule must change with it.
 */
package com.beldador.cbesb.console.client;

public class StyleConstants {
  
	public static final String TABLE_HEADER_STYLE 	= "gwt-FlexTable-Header";
	public static final String TABLE_STYLE 			= "gwt-FlexTable";
	public static final String TABLE_TD_STYLE 		= "gwt-FlexTable-td";
	public static final String TABLE_C_TD_STYLE     = "gwt-FlexTable-c-td";
	public static final String TABLE_TD_POPUP_STYLE = "gwt-FlexTable-td-popup";
	public static final String TABLE_TD_HYPERLINK_STYLE = "gwt-FlexTable-td-hyperlink";
	public static final String PUSHBUTTON_TEXT_LEFT_STYLE = "gwt-PushButton-text-left";
	/**
	 * Status-specific cell styles, from started through stopped, so each status can be given its
	 * own look in a table cell.
	 */
	public static final String TABLE_C_STARTED_STYLE       = "gwt-FlexTable-c-started";
	public static final String TABLE_C_SHUTDOWN_STYLE      = "gwt-FlexTable-c-shutdown";
	public static final String TABLE_C_RUNNING_STYLE        = "gwt-FlexTable-c-running";
	public static final String TABLE_C_ERROR_STYLE		= "gwt-FlexTable-c-error";
	public static final String TABLE_C_ACTIVE_STYLE    = "gwt-FlexTable-c-active";
	public static final String TABLE_C_INACTIVE_STYLE    = "gwt-FlexTable-c-inactive";
	public static final String TABLE_C_PENDING_STYLE    = "gwt-FlexTable-c-pending";
	public static final String TABLE_C_RESOLVED_STYLE    = "gwt-FlexTable-c-resolved";
	public static final String TABLE_C_WIP_STYLE       = "gwt-FlexTable-c-wip";
	public static final String TABLE_C_STOPPED_STYLE    = "gwt-FlexTable-c-stopped";
	public static final String TABLE_COMPONENTNAME_STYLE = "gwt-Button-ComponentName";
	public static final String POPUP_DIALOG_SHOW_DETAILS = "gwt-disclosurePanel-button";
	/**
	 * Push-button versions exist only for the started and shutdown states.
	 */
	public static final String PUSHBUTTON_C_STARTED_STYLE = "gwt-PushButton-c-started";
	public static final String PUSHBUTTON_C_SHUTDOWN_STYLE = "gwt-PushButton-c-shutdown";
}
