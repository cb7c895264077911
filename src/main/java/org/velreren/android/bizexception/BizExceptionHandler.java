package org.velreren.android.bizexception;

public interface BizExceptionHandler<T extends ExceptionInfo> {
    BizThrowable createException(Throwable t, String msg);

    boolean canHandle(T message);

    /**
     * Whether a matched message is handled silently, without calling createException.
     *
     * @param message target message to judge.
     * @return true to skip creating an exception for the message.
     */
    boolean isSilent(T message);
}
