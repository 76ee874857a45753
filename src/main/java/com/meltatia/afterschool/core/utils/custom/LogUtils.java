package com.meltatia.afterschool.core.utils.custom;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Messages are often an exception's getMessage(), which may be
 * null, so each message is passed through String.valueOf before it is logged.
 */
public class LogUtils {

    /**
     * The tag is passed on as given; only the message is converted.
     */
    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        // No level check is made here. Each call goes straight to android.util.Log.
        Log.e(tag, String.valueOf(message));
    }

    /** Same as logDebug. */
    public static void d(String tag, String message) {
        logDebug(tag, message);
    }

    /** Same as logError. */
    public static void e(String tag, String message) {
        logError(tag, message);
    }

    /** Same as logDebug. */
    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    /** Same as logWarning. */
    public static void warn(String tag, String message) {
        logWarning(tag, message);
    }

    /** Same as logError. */
    public static void error(String tag, String message) {
        logError(tag, message);
    }
}
