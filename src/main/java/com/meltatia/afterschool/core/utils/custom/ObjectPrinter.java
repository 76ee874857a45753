package com.meltatia.afterschool.core.utils.custom;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns models into readable JSON and back with Gson. Text that does not parse gives null rather
 * than an exception, so callers check the result for null.
 */
public class ObjectPrinter {

    private static final String TAG = ObjectPrinter.class.getSimpleName();

    /**
     * Pretty printing makes toJson output indented over several lines. Callers that need compact
     * one-line JSON cannot use this printer.
     */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object object, Class<?> type) {
        return gson.toJson(object, type);
    }

    /** For generic types such as List&lt;String&gt;, whose element type a Class cannot carry. */
    public static String toJson(Object object, TypeToken<?> typeToken) {
        return gson.toJson(object, typeToken.getType());
    }

    /**
     * Only JsonParseException is caught. Gson also gives null for null text, and in that case
     * nothing is logged.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.logError(TAG, e.getMessage());
            return null;
        }
    }

    /** True when the text parses as the given type into a non-null object. */
    public static boolean isValidJson(String json, Class<?> type) {
        // The text is parsed in full just to test it, so a caller that then wants the object
        // parses it a second time.
        return json != null && fromJson(json, type) != null;
    }

    /**
     * Cuts away what lies before the first opening bracket and after the last closing one, such
     * as a byte-order mark or padding left after decryption. Text without brackets is only
     * trimmed.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        int brace = text.indexOf('{');
        int bracket = text.indexOf('[');
        // Takes the earlier of the two openers. When one kind is absent (-1), the other is used as
        // is.
        int start = brace < 0 ? bracket : (bracket < 0 ? brace : Math.min(brace, bracket));
        int end = Math.max(text.lastIndexOf('}'), text.lastIndexOf(']'));
        // end < start covers closers that only come before the first opener, as in "]x[", where
        // substring would throw. Example: ab{"k":[1]}zz gives start 2, end 10, result {"k":[1]}.
        if (start < 0 || end < start) {
            return text.trim();
        }
        return text.substring(start, end + 1);
    }

    /** Reads a raw resource as UTF-8 text; null when it cannot be read. */
    public static String readRawResource(Resources resources, int resId) {
        InputStream is = null;
        try {
            is = resources.openRawResource(resId);
            // UnsupportedEncodingException is an IOException, so it lands in the catch too. An
            // unknown resId throws Resources.NotFoundException, which is not an IOException and
            // reaches the caller.
            return new String(IoUtils.readAllBytes(is), "UTF-8");
        } catch (IOException e) {
            LogUtils.logError(TAG, e.getMessage());
            return null;
        } finally {
            // The stream is closed in finally, so it is released also when reading fails. A
            // failing close is dropped because the result is already decided.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
