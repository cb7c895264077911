package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.QYRuntimeException;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYNullPointerException extends QYRuntimeException {
    public QYNullPointerException(Throwable cause) {
        super(cause);
    }

    public QYNullPointerException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    /**
     * Matches NullPointerException and its subclasses via instanceof.
     */
    public static class NullPointerClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // A null throwable is declined, since instanceof on null is false.
            if (input.getThrowable() instanceof NullPointerException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            // The original throwable is kept as the cause, and errorMessage is stored as the biz
            // message.
            BizThrowable bizThrowable = new QYNullPointerException(throwable);
            bizThrowable.setBizMessage(errorMessage);
            return bizThrowable;
        }
    }
}
