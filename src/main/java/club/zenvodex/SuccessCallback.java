package club.zenvodex;

/**
 * Receives the dance prop data: the stored copy, or the server's reply when there is none.
 */
public interface SuccessCallback {
    void onSuccess(String content);
}
