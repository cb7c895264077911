/*
 * Forwards static log calls to a printer, either the shared NormalLogger or a FormatLogger set for
 * one call on the current thread by setTempMethodCount.
 */
package org.velreren.android.corejar.debug;

public class Logger {
    private static final NormalLogger normalLogger = new NormalLogger();

    private static final ThreadLocal<ILogPrinter> threadPrinter = new ThreadLocal<>();

    private static ILogPrinter printer = normalLogger;
    
    private Logger() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * @return 配置
     */
    public static DebugSettings init() {
        // This returns the live settings of the shared printer, so changes made through it affect
        // every later call that does not use a per-thread override.
        return printer.getSettings();
    }

    public static void setTempMethodCount(int tempMethodCount) {
        FormatLogger tempLogger = new FormatLogger();
        threadPrinter.set(tempLogger);
        // The override covers only the next log call on this thread, because currentPrinter
        // removes it once read.
        tempLogger.t(tempMethodCount);
    }

    private static ILogPrinter currentPrinter() {
        ILogPrinter itemPrinter = threadPrinter.get();
        if (itemPrinter != null) {
            // The thread-local is removed before use, which makes the override single-use and
            // keeps it from leaking into later calls on the same thread.
            threadPrinter.remove();
        } else {
            itemPrinter = printer;
        }
        return itemPrinter;
    }

    public static void v(String tag, String msg) {
        currentPrinter().v(tag, msg);
    }

    public static void i(String tag, String msg) {
        currentPrinter().i(tag, msg);
    }

    public static void d(String tag, String msg) {
        currentPrinter().d(tag, msg);
    }

    public static void w(String tag, String msg) {
        currentPrinter().w(tag, msg);
    }

    public static void e(String tag, String msg) {
        currentPrinter().e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        currentPrinter().e(e, tag, msg);
    }
}
