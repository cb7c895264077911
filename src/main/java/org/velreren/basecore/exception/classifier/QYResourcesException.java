/*
 * Wraps an Android Resources.NotFoundException as a BizError. The nested classifier matches it and
 * creates the wrapper, with the thread name as the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import org.velreren.basecore.exception.BizError;
import org.velreren.basecore.exception.ExceptionClassifier;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * ExceptionRuntime
 * 资源文件找不到时抛出的异常
 */
public class QYResourcesException extends QYRuntimeException {

    public QYResourcesException(Throwable throwable) {
        super(throwable);
    }

    public QYResourcesException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Stateless, so one instance can be shared.
     */
    public static class ResourcesClassifier implements ExceptionClassifier<ExceptionInfo> {

        @Override
        public boolean matches(@NonNull ExceptionInfo info) {
            // Matches Resources.NotFoundException and its subclasses only, not other
            // resource-loading failures.
            return info.getThrowable() instanceof Resources.NotFoundException;
        }

        @Override
        public BizError create(@NonNull Throwable throwable, String threadName) {
            // The wrapper returns itself from getThrowable, and the original stays its cause.
            BizError bizError = new QYResourcesException(throwable);
            bizError.setBizMessage(threadName);
            return bizError;
        }
    }
}
