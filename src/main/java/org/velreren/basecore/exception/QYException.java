/*
 * Checked exception carrying an optional business message and, when built with one, the wrapped
 * cause. getThrowable always returns this exception itself, and report hands it to
 * ExceptionReporter.
 */
package org.velreren.basecore.exception;

import org.velreren.basecore.exception.reporter.ExceptionReporter;

public class QYException extends Exception implements BizError {

    protected String mBizMessage;

    /**
     * Stays null for the no-argument and message-only constructors.
     */
    protected Throwable mSysThrowable;

    public QYException() {
        // The no-argument form still sets a fixed default message, so getMessage is never null
        // here.
        super("qiyi_biz_exception");
    }

    public QYException(String message) {
        super(message);
    }

    public QYException(Throwable throwable) {
        super(throwable);
        mSysThrowable = throwable;
    }

    public QYException(String message, Throwable throwable) {
        super(message, throwable);
        mSysThrowable = throwable;
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public final Throwable getThrowable() {
        return this;
    }

    @Override
    public BizError setBizMessage(String message) {
        mBizMessage = message;
        // Returns this so the call can be chained right after construction.
        return this;
    }

    @Override
    public void report() {
        ExceptionReporter.report(this);
    }

}
