package org.velreren.android.bizexception.classifier;

import android.content.res.Resources;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.QYRuntimeException;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYResourcesException extends QYRuntimeException {
    public QYResourcesException(Throwable cause) {
        super(cause);
    }

    public QYResourcesException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    /**
     * Only Resources.NotFoundException is matched, not other resource failures.
     */
    public static class ResourcesClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // A null throwable fails instanceof and is declined.
            if (input.getThrowable() instanceof Resources.NotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            // The original throwable is kept as the cause, and errorMessage is stored as the biz
            // message.
            BizThrowable bizThrowable = new QYResourcesException(throwable);
            bizThrowable.setBizMessage(errorMessage);
            return bizThrowable;
        }
    }
}
