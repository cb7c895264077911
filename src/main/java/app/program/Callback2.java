package app.program;

/**
 * Told how a request for an upload access token ended: success (the token is cached by then), or
 * failure.
 */
public interface Callback2 {

    void onSuccess(Object obj);

    void onFailed();
}
