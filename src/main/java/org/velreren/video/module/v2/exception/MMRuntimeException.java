package org.velreren.video.module.v2.exception;

/**
 * A misuse found at run time in the module framework (e.g. an invalid observer), reported as a
 * business error.
 */
public class MMRuntimeException extends RuntimeException {

    public MMRuntimeException(String message) {
        super(message);
    }
}
