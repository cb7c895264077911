package org.velreren.android.corejar.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.network4.NetworkTypeUtils;

import com.velreren.plugin.qimo.NetworkStatus;

import org.velreren.context.QyContext;

/**
 * Logging of the player's ad views. Every call takes a tag and message parts (an Object[] part is
 * spread out; a Throwable part is logged with its stack); the parts are joined into one line.
 * Debug-level calls write only in a debuggable build; e/logError always write.
 */
public class RestartCallback {

    private static Boolean sDebug;

    private RestartCallback() {
    }

    public static boolean isDebug() {
        Boolean debug = sDebug;
        if (debug == null) {
            Context context = QyContext.getAppContext();
            debug = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            sDebug = debug;
        }
        return debug;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /** The network now, for deciding whether ads may load. */
    public static NetworkStatus getNetworkStatus(Context context) {
        return NetworkTypeUtils.getNetworkStatus(context);
    }

    private static void append(StringBuilder sb, Object part) {
        if (part instanceof Object[]) {
            for (Object p : (Object[]) part) {
                append(sb, p);
            }
        } else if (!(part instanceof Throwable)) {
            sb.append(part);
        }
    }

    private static Throwable throwable(Object[] parts) {
        for (Object part : parts) {
            if (part instanceof Throwable) {
                return (Throwable) part;
            }
            if (part instanceof Object[]) {
                Throwable t = throwable((Object[]) part);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void write(int priority, String tag, Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                append(sb, part);
            }
        }
        Throwable t = parts == null ? null : throwable(parts);
        String msg = t == null ? sb.toString() : sb + "\n" + Log.getStackTraceString(t);
        Log.println(priority, tag == null ? "RestartCallback" : tag, msg);
    }

    public static void log(String tag, Object... parts) {
        if (isDebug()) {
            write(Log.DEBUG, tag, parts);
        }
    }

    public static void debug(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void logAll(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void logParts(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void logDetail(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void logMessage(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void logWithModule(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void print(String tag, Object... parts) {
        log(tag, parts);
    }

    public static void verbose(String tag, Object... parts) {
        if (isDebug()) {
            write(Log.VERBOSE, tag, parts);
        }
    }

    public static void info(String tag, Object... parts) {
        if (isDebug()) {
            write(Log.INFO, tag, parts);
        }
    }

    public static void logInfo(String tag, Object... parts) {
        info(tag, parts);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }
}
