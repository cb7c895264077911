package session;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import http3.Callback2;
import http3.HttpRequest2;
import passport.util.AsyncRunner;
import passport.util.PBUtils;
import passport.util.PassportLog;

/**
 * The login session as the passport module checks and shares it: whether the auth cookie still
 * holds on the server, and the WebView's copy of the login cookies.
 */
public class UserSessionManager {

    private static final UserSessionManager INSTANCE = new UserSessionManager();

    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server whether the auth cookie still holds (the uid check, level 3 as the logout
     * check asks it). A good cookie is answered with onSuccess, after the user's info is fetched
     * again when refreshUser; a refused one with the server's code and message; no answer with
     * onNetworkError. Logged out, it fails with code "" at once.
     */
    public void checkAuthCookie(final boolean refreshUser, final SimpleCallback callback) {
        final String cookie = PassportUtil.getCookieQencry();
        if (!PassportBridge.isLoggedIn() || PBUtils.isNullOrEmpty(cookie)) {
            if (callback != null) {
                callback.onFailed("", "not logged in");
            }
            return;
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().checkAuthStatus(cookie, "3");
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = response == null ? "" : response.optString("code");
                if (!"A00000".equals(code)) {
                    if (callback != null) {
                        callback.onFailed(code, response == null ? "" : response.optString("msg"));
                    }
                    return;
                }
                if (refreshUser) {
                    app.login2.LoginManager.getInstance().refreshUserInfoWithCookie(cookie, callback);
                } else if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /** The login cookie (P00001) the WebView holds; "" when none. */
    public String getWebviewCookie() {
        String cookie = app.login2.LoginManager.getInstance().readPassportCookie();
        return cookie == null ? "" : cookie;
    }

    /**
     * Writes user's login cookies into the WebView off the main thread, then tells callback on the
     * main thread. Unless force, nothing is written when the WebView already holds authCookie.
     */
    public void syncWebviewCookie(String authCookie, final UserInfo user, boolean force, final CookieSyncCallback callback) {
        if (!force && !PBUtils.isNullOrEmpty(authCookie) && authCookie.equals(getWebviewCookie())) {
            PassportLog.log("UserSessionManager", "webview already holds the cookie");
            if (callback != null) {
                callback.onSynced();
            }
            return;
        }
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                app.login2.LoginManager.getInstance().setLoginCookies(user == null ? null : user.getLoginResponse());
                PBUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSynced();
                        }
                    }
                });
            }
        });
    }
}
