package org.velreren.basecard.common.utils;

import android.util.Log;

import org.velreren.basecard.common.statics.CardDebug;

/**
 * Logging of the card code. The tag is a string or the object that logs (its class name is used);
 * the message parts are joined. d/debug/info/log write only in debug builds, e always; a Throwable
 * among the parts is logged with its stack trace.
 */
public class CardLog {

    private CardLog() {
    }

    private static String tag(Object tag) {
        if (tag == null) {
            return "CardLog";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static Throwable throwable(Object[] parts) {
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (!(part instanceof Throwable)) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    public static void d(Object tag, Object... parts) {
        if (CardDebug.isDebug()) {
            Log.d(tag(tag), join(parts), throwable(parts));
        }
    }

    public static void debug(Object tag, Object... parts) {
        d(tag, parts);
    }

    public static void log(Object tag, Object... parts) {
        d(tag, parts);
    }

    public static void info(Object tag, Object... parts) {
        if (CardDebug.isDebug()) {
            Log.i(tag(tag), join(parts), throwable(parts));
        }
    }

    public static void e(Object tag, Object... parts) {
        Log.e(tag(tag), join(parts), throwable(parts));
    }
}
