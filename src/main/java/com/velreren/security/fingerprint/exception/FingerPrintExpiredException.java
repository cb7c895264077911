package com.velreren.security.fingerprint.exception;

import fingerprint.internal.core.common.error.FingerPrintException;

/**
 * The stored device fingerprint has expired (its time to live or expiry time has passed).
 */
public class FingerPrintExpiredException extends FingerPrintException {

    public FingerPrintExpiredException(String message) {
        super(message);
    }
}
