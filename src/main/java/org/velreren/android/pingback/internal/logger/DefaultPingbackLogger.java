package org.velreren.android.pingback.internal.logger;

import android.util.Log;

import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * The pingback SDK's own log until an app installs another: the joined parts go to the Android
 * log while debug is on; off by default.
 */
public class DefaultPingbackLogger implements IPingbackLogger {

    private volatile boolean debug = false;

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void v(String tag, Object... msg) {
        if (debug) {
            Log.v(tag, join(msg));
        }
    }

    @Override
    public void d(String tag, Object... msg) {
        if (debug) {
            Log.d(tag, join(msg));
        }
    }

    @Override
    public void i(String tag, Object... msg) {
        if (debug) {
            Log.i(tag, join(msg));
        }
    }

    @Override
    public void w(String tag, Object... msg) {
        if (debug) {
            Log.w(tag, join(msg));
        }
    }

    @Override
    public void w(String tag, Throwable throwable) {
        if (debug) {
            Log.w(tag, throwable);
        }
    }

    @Override
    public void e(String tag, Throwable throwable) {
        if (debug) {
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }

    @Override
    public void e(String tag, Object... msg) {
        if (debug) {
            Log.e(tag, join(msg));
        }
    }

    private static String join(Object... msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (Object part : msg) {
            text.append(part);
        }
        return text.toString();
    }
}
