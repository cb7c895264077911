/*
 * Wraps an OutOfMemoryError in an unchecked exception that is a BizError, so this Error can travel
 * through the same reporting path. The nested classifier matches it and records the thread name.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * ExceptionRuntime
 * 内存不足错误，对应 OutOfMemoryError
 */
public class QYOutOfMemoryError extends QYRuntimeException {

    public QYOutOfMemoryError(Throwable throwable) {
        super(throwable);
    }

    public QYOutOfMemoryError(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class OutOfMemoryClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // The test is against OutOfMemoryError specifically, not against Error in general.
            return info.getThrowable() instanceof OutOfMemoryError;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // Creating the wrapper allocates a new object while memory may already be exhausted.
            BizError bizError = new QYOutOfMemoryError(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
