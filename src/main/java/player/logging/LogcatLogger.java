/*
 * Singleton LogOutput that writes to Android logcat through Log.println. Each tag is prefixed with
 * this logger's own tag and a colon, so a Logger2 call ends up with a tag such as
 * unknown:ALog_Player. The throwable variants append the stack trace text after a newline.
 */
package player.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogcatLogger implements LogOutput {
    public static final LogcatLogger INSTANCE = new LogcatLogger();
    private String tag = "unknown";
    /**
     * VERBOSE is the lowest standard priority, so isLoggable passes for every standard level.
     */
    private int level = Log.VERBOSE;

    private LogcatLogger() {
    }

    public static LogcatLogger getInstance() {
        return INSTANCE;
    }

    private static String appendStack(String msg, Throwable throwable) {
        return msg + "\n" + stackTraceToString(throwable);
    }

    private static String stackTraceToString(Throwable th) {
        // A null throwable yields an empty trace, which leaves only the message followed by a
        // newline.
        if (th == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    private String prefixTag(String str) {
        // The field starts as unknown and nothing in this class reassigns it, so the prefix is
        // added on every call.
        if (this.tag != null) {
            str = this.tag + ":" + str;
        }

        return str;
    }

    private void println(int priority, String tag, String msg) {
        Log.println(priority, prefixTag(tag), msg);
    }

    private void printlnWithThrowable(int priority, String tag, String msg, Throwable th) {
        Log.println(priority, prefixTag(tag), appendStack(msg, th));
    }

    @Override public void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    @Override public void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    @Override public boolean isLoggable(int level) {
        return this.level <= level;
    }

    @Override public void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    @Override public void e(String tag, String msg, Throwable t) {
        printlnWithThrowable(Log.ERROR, tag, msg, t);
    }

    @Override public void w(String tag, String msg, Throwable t) {
        printlnWithThrowable(Log.WARN, tag, msg, t);
    }
}
