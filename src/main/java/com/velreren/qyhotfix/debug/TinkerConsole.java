/*
 * Collects debug log lines in one shared in-memory buffer and passes the whole text to a single
 * static listener on the main thread. putLog and getLog share `lock`, so writers on any thread and
 * readers always see a whole buffer. The buffer only grows; nothing here clears it.
 */
package com.velreren.qyhotfix.debug;

import android.os.Handler;
import android.os.Looper;

public class TinkerConsole {
    public static final String DIVIDER = "\n------\n";
    private static final StringBuilder logBuffer = new StringBuilder();
    private static final Object lock = new Object();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static OnConsoleChangeListener listener;

    private TinkerConsole() {
    }

    /**
     * Lines are joined with "\n" and no newline is added before the first one. With no args,
     * `format` is appended as-is, so a literal '%' in it is kept. With args, String.format is used
     * and a bad format throws inside the lock.
     */
    public static void putLog(String format, Object... args) {
        synchronized (lock) {
            if (logBuffer.length() != 0) {
                logBuffer.append("\n");
            }
            if (args != null && args.length > 0) {
                logBuffer.append(String.format(format, args));
            } else {
                logBuffer.append(format);
            }
            // Each call passes a copy of the entire buffer, not just the new line, so a listener
            // can replace its text rather than append to it.
            notifyListener(logBuffer.toString());
        }
    }

    private static void notifyListener(final String log) {
        if (listener != null) {
            // The snapshot is posted to the main looper, so the callback runs on the main thread
            // even when putLog is called from a worker thread.
            mainHandler.post(new ConsoleChangeNotifier(log));
        }
    }

    public static String getLog() {
        String stringBuilder;
        synchronized (lock) {
            stringBuilder = logBuffer.toString();
        }
        return stringBuilder;
    }

    public static void setOnConsoleChangeListener(OnConsoleChangeListener onConsoleChangeListener) {
        // Only one listener is held; a new one replaces the old, and passing null stops later
        // notifications.
        listener = onConsoleChangeListener;
    }

    public interface OnConsoleChangeListener {
        void onConsoleChange(String str);
    }
}
