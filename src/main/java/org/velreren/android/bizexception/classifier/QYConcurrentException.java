/*
 * Wraps java.util.ConcurrentModificationException in a QYRuntimeException subclass and supplies
 * two classifiers for it. ConcurrentClassifier reads the throwable from an ExceptionInfo, and
 * Classifier reads it from a message builder; both use the same instanceof check, so the two must
 * change together. When one matches, its factory method wraps the original throwable as the cause
 * and records the caller's text as the business message.
 */
package org.velreren.android.bizexception.classifier;

import java.util.ConcurrentModificationException;

import org.velreren.android.bizexception.AbstractBizClassifier;
import org.velreren.android.bizexception.BizThrowable;
import org.velreren.android.bizexception.ExceptionInfo;
import org.velreren.android.bizexception.IQYExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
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

    public static class ConcurrentClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // Subclasses of ConcurrentModificationException also pass. A null throwable or a
            // throwable of another type returns false, and the input is left for other
            // classifiers.
            if (input.getThrowable() instanceof ConcurrentModificationException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYConcurrentException(throwable);
            // The business text goes through setBizMessage; the constructor receives only the
            // cause.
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
            return throwable instanceof ConcurrentModificationException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYConcurrentException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
