/*
 * Groups several JDK "illegal" exceptions under one QYRuntimeException subclass and provides two
 * classifiers for them. IllegalStateClassifier inspects the throwable in an ExceptionInfo, and
 * Classifier inspects the one in a message builder. Both apply the same five instanceof tests, so
 * the two lists must be edited together. Each factory method keeps the original throwable as the
 * cause and records the given text as the business message.
 */
package org.velreren.android.bizexception.classifier;

import java.util.IllegalFormatException;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.IQYExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYRuntimeException;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYIllegalStateException extends QYRuntimeException {
    public QYIllegalStateException(Throwable cause) {
        super(cause);
    }

    public QYIllegalStateException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public static class IllegalStateClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            Throwable throwable = input.getThrowable();
            // Subclasses match too: a NumberFormatException is an IllegalArgumentException, so it
            // is claimed here. IllegalAccessException, a checked reflection exception, is grouped
            // in with the runtime types. A null throwable fails every test.
            if (throwable instanceof IllegalStateException
                    || throwable instanceof IllegalArgumentException
                    || throwable instanceof IllegalFormatException
                    || throwable instanceof IllegalThreadStateException
                    || throwable instanceof IllegalAccessException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYIllegalStateException(throwable);
            // The message is attached through setBizMessage, kept apart from the cause that is
            // passed to the constructor.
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
            // Keep this list identical to the one in IllegalStateClassifier.canHandle, or the two
            // paths will classify the same throwable differently.
            return throwable instanceof IllegalStateException
                    || throwable instanceof IllegalArgumentException
                    || throwable instanceof IllegalFormatException
                    || throwable instanceof IllegalThreadStateException
                    || throwable instanceof IllegalAccessException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYIllegalStateException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
