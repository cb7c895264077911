package org.velreren.basecore.exception.reporter;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.basecore.exception.BizError;

/**
 * Reports business exceptions of the base library through the biz-exception reporter.
 */
public final class ExceptionReporter {

    private static final String MODULE = "basecore";

    private ExceptionReporter() {
    }

    /**
     * Reports a business exception, with its business message as the detail.
     */
    public static void report(BizError error) {
        if (error == null || error.getThrowable() == null) {
            return;
        }
        QYExceptionReportUtils.report(4, MODULE, error.getClass().getSimpleName(),
                error.getBizMessage(), error.getThrowable());
    }

    /**
     * Reports a throwable caught in the given module.
     */
    public static void report(String module, Throwable throwable) {
        QYExceptionReportUtils.report(module, throwable);
    }
}
