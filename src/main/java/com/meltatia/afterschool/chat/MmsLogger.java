/*
 * Writes debug and error lines under the "Mms" tag, each prefixed with the current thread id, and
 * turns String array arguments into bracketed lists before String.format runs.
 */
package com.meltatia.afterschool.chat;

import android.util.Log;

public class MmsLogger {

	private static String formatArray(String[] array) {
		String retVal;
		if (array.length == 0) {
			retVal = "[]";
		} else {
			StringBuilder result = new StringBuilder();
			result.append('[');
			// For ["a","b","c"] the loop appends "a, b, " and the last element closes it, giving
			// "[a, b, c]".
			int len = array.length - 1;
			for (int i = 0; i < len; i++) {
				result.append(array[i]).append(", ");
			}
			retVal = result.append(array[len]).append(']').toString();
		}
		return retVal;
	}

	private static String formatMessage(String format, Object... args) {

		// Arguments are replaced in place, so an Object array passed directly by the caller is
		// modified.
		for (int i = 0; i < args.length; ++i) {
			if (args[i] instanceof String[]) {
				args[i] = formatArray((String[]) args[i]);
			}
		}

		String msg = String.format(format, args);
		return "[" + Thread.currentThread().getId() + "] " + msg;
	}

	public static void debug(String format, Object... args) {
		Log.d("Mms", formatMessage(format, args));
	}

	public static void error(String format, Object... args) {
		Log.e("Mms", formatMessage(format, args));
	}
}
