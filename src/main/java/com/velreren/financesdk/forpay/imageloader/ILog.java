package com.velreren.financesdk.forpay.imageloader;

import android.util.Log;

/**
 * The image loader's preset logs. Each call joins its parts into one line; a Throwable given as the
 * last part is logged with its stack trace. A line is written only when its level is at least the
 * level set through setLogLevel (one of android.util.Log's levels); DISABLE (the default) writes
 * none.
 */
public final class ILog {

    public static final int DISABLE = -1;

    private static volatile int logLevel = DISABLE;

    private ILog() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    private static void print(int level, String tag, Object[] parts) {
        int current = logLevel;
        if (current == DISABLE || level < current || parts == null) {
            return;
        }
        Throwable error = null;
        int count = parts.length;
        if (count > 0 && parts[count - 1] instanceof Throwable) {
            error = (Throwable) parts[count - 1];
            count--;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < count; i++) {
            line.append(parts[i]);
        }
        String msg = line.toString();
        if (error != null) {
            msg = msg + '\n' + Log.getStackTraceString(error);
        }
        Log.println(level, tag, msg);
    }
}
