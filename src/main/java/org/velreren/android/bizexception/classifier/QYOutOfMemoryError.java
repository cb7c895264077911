/*
 * Wraps OutOfMemoryError in a QYRuntimeException subclass, so an Error is reported as a runtime
 * exception type, and supplies two classifiers for it. OutOfMemoryClassifier inspects the
 * throwable in an ExceptionInfo, and Classifier inspects the one in a message builder; both use
 * the same instanceof test. On a match, the factory method keeps the original error as the cause
 * and stores the text as the business message.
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
public class QYOutOfMemoryError extends QYRuntimeException {
    public QYOutOfMemoryError(Throwable cause) {
        super(cause);
    }

    public QYOutOfMemoryError(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public static class OutOfMemoryClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // Matching is by instanceof, so subclasses of OutOfMemoryError are included. A null
            // throwable returns false.
            if (input.getThrowable() instanceof OutOfMemoryError) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYOutOfMemoryError(throwable);
            // The message is set separately with setBizMessage; only the cause goes to the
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
            return throwable instanceof OutOfMemoryError;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYOutOfMemoryError(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
