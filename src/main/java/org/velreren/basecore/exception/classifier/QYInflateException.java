/*
 * Wraps an Android InflateException, raised when a layout fails to inflate, as a BizError. The
 * nested classifier matches it and records the thread name as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;
import android.view.InflateException;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * ExceptionRuntime
 * 布局加载失败时抛出的异常。
 */
public class QYInflateException extends QYRuntimeException {

    public QYInflateException(Throwable throwable) {
        super(throwable);
    }

    public QYInflateException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class InflateClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // Only InflateException and its subclasses match, not the errors that may appear as
            // its cause.
            return info.getThrowable() instanceof InflateException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // getThrowable on the wrapper returns itself, with the original kept as its cause.
            BizError bizError = new QYInflateException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
