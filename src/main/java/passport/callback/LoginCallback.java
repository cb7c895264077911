package passport.callback;

/**
 * Callbacks for a login attempt; success may come with or without the user id and token.
 */
public interface LoginCallback {

    void onSuccessWithData(String userId, String token);

    void onFailed(String code, String msg);

    void onNetworkError();

    void onSuccess();

    /**
     * The server asks for one more verification and has handed out a second token (already
     * stored by the request); callers that do not take this step treat it as a failure.
     */
    default void onSecondToken(String code, String msg) {
        onFailed(code, msg);
    }

}
