package fingerprint.internal.core.common.error;

/**
 * A stored device fingerprint could not be used (for instance it has expired).
 */
public class FingerPrintException extends Exception {

    public FingerPrintException(String message) {
        super(message);
    }
}
