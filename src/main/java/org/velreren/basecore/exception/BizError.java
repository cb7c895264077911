package org.velreren.basecore.exception;

/**
 * A business exception: the throwable to report, with the business message set on it.
 */
public interface BizError {

    String getBizMessage();

    Throwable getThrowable();

    BizError setBizMessage(String message);

    void report();
}
