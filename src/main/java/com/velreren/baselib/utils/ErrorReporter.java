package com.velreren.baselib.utils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;

/**
 * Reports a script error met in a web page (its message, stack and where it happened) through the
 * biz-exception reporter, sampled at ratio 10, without a stack of its own.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void reportJsError(String msg, String stack, String detail) {
        QYExceptionReportUtils.report(10, 4, "webview", "js_error", detail + "\n" + msg + "\n" + stack,
                new Exception(msg), false);
    }
}
