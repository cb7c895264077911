/*
 * Wraps Resources.NotFoundException, the exception Android throws when a resource lookup fails, in
 * a QYRuntimeException subclass and provides two classifiers for it. ResourcesClassifier reads the
 * throwable from an ExceptionInfo, and Classifier reads it from a message builder; both apply the
 * same instanceof test. A matching classifier builds the wrapper with the original throwable as
 * its cause and attaches the given text as the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.content.res.Resources;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.IQYExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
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

    public static class ResourcesClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // Only the nested NotFoundException type is tested, not other resource exceptions.
            // Subclasses match; a null throwable does not.
            if (input.getThrowable() instanceof Resources.NotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYResourcesException(throwable);
            // The caller's text is stored through setBizMessage, apart from the cause given to the
            // constructor.
            bizThrowable.setBizMessage(errorMessage);
            return bizThrowable;
        }
    }

    /**
     * The same test for the report factory, which classifies the builder's throwable; such reports
     * are never dropped.
     */
    public static class Classifier implements IQYExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            Throwable throwable = builder.getThrowable();
            return throwable instanceof Resources.NotFoundException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYResourcesException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
