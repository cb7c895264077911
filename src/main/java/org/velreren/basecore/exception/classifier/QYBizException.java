/*
 * Checked business exception that adds no behaviour of its own. Every constructor forwards to
 * QYException, so getThrowable returns the exception itself.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.QYException;

/**
 * Biz Exception
 * 业务异常
 */
public class QYBizException extends QYException {

    public QYBizException() {
        // The default message comes from QYException.
        super();
    }

    public QYBizException(String message) {
        super(message);
    }

    public QYBizException(Throwable throwable) {
        super(throwable);
    }

    public QYBizException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
