/*
 * Wraps a ClassCastException as a BizError. The nested classifier recognises the throwable and
 * builds the wrapper, storing the thread name as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * Exception
 * 类型转换异常，对应 ClassCastException
 */
public class QYClassCastException extends QYRuntimeException {

    public QYClassCastException(Throwable throwable) {
        super(throwable);
    }

    public QYClassCastException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class ClassCastClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // instanceof also matches any subclass of ClassCastException.
            return info.getThrowable() instanceof ClassCastException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // As a subclass, this wrapper's getThrowable returns itself, not the cause.
            BizError bizError = new QYClassCastException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
