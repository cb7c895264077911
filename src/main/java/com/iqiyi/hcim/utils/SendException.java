package com.iqiyi.hcim.utils;

import com.iqiyi.hcim.core.im.SendCode;

/**
 * Thrown by SendCode's checks when a message cannot be sent; carries the code.
 */
public class SendException extends RuntimeException {

    private final SendCode code;

    public SendException(SendCode code) {
        super(code == null ? null : code.name());
        this.code = code;
    }

    public SendCode getCode() {
        return code;
    }
}
