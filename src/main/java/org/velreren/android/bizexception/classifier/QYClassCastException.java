/*
 * Wraps a ClassCastException in a QYRuntimeException subclass and offers two classifiers that
 * recognise one. ClassCastClassifier tests the throwable carried by an ExceptionInfo, while
 * Classifier tests the throwable held by a message builder. Both decide by instanceof, so
 * subclasses of ClassCastException match as well. After a match, each factory method keeps the
 * original throwable as the cause and stores the given text as the business message.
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
public class QYClassCastException extends QYRuntimeException {
    public QYClassCastException(Throwable cause) {
        super(cause);
    }

    public QYClassCastException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public static class ClassCastClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // instanceof is false for null, so an input that carries no throwable is never
            // claimed; the input itself must not be null.
            if (input.getThrowable() instanceof ClassCastException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYClassCastException(throwable);
            // The text goes in through setBizMessage rather than the constructor, which receives
            // only the cause.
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
            return throwable instanceof ClassCastException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYClassCastException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
