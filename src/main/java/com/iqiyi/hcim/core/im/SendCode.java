package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.utils.SendException;

import java.io.IOException;

/**
 * Outcome of sending a message over http (HCHttpActions.sendMessageByProxy), as HCSender reads
 * it: HTTP_SERVER_CODE when the server answered (its "code" is the detail code, 200 meaning
 * accepted - this project's reading, the server's table is not in the tree), bad parameters
 * (NULL_CONTEXT, BAD_PARAMS), a bad response (NO_RESPONSE, BAD_JSON) or another failure.
 * The check helpers throw a SendException carrying the code. Like the callers use it, the
 * message, detail code and elapsed time are set on the shared constant.
 */
public enum SendCode {
    HTTP_SERVER_CODE(1),
    NULL_CONTEXT(2),
    BAD_PARAMS(3),
    NO_RESPONSE(4),
    BAD_JSON(5),
    INVALID_STATE(6),
    PERSISTENT_TIMEOUT(7),
    UNKNOWN(8);

    private static final long SERVER_ACCEPTED = 200L;

    private final int code;
    private String message;
    private long detailCode = -1;
    private long elapsed;

    SendCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SendCode setMessage(String message) {
        this.message = message;
        return this;
    }

    /** The server's own code; -1 when there is none. */
    public long getDetailCode() {
        return detailCode;
    }

    public SendCode setDetailCode(long detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public long getElapsed() {
        return elapsed;
    }

    public SendCode setElapsed(long elapsed) {
        this.elapsed = elapsed;
        return this;
    }

    public boolean isHttpSuccessful() {
        return this == HTTP_SERVER_CODE && detailCode == SERVER_ACCEPTED;
    }

    /** The server answered but refused, or the answer could not be read. */
    public boolean isBadResponseCode() {
        return (this == HTTP_SERVER_CODE && detailCode != SERVER_ACCEPTED) || this == BAD_JSON;
    }

    public boolean isBadParams() {
        return this == NULL_CONTEXT || this == BAD_PARAMS;
    }

    public boolean isOtherException() {
        return this == UNKNOWN;
    }

    public Exception getThrowableException() {
        return new IOException(name() + (message == null ? "" : ": " + message));
    }

    public static void checkNotNullObject(Object value, SendCode code) {
        if (value == null) {
            throw new SendException(code);
        }
    }

    public static void checkNotEmpty(String value, SendCode code) {
        if (value == null || value.isEmpty()) {
            throw new SendException(code);
        }
    }

    /** Every parameter must be non-empty, else BAD_PARAMS naming the first missing one. */
    public static void checkParams(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null || values[i].isEmpty()) {
                throw new SendException(BAD_PARAMS.setMessage("parameter " + i + " is empty"));
            }
        }
    }
}
