package com.iqiyi.muses.publish.data.exception;

/**
 * Error raised while publishing a work; it carries the server's code and message.
 */
public class PublishException extends Exception {

    private final int code;

    public PublishException(int code, String message) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
