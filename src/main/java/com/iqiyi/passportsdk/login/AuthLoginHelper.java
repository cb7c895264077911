package com.iqiyi.passportsdk.login;

import android.app.Activity;
import android.net.Uri;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.video.module.icommunication.Callback;

import app.login3.AuthLoginRequest;
import app.passport.finger.SimpleCallback;
import passport.util.PBUtils;

/**
 * The authorization logins the passport extra module offers other modules: logging in with an opt
 * key handed over by another app or device, binding a TV login token to this account, and the
 * scanned QR login (whether an address asks for it, and the confirmation page's result).
 */
public class AuthLoginHelper {

    /** The path of the QR token-login address the passport's login QR codes carry. */
    private static final String QR_TOKEN_LOGIN_PATH = "/apis/qrcode/token_login.action";

    private AuthLoginHelper() {
    }

    /** Logs in with the opt key; the callback gets success (null) or the server's message. */
    public static void doOptLogin(String optToken, Callback callback) {
        AuthLoginRequest.optLogin(optToken, "opt_login", new ModuleCallback(callback));
    }

    /**
     * The same opt-key login, for a caller that has already confirmed it (the module shows no page
     * for either).
     */
    public static void doOptLoginDirect(String optToken, Callback callback) {
        AuthLoginRequest.optLoginWithCallback(false, optToken, "opt_login_direct", new ModuleCallback(callback));
    }

    /**
     * The authorization page's result: RESULT_OK means the user confirmed, anything else that the
     * login was refused or left (the callback gets the result code).
     */
    public static void onAuthorizationResult(int status, Callback callback) {
        if (callback == null) {
            return;
        }
        if (status == Activity.RESULT_OK) {
            callback.onSuccess(null);
        } else {
            callback.onFail(status);
        }
    }

    /**
     * Whether a scanned address is a passport QR login (the token-login address with a token),
     * which the authorization page confirms before the other device is logged in.
     */
    public static boolean needAuthorization(String url) {
        if (PBUtils.isNullOrEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return path != null && path.endsWith(QR_TOKEN_LOGIN_PATH)
                    && !PBUtils.isNullOrEmpty(uri.getQueryParameter("token"));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Binds the TV's login token to this account; the callback gets success (null) or the server's message. */
    public static void ottTokenBind(String token, Callback callback) {
        PassportExtraApi.ott_token_bind(token, new ModuleCallback(callback));
    }

    /** Reports a passport request's outcome to a module callback. */
    private static final class ModuleCallback implements SimpleCallback {
        private final Callback callback;

        ModuleCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (callback != null) {
                callback.onFail(msg);
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                callback.onFail(null);
            }
        }
    }
}
