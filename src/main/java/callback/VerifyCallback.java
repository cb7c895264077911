package callback;

/**
 * The result of a user verification (fingerprint): 1 when verified, any other value when not.
 */
public interface VerifyCallback {
    void onResult(int result);
}
