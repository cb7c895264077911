package com.evvivo.common;

import com.evvivo.common.annotations.internal.UsedByNative;

/**
 * An error the native tracker reports to a callback: its code and message.
 */
@UsedByNative
public class EvvivoError {

    private final int code;
    private final String message;

    @UsedByNative
    public EvvivoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "EvvivoError(" + code + "): " + message;
    }
}
