/*
 * Routes static log calls to a single replaceable LogSink and drops every message while no sink is
 * set. ConsoleLogger is one sink; it writes to logcat and filters by the shared static level.
 * setLevel therefore affects only sinks that read that level, because Logger2's own methods
 * forward every call unfiltered.
 */
package app.sysutil;

import android.util.Log;

public class Logger2 {
    /**
     * With the default 2, ConsoleLogger prints info and error but not debug, which needs 3 or
     * more; info ignores the level.
     */
    private static int level = 2;
    private static LogSink sink;

    public static void debug(String TAG, String message) {
        if (Logger2.sink != null) {
            Logger2.sink.debug(TAG, message);
        }
    }

    public static void error(String TAG, String message) {
        if (Logger2.sink != null) {
            Logger2.sink.error(TAG, message);
        }
    }

    public static void errorWithCause(String TAG, String message, Throwable throwable) {
        // The cause's message is appended with no separator, and a null throwable adds nothing.
        Logger2.error(TAG, message + (throwable != null ? throwable.getMessage() : ""));
    }

    public static void logThrowable(String message, Throwable throwable) {
        // Passes a null tag, so ConsoleLogger prints the message without a bracketed prefix.
        Logger2.errorWithCause(null, message, throwable);
    }

    public static void info(String TAG, String message) {
        if (Logger2.sink != null) {
            Logger2.sink.info(TAG, message);
        }
    }

    public static void setSink(LogSink logSink) {
        Logger2.sink = logSink;
    }

    public static void setLevel(int level) {
        Logger2.level = level;
    }

    /**
     * Writes to Android logcat under the fixed tag "ralsavan", with the caller's tag as a "[TAG]: "
     * prefix.
     */
    public static class ConsoleLogger implements LogSink {
        @Override
        public void info(String TAG, String message) {
            Log.i("ralsavan", TAG != null ? "[" + TAG + "]: " + message : message);
        }

        @Override
        public void error(String TAG, String message) {
            if (Logger2.level >= 1) {
                Log.e("ralsavan", TAG != null ? "[" + TAG + "]: " + message : message);
            }
        }

        @Override
        public void debug(String TAG, String message) {
            if (Logger2.level >= 3) {
                Log.d("ralsavan", TAG != null ? "[" + TAG + "]: " + message : message);
            }
        }
    }

    public interface LogSink {
        void info(String s, String s1);

        void error(String s, String s1);

        void debug(String s, String s1);
    }
}
