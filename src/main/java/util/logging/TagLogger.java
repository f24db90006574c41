/*
 * Wraps android.util.Log so every tag gets the "TRuntime." prefix, and a message is written only
 * when Log.isLoggable allows its level for the built tag. Messages are formatted with
 * String.format only after that check passes. verbose checks and logs at DEBUG level, the same as
 * debug. error passes its Throwable through unformatted.
 */
package util.logging;

import android.os.Build;
import android.util.Log;

public final class TagLogger {
    public static void verbose(String tag, String format, Object... args) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void debug(String tag, String format, Object arg) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    public static void info(String tag, String format, Object arg) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(format, arg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    private static String buildTag(String tag) {
        // Before API 26, Log rejects tags longer than 23 characters, so only those releases
        // truncate the prefixed tag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O/*API 26*/) {
            tag = joinTag("TRuntime.", tag);
        } else {
            tag = "TRuntime." + tag;
        }
        return tag;
    }

    private static String joinTag(String prefix, String tag) {
        tag = prefix + tag;
        // Keep the tag within 23 characters
        if (tag.length() > 23) {
            // For example, "InventorySync" becomes "TRuntime.InventorySync" (22 characters, kept
            // as is), while "NetworkDispatcher" yields 26 characters and is cut to
            // "TRuntime.NetworkDispatc".
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    public static void warn(String tag, String format, Object arg) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, arg));
        }
    }
}
