/*
 * String helpers for URLs and query strings, plus native JavaScript methods that read the current
 * location and the window properties gwtHostPageLocation and gwtReloadPage, which the host page
 * must define. getQueryString feeds getQueryStringParamaters, and getUrlLastSemnificativeSegment
 * passes its result to getModuleNameLastSegment.
 */
package com.beldador.cbesb.console.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to get information about the current URL
 *  
 */
public class URLHelper {
    /**
     * Constructor
     */
    protected URLHelper() {
    }

    /**
     * @param url
     * @return String
     */
    public static String getUrlLastSemnificativeSegment(String url) {

        // Cut the slash in the last position and then go back to last slash and
        // cut before
        String segment = url.substring(0, url.length() - 1);
        // Example: "/app/com.x.Console/" loses its last character, then keeps the text after the
        // last slash, "com.x.Console", which the next call trims to "Console". The first step
        // drops the last character whatever it is, and an empty string throws.
        segment = segment.substring(segment.lastIndexOf("/") + 1, segment
                .length());

        // Cut if the segment is a "." separated list
        return getModuleNameLastSegment(segment);
    }

    /**
     * With no dot the input is returned unchanged. "a.b.C" gives "C", and a trailing dot gives "".
     */
    public static String getModuleNameLastSegment(String module) {
        String segment = module;
        if (segment.lastIndexOf(".") != -1) {
            segment = segment.substring(segment.lastIndexOf(".") + 1, segment
                    .length());
        }
        return segment;
    }

    /**
     * Returns the first section of the URL
     * 
     * If the parameter is http://www.google.com/foo/ the answer is
     * http://www.google.com
     * 
     * @param url
     * @return The first sectio
     */
    public static String getUrlFirstSegment(String url) {
        // Only the plain http prefix is recognised, matched ignoring case; any other scheme
        // returns the input unchanged. The slash is found in the lower-cased copy, but the slice
        // is taken from the original, which has the same length, so the host keeps its case.
        String prefix = "http://";
        String lowerCaseUrl = url.toLowerCase();
        if (lowerCaseUrl.startsWith(prefix)) {
            String temp = lowerCaseUrl.substring(prefix.length());
            int pos = temp.indexOf("/");
            // No path after the host: the whole URL is the first section
            if (pos == -1) {
                return url;
            }
            return url.substring(0, prefix.length() + pos);
        } else {
            return url;
        }
    }

    /**
     * JavaScript convenience method for getting the URL of the host page
     * containing the GWT app.
     * 
     * @return Returns the Host Page Location
     */
    public static native String getHostPageLocation() /*-{ 
    return $wnd.gwtHostPageLocation; }-*/;

    /**
     * Reloads the host page containing the GWT app with an empty history
     * token.
     */
    public static native void reload() /*-{
    	url = $wnd.gwtHostPageLocation;
    	url=url+"#";
    	$wnd.gwtReloadPage(url); }-*/;	    

    /**
     * Reloads the host page containing the GWT app with the given history
     * token.
     */
    public static native void reload(String token) /*-{
    	url = $wnd.gwtHostPageLocation;
    	url=url+"#"+token;
    	$wnd.gwtReloadPage(url); }-*/;	    
 

    /**
     * Example: base "page", parameters {"a=1","b","c=2"}, token "t". "a=1&" is added, "b" is
     * skipped for lacking "=", "c=2" closes the list, and "#t" gives "page?a=1&c=2#t". A null or
     * empty token adds no fragment.
     */
    public static String buildUrl(String baseUrl, String parameters[],
            String token) {
        String finalUrl = baseUrl;
        if (parameters != null && parameters.length > 0) {
            finalUrl += "?";
            for (int i = 0; i < parameters.length - 1; i++) {
                if (parameters[i].indexOf("=") != -1) {
                    finalUrl += parameters[i] + "&";
                }
            }
            if (parameters[parameters.length - 1].indexOf("=") != -1) {
                finalUrl += parameters[parameters.length - 1];
            }
        }
        if (token != null && !token.equals("")) {
            finalUrl += "#" + token;
        }
        return finalUrl;
    }

    public static native String getCurrentURL() /*-{ 
      	return $wnd.location.href; 
      	}-*/;

    public static String getQueryString() {

        // The fragment is cut first, so a "?" that appears only after "#" is not taken as the
        // start of the query.
        String url = getCurrentURL();

        // remove the fragment part
        if (url.indexOf("#") != -1) {
            url = url.substring(0, url.indexOf("#"));
        }

        // Now look for query string
        if (url.indexOf("?") != -1) {
            return url.substring(url.indexOf("?") + 1);
        }

        return "";
    }

    /**
     * Returns all query string parameters in a HashMap
     * 
     * @return a Map containing query string paramaters and values
     */
    public static Map getQueryStringParamaters() {
        String s = getQueryString();

        // An empty query still yields one empty entry, so the map then holds "" mapped to null.
        // Entries without "=" also map to null. "a=b=c" gives key "a" and value "b=c", since only
        // the first "=" splits. A repeated key keeps its last value.
        String associations[] = s.split("&");
        Map map = new HashMap();

        for (int i = 0; i < associations.length; i++) {
            String entry = associations[i];
            if (entry.indexOf("=") < 0) {
                map.put(entry, null);
            } else {
                String key = "" + entry.substring(0, entry.indexOf("="));
                String value = "" + entry.substring(entry.indexOf("=") + 1);
                map.put(key, value);
            }
        }
        return map;
    }
}
