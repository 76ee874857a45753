package com.meltatia.afterschool.core.utils.custom;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds URL query strings.
 */
public class QueryUtils {

    /**
     * Joins the entries as key=value pairs with '&', in the map's order, each key and value
     * URL-encoded as UTF-8: {reason=spam, Session=a b} gives "reason=spam&Session=a+b".
     */
    public static String toQueryString(Map<String, String> params) {
        // An empty map gives an empty string. No '?' is ever added; callers supply it.
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // '&' goes only between pairs, never before the first or after the last.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // String.valueOf turns a null value into the text "null". A null key makes
                // URLEncoder.encode throw a NullPointerException.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
