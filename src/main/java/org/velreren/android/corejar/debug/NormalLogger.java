/*
 * Writes log lines through android.util.Log, putting the file name and line number of the calling
 * code in front of each message. Every level method builds its text in formatMessage. That method
 * walks the current thread's stack to the first frame outside any class whose name contains "Log",
 * then applies String.format only when arguments were passed.
 */
package org.velreren.android.corejar.debug;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("UseLogDirectly")
public class NormalLogger implements ILogPrinter {
    /**
     * Static, so every NormalLogger instance returns this one settings object.
     */
    private static final DebugSettings settings = new DebugSettings();

    @Override
    public ILogPrinter t(int methodCount) {
        // Returns this same instance, so a call can chain straight into a level method.
        return this;
    }

    @Override
    public DebugSettings getSettings() {
        return settings;
    }

    @Override
    public void d(String tag, String format, Object... args) {
        Log.d(tag, formatMessage(format, args));
    }

    @Override
    public void e(String tag, String format, Object... args) {
        e(null, tag, format, args);
    }

    @Override
    public void e(Throwable throwable, String tag, String format, Object... args) {
        Log.e(tag, formatMessage(format, args), throwable);

    }

    @Override
    public void w(String tag, String format, Object... args) {
        Log.w(tag, formatMessage(format, args));

    }

    @Override
    public void i(String tag, String format, Object... args) {
        Log.i(tag, formatMessage(format, args));

    }

    @Override
    public void v(String tag, String format, Object... args) {
        Log.v(tag, formatMessage(format, args));

    }

    @Override
    public void wtf(String tag, String format, Object... args) {
        Log.wtf(tag, formatMessage(format, args));

    }

    private String formatMessage(String format, Object... args) {
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        int index = findCallerIndex(stackTrace);
        format = "(" + stackTrace[index].getFileName() + ":" + stackTrace[index].getLineNumber() + ") " + format;

        // Text such as "100%" logged with no arguments is printed as written, because
        // String.format never sees it.
        return 0 == args.length ? format : String.format(format, args);
    }

    private int findCallerIndex(StackTraceElement[] stackTrace) {
        // Starts at index 3 to pass the innermost frames, then skips any class whose name contains
        // "Log", such as this logger and android.util.Log.
        for (int i = 3; i < stackTrace.length; i++) {
            String name = stackTrace[i].getClassName();
            if (!name.contains("Log")) {
                return i;
            }
        }
        return -1;
    }
}
