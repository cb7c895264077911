package thirdauth;

/**
 * Holds the one callback that the third-party auth screens (QQ, identity) report to. The screen
 * that starts an auth sets it; the auth screen calls it with the result.
 */
public class AuthCallbackHolder {
    private static final AuthCallbackHolder INSTANCE = new AuthCallbackHolder();

    public AuthResultCallback callback;

    private AuthCallbackHolder() {
    }

    public static AuthCallbackHolder getInstance() {
        return INSTANCE;
    }
}
