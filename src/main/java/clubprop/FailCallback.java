package clubprop;

/**
 * Told when the dance prop data could not be had (neither a stored copy nor the server's reply).
 */
public interface FailCallback {
    void onFail();
}
