package com.iqiyi.video.qyplayersdk.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Log facade of the player SDK. Every call takes a tag and any number of message parts, which
 * are joined in order. Lines go to logcat only in debug mode, but the most recent lines are always
 * kept in memory so that feedback and performance reports can attach them
 * ({@link #getSDKLogBuffer()}, and {@link #getLoadLibLogBuffer()} for the kernel-loading tags).
 */
public final class PlayerSdkLog {

    private static final String DEBUG_TAG = "PLAY_SDK";
    private static final String QOS_TAG = "PLAY_SDK_QOS";
    private static final String LOAD_LIB_TAG = "PLAY_SDK_LOADLIB";
    private static final int MAX_SDK_LINES = 300;
    private static final int MAX_LOAD_LIB_LINES = 100;

    private static final ArrayDeque<String> sSdkBuffer = new ArrayDeque<>();
    private static final ArrayDeque<String> sLoadLibBuffer = new ArrayDeque<>();

    private PlayerSdkLog() {
    }

    /** Debug output is on when logcat is set to show the player SDK's debug lines. */
    public static boolean isDebug() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    /** Extra kernel output for QoS analysis, switched on separately from debug mode. */
    public static boolean isDebugForQosAnalysis() {
        return Log.isLoggable(QOS_TAG, Log.DEBUG);
    }

    public static void v(String tag, Object... msgs) {
        log(Log.VERBOSE, tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        log(Log.WARN, tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    /** The most recent player SDK lines, oldest first, one a line. */
    public static String getSDKLogBuffer() {
        return dump(sSdkBuffer);
    }

    /** The most recent lines about loading the player kernel libraries. */
    public static String getLoadLibLogBuffer() {
        return dump(sLoadLibBuffer);
    }

    private static void log(int priority, String tag, Object... msgs) {
        String message = join(msgs);
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + levelName(priority) + "/" + tag + ": " + message;
        keep(sSdkBuffer, line, MAX_SDK_LINES);
        if (tag != null && tag.startsWith(LOAD_LIB_TAG)) {
            keep(sLoadLibBuffer, line, MAX_LOAD_LIB_LINES);
        }
        if (priority >= Log.WARN || isDebug()) {
            Log.println(priority, tag == null ? DEBUG_TAG : tag, message);
        }
    }

    private static String join(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (msg instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) msg));
            } else {
                sb.append(msg);
            }
        }
        return sb.toString();
    }

    private static void keep(ArrayDeque<String> buffer, String line, int max) {
        synchronized (buffer) {
            buffer.addLast(line);
            while (buffer.size() > max) {
                buffer.removeFirst();
            }
        }
    }

    private static String dump(ArrayDeque<String> buffer) {
        StringBuilder sb = new StringBuilder();
        synchronized (buffer) {
            Iterator<String> it = buffer.iterator();
            while (it.hasNext()) {
                sb.append(it.next()).append('\n');
            }
        }
        return sb.toString();
    }

    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            default:
                return "E";
        }
    }
}
