/*
 * Static logging front end that formats a message and hands it to a replaceable sink, which writes
 * verbose logcat output by default.
 */
package block.monitor;

import android.util.Log;

/**
 * 日志输出器
 */
public class Logger {

    public interface LogSink {

        void write(String logTag, String logMessage);
    }

    private static LogSink defaultSink = new LogSink() {

        @Override
        public void write(String logTag, String logMessage) {
            Log.v(logTag, logMessage);
        }
    };

    private static LogSink sink = defaultSink;

    /**
     * Passes null arguments, so the message is written as given and any % in it is not treated as
     * a format specifier.
     */
    public static void log(String logTag, String logMessage) {
        logFormatted(logTag, logMessage, null);
    }

    public static void logFormatted(String logTag, String logMessage, Object... params) {
        if (sink != null) {
            if (params != null) {
                logMessage = String.format(logMessage, params);
            }
            if (logMessage == null) {
                logMessage = "";
            }
            sink.write(logTag, logMessage);
        }
    }

}
