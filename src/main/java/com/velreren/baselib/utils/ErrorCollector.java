package com.velreren.baselib.utils;

import org.velreren.basecore.utils.InteractTool;

import errorinfo.ErrorInfo;

/**
 * Collects errors caught by the base libraries and reports them as exceptions, sampled so
 * that a frequent failure does not flood the reporter.
 */
public final class ErrorCollector {

    /** Share of collected errors, in 100, that are reported. */
    private static final int REPORT_PERCENT = 15;

    private ErrorCollector() {
    }

    /** Reports the source's message for about REPORT_PERCENT in 100 calls; null is ignored. */
    public static void collect(ErrorInfo.MessageSource source) {
        if (source == null) {
            return;
        }
        InteractTool.randomReportException(source.getMessage(), REPORT_PERCENT);
    }
}
