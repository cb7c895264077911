package org.velreren.android.corejar.debug;

/**
 * A log sink behind Logger: NormalLogger writes one line per message, FormatLogger adds the
 * thread and the calling methods. Messages are String.format patterns with their args.
 */
public interface ILogPrinter {

    /**
     * Sets how many calling methods the next message shows; returns this printer.
     */
    ILogPrinter t(int methodCount);

    DebugSettings getSettings();

    void d(String tag, String format, Object... args);

    void e(String tag, String format, Object... args);

    void e(Throwable throwable, String tag, String format, Object... args);

    void w(String tag, String format, Object... args);

    void i(String tag, String format, Object... args);

    void v(String tag, String format, Object... args);

    void wtf(String tag, String format, Object... args);
}
