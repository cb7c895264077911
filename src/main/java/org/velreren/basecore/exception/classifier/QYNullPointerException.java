/*
 * Wraps a NullPointerException as a BizError. The nested classifier matches it and creates the
 * wrapper, storing the thread name as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

public class QYNullPointerException extends QYRuntimeException {

    public QYNullPointerException(Throwable throwable) {
        super(throwable);
    }

    public QYNullPointerException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class NullPointerClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // Matches NullPointerException and any subclass of it.
            return info.getThrowable() instanceof NullPointerException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // The wrapper returns itself from getThrowable, and the original is its cause.
            BizError bizError = new QYNullPointerException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
