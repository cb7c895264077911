/*
 * Writes logger calls to android.util.Log at the matching level. Varargs are joined into one
 * message by joinArgs, which reuses a per-thread StringBuilder. The debug flag is one static value
 * shared by every instance; this class stores and reports it but never checks it before logging.
 * Logger decides whether to log by checking isDebug.
 */
package app.logger;

import android.util.Log;

import org.velreren.video.interfaces.logger.ILogger;

final class AndroidLogger implements ILogger {
    /**
     * Gives each thread its own builder, so concurrent log calls never share one buffer.
     */
    private static ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };
    
    /**
     * No args gives "". One arg goes through String.valueOf, so a lone null becomes "null". With
     * more args, nulls are skipped and the rest are joined with no separator, e.g. ("a", null, 3)
     * gives "a3".
     */
    private static String joinArgs(Object... args) {
        if (args.length == 0) {
            return "";
        } else if (args.length == 1) {
            return String.valueOf(args[0]);
        } else {
            StringBuilder builder = builderCache.get();
            if (builder == null) {
                builder = new StringBuilder();
            } else {
                // Clears text left over from this thread's previous message before the builder is
                // reused.
                builder.setLength(0);
            }

            for(Object obj : args) {
                if (obj != null) {
                    builder.append(obj);
                }
            }

            return builder.toString();
        }
    }

    /**
     * Static, so setDebug on any instance changes isDebug for all of them.
     */
    private static boolean debugEnabled = false;
    
    private static void applyDebug(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Logs at error level with a fixed "Error: " message and the throwable's stack trace.
     */
    @Override
    public void logWtf(String tag, Throwable tr) {
        Log.e(tag, "Error: ", tr);
    }

    @Override
    public void logException(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    @Override
    public void d(String tag, Object... args) {
        String msg = joinArgs(args);
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, Object... args) {
        String msg = joinArgs(args);
        Log.e(tag, msg);
    }

    @Override
    public void i(String tag, Object... args) {
        String msg = joinArgs(args);
        Log.i(tag, msg);
    }

    @Override
    public boolean isDebug() {
        return debugEnabled;
    }

    @Override
    public void setDebug(boolean debug) {
        applyDebug(debug);
    }

    @Override
    public void v(String tag, Object... args) {
        String msg = joinArgs(args);
        Log.v(tag, msg);
    }

    @Override
    public void w(String tag, Object... args) {
        String msg = joinArgs(args);
        Log.w(tag, msg);
    }
}
