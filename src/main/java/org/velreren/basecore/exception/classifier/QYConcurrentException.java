/*
 * Wraps a ConcurrentModificationException as a BizError. The nested classifier matches that type
 * and creates the wrapper, with the thread name stored as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import java.util.ConcurrentModificationException;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * ExceptionRuntime
 * 并发修改异常，例如 ConcurrentModificationException
 */
public class QYConcurrentException extends QYRuntimeException {

    public QYConcurrentException(Throwable throwable) {
        super(throwable);
    }

    public QYConcurrentException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class ConcurrentClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // Only ConcurrentModificationException and its subclasses match; other concurrency
            // errors are not caught here.
            return info.getThrowable() instanceof ConcurrentModificationException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // The thread name is kept because this kind of failure often depends on which thread
            // touched the collection.
            BizError bizError = new QYConcurrentException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
