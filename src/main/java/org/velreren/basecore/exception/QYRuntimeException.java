/*
 * Unchecked counterpart of QYException, with the same message, cause and reporting behaviour.
 * getThrowable can instead hand back the wrapped cause, but only under the rule in
 * returnOriginalThrowable.
 */
package org.velreren.basecore.exception;

import android.text.TextUtils;

import org.velreren.basecore.exception.reporter.ExceptionReporter;

/**
 * 与 QYException 相对应，QYException 属于检查性异常；
 * 而 QYRuntimeException 属于非检查性异常。
 */
public class QYRuntimeException extends RuntimeException implements BizError {

    /**
     * Both names are simple class names, so the checks below compare names, not class identity or
     * package.
     */
    private static final String BASENAME = QYRuntimeException.class.getSimpleName();

    private static final String DEFAULTNAME = Exception.class.getSimpleName();

    protected String mBizMessage;

    protected Throwable mSysThrowable;

    public QYRuntimeException() {
        super("qiyi_biz_exception");
    }

    public QYRuntimeException(String message) {
        super(message);
    }

    public QYRuntimeException(Throwable throwable) {
        super(throwable);
        mSysThrowable = throwable;
    }

    public QYRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
        mSysThrowable = throwable;
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public final Throwable getThrowable() {
        // Callers may receive the wrapped cause instead of this object, and code should not assume
        // the result is a QYRuntimeException.
        return returnOriginalThrowable() ? mSysThrowable : this;
    }

    /**
     * 仅基类本身且包装的原始异常不是普通 Exception 时，返回原始的 Throwable
     */
    private boolean returnOriginalThrowable() {
        // Example: new QYRuntimeException(new IOException()) yields the IOException. Wrapping a
        // plain Exception yields this, and any subclass such as QYNullPointerException always
        // yields itself because its simple name differs.
        return TextUtils.equals(getClass().getSimpleName(), BASENAME)
                && mSysThrowable != null
                && !TextUtils.equals(mSysThrowable.getClass().getSimpleName(), DEFAULTNAME);
    }

    @Override
    public BizError setBizMessage(String message) {
        mBizMessage = message;
        return this;
    }

    @Override
    public void report() {
        ExceptionReporter.report(this);
    }
}
