/*
 * Groups several illegal-state and illegal-argument failures under one BizError type. The nested
 * classifier tests the throwable against five types and wraps any match, storing the thread name
 * as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import java.util.IllegalFormatException;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * ExceptionRuntime
 * IllegalStateException、IllegalArgumentException、IllegalFormatException、
 * IllegalThreadStateException、IllegalAccessException 归于此类异常
 */
public class QYIllegalStateException extends QYRuntimeException {

    public QYIllegalStateException(Throwable throwable) {
        super(throwable);
    }

    public QYIllegalStateException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class IllegalStateClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            Throwable throwable = info.getThrowable();
            // Each test is an instanceof check, so subclasses also match; for example,
            // NumberFormatException matches through IllegalArgumentException.
            // IllegalAccessException is checked, yet it is grouped here too.
            return (throwable instanceof IllegalStateException)
                    || (throwable instanceof IllegalArgumentException)
                    || (throwable instanceof IllegalFormatException)
                    || (throwable instanceof IllegalThreadStateException)
                    || (throwable instanceof IllegalAccessException);
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // The wrapper's getThrowable returns itself, while the original stays available as its
            // cause.
            BizError bizError = new QYIllegalStateException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
