package org.velreren.android.pingback.exception;

/**
 * Misuse of the pingback library (missing parameters, initialising twice, an invalid schema).
 */
public class PingbackRuntimeException extends RuntimeException {

    public PingbackRuntimeException() {
    }

    public PingbackRuntimeException(String message) {
        super(message);
    }

    public PingbackRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public PingbackRuntimeException(Throwable cause) {
        super(cause);
    }
}
