/*
 * Wraps a ClassNotFoundException, a checked exception, inside an unchecked BizError. The nested
 * classifier detects it and records the thread name as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * Exception
 * ClassNotFoundException，ClassLoader 找不到相应名字的类
 */
public class QYClassNotFoundException extends QYRuntimeException {

    public QYClassNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public QYClassNotFoundException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class ClassNotFoundClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // Subclasses of ClassNotFoundException also match.
            return info.getThrowable() instanceof ClassNotFoundException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // getThrowable on this wrapper returns the wrapper, with the original kept as its
            // cause.
            BizError bizError = new QYClassNotFoundException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
