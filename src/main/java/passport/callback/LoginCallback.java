package passport.callback;

/**
 * Callbacks for a login attempt; success may come with or without the user id and token.
 */
public interface LoginCallback {

    void onSuccessWithData(String userId, String token);

    void onFailed(String code, String msg);

    void onNetworkError();

    void onSuccess();

}
