/*
 * Fluent front end that fills a DefaultExceptionInfo and, on report2, converts and reports it in a
 * background job. Each with* call forwards to the info. report2 does nothing unless the info is
 * valid; it attaches a throwable if none was set, then queues conversion through a converter
 * shared by all builders and calls report on the result.
 */
package org.velreren.android.bizexception;

import org.velreren.basecore.jobquequ.JobScheduler2;

/**
 * Builder for single usage
 */
public final class ExceptionReportBuilder {

    /**
     * Created lazily inside the background job and reused by every later report.
     */
    private static BizExceptionConverter converter;
    private ExceptionInfo info;
    private Throwable throwable;

    private ExceptionReportBuilder(Throwable throwable) {
        this.throwable = throwable;
        this.info = new DefaultExceptionInfo();
    }

    public static ExceptionReportBuilder create() {
        // The placeholder Exception records the stack at the create() call site and is used when
        // no throwable is supplied.
        return new ExceptionReportBuilder(new Exception());
    }

    private static void reportInBackground(final ExceptionInfo info) {
        JobScheduler2.runAsync(new Runnable() {
            @Override
            public void run() {
                if (converter == null) {
                    converter = new BizExceptionConverter();
                }
                converter.convert(info).report();
            }
        }, "SimpleExceptionReporter");
    }

    public void report2() {
        if (info != null && info.isValid()) {
            // With no caller throwable, the placeholder goes in with shouldReport false and so
            // takes the simple QYBizException path. With one, the placeholder is dropped.
            if (info.getThrowable() == null) {
                info.setThrowable(throwable, false);
            } else {
                throwable = null;
            }
            reportInBackground(info);
        }
    }

    public ExceptionReportBuilder withKey(String key) {
        if (info != null) {
            info.setKey(key);
        }
        return this;
    }

    public ExceptionReportBuilder withRetries(int max) {
        if (info != null) {
            info.setRetries(max);
        }
        return this;
    }

    public ExceptionReportBuilder withGroup(String g) {
        if (info != null) {
            info.setGroup(g);
        }
        return this;
    }

    public ExceptionReportBuilder withLimit(int retries, int limit) {
        if (info != null) {
            info.setLimit(retries, limit);
        }
        return this;
    }

    public ExceptionReportBuilder withTag(String t) {
        if (info != null) {
            info.setTag(t);
        }
        return this;
    }

    public ExceptionReportBuilder withThrowable(Throwable throwable, boolean shouldReport) {
        if (info != null) {
            info.setThrowable(throwable, shouldReport);
        }
        return this;
    }
}
