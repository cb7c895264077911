package org.velreren.android.bizexception.classifier;

import java.util.ConcurrentModificationException;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.QYRuntimeException;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYConcurrentException extends QYRuntimeException {
    public QYConcurrentException(Throwable cause) {
        super(cause);
    }

    public QYConcurrentException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    /**
     * Claims ConcurrentModificationException and any subclass of it, because the check uses
     * instanceof.
     */
    public static class ConcurrentClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // A null throwable is declined because instanceof on null is false.
            if (input.getThrowable() instanceof ConcurrentModificationException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            // The original throwable is kept as the cause, and errorMessage is attached as the biz
            // message.
            BizThrowable bizThrowable = new QYConcurrentException(throwable);
            bizThrowable.setBizMessage(errorMessage);
            return bizThrowable;
        }
    }
}
