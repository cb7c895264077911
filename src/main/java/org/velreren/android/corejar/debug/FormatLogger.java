package org.velreren.android.corejar.debug;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * Writes each message with the current thread and the methods that led to it, as many as the
 * settings' method count (or the count set by t for the next message), starting past the settings'
 * method offset.
 */
@SuppressLint("UseLogDirectly")
public class FormatLogger implements ILogPrinter {

    private final DebugSettings settings = new DebugSettings();

    /**
     * The count set by t, or -1 to use the settings' count.
     */
    private int tempMethodCount = -1;

    @Override
    public ILogPrinter t(int methodCount) {
        tempMethodCount = methodCount;
        return this;
    }

    @Override
    public DebugSettings getSettings() {
        return settings;
    }

    @Override
    public void d(String tag, String format, Object... args) {
        log(Log.DEBUG, null, tag, format, args);
    }

    @Override
    public void e(String tag, String format, Object... args) {
        e(null, tag, format, args);
    }

    @Override
    public void e(Throwable throwable, String tag, String format, Object... args) {
        log(Log.ERROR, throwable, tag, format, args);
    }

    @Override
    public void w(String tag, String format, Object... args) {
        log(Log.WARN, null, tag, format, args);
    }

    @Override
    public void i(String tag, String format, Object... args) {
        log(Log.INFO, null, tag, format, args);
    }

    @Override
    public void v(String tag, String format, Object... args) {
        log(Log.VERBOSE, null, tag, format, args);
    }

    @Override
    public void wtf(String tag, String format, Object... args) {
        log(Log.ASSERT, null, tag, format, args);
    }

    private void log(int priority, Throwable throwable, String tag, String format, Object... args) {
        StringBuilder text = new StringBuilder();
        if (settings.isShowThreadInfo()) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        int methodCount = tempMethodCount >= 0 ? tempMethodCount : settings.getMethodCount();
        tempMethodCount = -1;
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = findCallerIndex(trace);
        if (start >= 0) {
            start += settings.getMethodOffset();
            for (int i = 0, index = start; i < methodCount && index >= 0 && index < trace.length; i++, index++) {
                StackTraceElement element = trace[index];
                text.append(element.getClassName()).append('.').append(element.getMethodName())
                        .append(" (").append(element.getFileName()).append(':')
                        .append(element.getLineNumber()).append(")\n");
            }
        }
        text.append(args == null || args.length == 0 ? format : String.format(format, args));
        if (throwable != null) {
            text.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, text.toString());
    }

    private int findCallerIndex(StackTraceElement[] trace) {
        // The first frame outside the logging classes is the caller.
        for (int i = 3; i < trace.length; i++) {
            if (!trace[i].getClassName().contains("Log")) {
                return i;
            }
        }
        return -1;
    }
}
