/*
 * Wraps android.view.InflateException, the exception thrown when a layout fails to inflate, in a
 * QYRuntimeException subclass and supplies two classifiers. InflateClassifier checks the throwable
 * from an ExceptionInfo, and Classifier checks the one from a message builder; both use the same
 * instanceof test. A match leads to a wrapper that has the original throwable as its cause and the
 * caller's text as its business message.
 */
package org.velreren.android.bizexception.classifier;

import android.view.InflateException;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.IQYExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYRuntimeException;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYInflateException extends QYRuntimeException {
    public QYInflateException(Throwable cause) {
        super(cause);
    }

    public QYInflateException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public static class InflateClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // Only the top-level throwable is tested, so an InflateException nested as a cause
            // inside another exception is not matched. A null throwable fails the test.
            if (input.getThrowable() instanceof InflateException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYInflateException(throwable);
            // The text is set through setBizMessage; the cause-only constructor does not take it.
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
            return throwable instanceof InflateException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYInflateException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
