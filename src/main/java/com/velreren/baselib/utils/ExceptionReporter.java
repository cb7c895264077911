package com.velreren.baselib.utils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;

/**
 * Reports a caught exception of the base libraries, with a business message as its detail,
 * through the biz-exception reporter.
 */
public final class ExceptionReporter {

    private static final String MODULE = "baselib";

    private ExceptionReporter() {
    }

    /** Reports throwable with bizMsg as the detail; a null throwable sends nothing. */
    public static void report(Throwable throwable, String bizMsg) {
        QYExceptionReportUtils.report(4, MODULE, throwable == null ? "" : throwable.getClass().getSimpleName(),
                bizMsg, throwable);
    }
}
