/*
 * Business exception type that adds nothing to QYException; each of its four constructors forwards
 * the optional detail message and cause unchanged to the parent constructor.
 */
package org.velreren.android.bizexception.classifier;

import keep.KeepAnnotation;

import org.velreren.android.bizexception.QYException;

@KeepAnnotation
public class QYBizException extends QYException {
    public QYBizException() {
    }

    public QYBizException(String detailMessage) {
        super(detailMessage);
    }

    public QYBizException(Throwable throwable) {
        super(throwable);
    }

    public QYBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
