package com.velreren.qyhotfix.utils;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * The hot-fix module's log for the patch library: messages at or above the set level (Android's
 * log priorities, 0 lets everything through) go to the Android log, formatted when they have
 * arguments.
 */
public class QYTinkerLog implements TinkerLog.TinkerLogImp {
    private static volatile int level = Log.INFO;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static void log(int priority, String tag, String msg, Object... obj) {
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, obj == null || obj.length == 0 ? msg : String.format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        log(Log.DEBUG, tag, msg, obj);
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        log(Log.INFO, tag, msg, obj);
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        log(Log.WARN, tag, msg, obj);
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        log(Log.ERROR, tag, msg, obj);
    }
}
