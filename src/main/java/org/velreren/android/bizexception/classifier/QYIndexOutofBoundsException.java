/*
 * Wraps IndexOutOfBoundsException in a QYRuntimeException subclass and provides two classifiers
 * for it. IndexOutOfBoundsClassifier tests the throwable held by an ExceptionInfo, and Classifier
 * tests the one held by a message builder; both use the same instanceof check. On a match, the
 * factory method keeps the original throwable as the cause and stores the supplied text as the
 * business message.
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
public class QYIndexOutofBoundsException extends QYRuntimeException {
    public QYIndexOutofBoundsException(Throwable cause) {
        super(cause);
    }

    public QYIndexOutofBoundsException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public static class IndexOutOfBoundsClassifier extends AbstractBizClassifier<ExceptionInfo> {

        @Override
        public boolean canHandle(ExceptionInfo input) {
            // Because the test is instanceof, ArrayIndexOutOfBoundsException and
            // StringIndexOutOfBoundsException both match. A null throwable does not.
            if (input.getThrowable() instanceof IndexOutOfBoundsException) {
                return true;
            }
            return false;
        }

        @Override
        public BizThrowable createException(Throwable throwable, String errorMessage) {
            BizThrowable bizThrowable = new QYIndexOutofBoundsException(throwable);
            // The constructor receives only the cause, so the text is added afterwards with
            // setBizMessage.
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
            return throwable instanceof IndexOutOfBoundsException;
        }

        @Override
        public boolean abandoned(IQYExceptionMessageBuilder builder) {
            return false;
        }

        @Override
        public BizThrowable newException(Throwable throwable, String bizMsg) {
            BizThrowable bizThrowable = new QYIndexOutofBoundsException(throwable);
            bizThrowable.setBizMessage(bizMsg);
            return bizThrowable;
        }
    }
}
