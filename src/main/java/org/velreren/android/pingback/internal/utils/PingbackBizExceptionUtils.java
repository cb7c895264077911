/*
 * Forwards exception reports to one static PingbackDelegate. Until setReporter is given a non-null
 * reporter, every report call does nothing. The shorter overloads fill in defaults and delegate to
 * the five-argument form.
 */
package org.velreren.android.pingback.internal.utils;

import android.text.TextUtils;

import app.pingback.PingbackDelegate;

/**
 * Utils for reporting some biz exceptions
 *
 */
public class PingbackBizExceptionUtils {
    private static PingbackDelegate reporter;

    private PingbackBizExceptionUtils() {
    }

    public static void setReporter(PingbackDelegate reporter) {
        PingbackBizExceptionUtils.reporter = reporter;
    }

    public static void report(String tag, String msg, int errorLevel) {
        if (reporter != null) {
            // With no throwable supplied, a fresh Exception is created and hasStack is false.
            report(tag, msg, new Exception(), false, errorLevel);
        }
    }

    public static void report(String tag, String msg, Throwable e, boolean hasStack) {
        if (reporter != null) {
            // Uses a fixed error level of 10.
            report(tag, msg, e, hasStack, 10);
        }
    }

    public static void report(String tag, String msg, Throwable e, boolean hasStack, int errorLevel) {
        if (reporter != null) {
            // A null or empty tag is replaced with a default name.
            if (TextUtils.isEmpty(tag)) {
                tag = "PingbackManager_Default";
            }
            // A null throwable is replaced and hasStack is forced to false, so the reporter never
            // receives a null throwable from here.
            if (e == null) {
                e = new Exception();
                hasStack = false;
            }
            reporter.report(tag, msg, e, hasStack, errorLevel);
        }
    }
}
