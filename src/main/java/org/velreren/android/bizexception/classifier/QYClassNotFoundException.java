/*
 * Wraps ClassNotFoundException, a checked exception from class loading, in a QYRuntimeException
 * subclass and supplies two classifiers for it. ClassNotFoundClassifier inspects the throwable in
 * an ExceptionInfo, and Classifier inspects the one in a message builder; both use the same
 * instanceof test. A matching classifier then builds the wrapper with the original throwable as
 * its cause and attaches the supplied text as the business message.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.IQYExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYRuntimeException;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYClassNotFoundException extends QYRuntimeException {
    public QYClassNotFoundException(Throwable cause) {
        super(cause);
    }

    public QYClassNotFoundException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public static class ClassNotFoundClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // Only the outer throwable is tested: a ClassNotFoundException nested as the cause of
            // another exception does not match. A null throwable matches nothing.
            if (input.getThrowable() instanceof ClassNotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYClassNotFoundException(throwable);
            // The message is set separately through setBizMessage because the constructor used
            // takes only the cause.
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
            return throwable instanceof ClassNotFoundException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYClassNotFoundException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
