package org.velreren.video.module.v2.exception;

/**
 * Reported when a module call carries more data across processes than a parcel should hold.
 */
public class MMLargeParcelDataException extends RuntimeException {

    public MMLargeParcelDataException(String message) {
        super(message);
    }
}
