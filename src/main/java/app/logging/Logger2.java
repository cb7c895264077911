/*
 * Static logging front end that forwards each level to a single LogSink, by default one that
 * writes to Logcat. Calls do nothing while the sink is null.
 */
package app.logging;

import android.util.Log;

public final class Logger2 {

    private static LogSink sink = new AndroidLogSink();

    public static void debug(String tag, String message) {
        if (sink != null) sink.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (sink != null) sink.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (sink != null) sink.e(tag, message);
    }

    /**
     * With the default sink this returns false, yet debug messages are still written.
     */
    public static boolean isDebugEnabled() {
        return sink != null && sink.isDebug();
    }

    // ========= 默认输出（Logcat）=========
    public static class AndroidLogSink implements LogSink {
        /**
         * Reports debug as disabled, no matter how the app was built.
         */
        @Override public boolean isDebug() {return false;}
        @Override public void d(String tag, String message) {
            Log.d(tag, message);
        }

        @Override public void i(String tag, String message) {
            Log.i(tag, message);
        }

        @Override public void e(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
