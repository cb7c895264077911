package app.login.verify;

/**
 * What a password login answers when the account must be checked again (code P00960): the auth
 * type, the auth token to get a fresh login with, the request type and the tips to show.
 */
public class AuthInfo2 {
    public final int authType;
    public final String authToken;
    public final int requestType;
    public final String tips;

    public AuthInfo2(int authType, String authToken, int requestType, String tips) {
        this.authType = authType;
        this.authToken = authToken;
        this.requestType = requestType;
        this.tips = tips;
    }

    /** The answer of a login with the auth token. */
    public interface Callback {
        void onSuccess(String token);

        void onFail(String code, String msg);

        /** The server wants one more check and gave its token (code P00807). */
        default void onToken(String token) {
            onFail("P00807", "");
        }

        default void onError(String msg) {
            onFail("", msg);
        }
    }

    /** The answer of the auth check run for a saved account. */
    public interface AuthCallback {
        void onSuccess(String cookie);

        void onVerifyRequired(String data);

        void onFail(String code, String msg);
    }

    /** The answer of a token request for an account that may have to verify its phone. */
    public interface TokenCallback {
        void onSuccess(String token);

        void onMustVerifyPhone(String mobile);

        void onFail(String code, String msg);
    }
}
