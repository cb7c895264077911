/*
 * Wraps an IndexOutOfBoundsException as a BizError. The nested classifier matches it and creates
 * the wrapper, with the thread name as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.support.annotation.NonNull;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * Runtime Exception
 * 访问非法索引时抛出的异常。
 */
public class QYIndexOutofBoundsException extends QYRuntimeException {

    public QYIndexOutofBoundsException(Throwable throwable) {
        super(throwable);
    }

    public QYIndexOutofBoundsException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class IndexOutOfBoundsClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // This covers the array and string variants too, since both extend
            // IndexOutOfBoundsException.
            return info.getThrowable() instanceof IndexOutOfBoundsException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // The wrapper keeps the original as its cause and returns itself from getThrowable.
            BizError bizError = new QYIndexOutofBoundsException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
