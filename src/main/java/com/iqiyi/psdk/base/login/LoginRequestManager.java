package com.iqiyi.psdk.base.login;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;
import passport2.PassportApi;

/**
 * The lite login pages' SMS requests: sending a code (optionally with the slide check's token) and
 * logging in (or registering) with the code received.
 */
public class LoginRequestManager {

    private static final LoginRequestManager INSTANCE = new LoginRequestManager();

    private LoginRequestManager() {
    }

    public static LoginRequestManager getInstance() {
        return INSTANCE;
    }

    /** Sends an SMS code to the phone for the request type. */
    public void sendSmsCode(int requestType, String phone, String areaCode, RequestCallback callback) {
        RenvaNoManager.getInstance().getSmsCode(requestType, phone, areaCode, new SmsCodeAnswer(callback));
    }

    /** As sendSmsCode, with the token the slide check gave. */
    public void sendSmsCode(int requestType, String phone, String areaCode, String slideToken, RequestCallback callback) {
        RenvaNoManager.getInstance().getSmsCodeWithSlideToken(requestType, phone, areaCode, slideToken, new SmsCodeAnswer(callback));
    }

    /**
     * Logs in with the SMS code, registering the phone when it has no account: the login's
     * authcookie then logs the user in. A login protection or refusal is a failure with the
     * server's message.
     */
    public void loginBySmsCode(int requestType, final String areaCode, final String phone, String smsCode,
                               final RequestCallback callback) {
        PassportApi.loginOrRegisterBySms(requestType, areaCode, phone, smsCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String authcookie, boolean isNewUser) {
                PassportApi.loginByAuth(areaCode, phone, authcookie, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onNetworkError() {
                        callback.onNetworkError();
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        callback.onFailed(code, message);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(null, message);
            }

            @Override
            public void onLoginProtect(String token) {
                callback.onFailed("P00807", null);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        });
    }

    /** Hands an SMS code request's answer to the page's callback. */
    private static final class SmsCodeAnswer implements GetSmsCodeCallback {
        private final RequestCallback callback;

        SmsCodeAnswer(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (callback != null) {
                callback.onFailed(code, msg);
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                callback.onNetworkError();
            }
        }

        @Override
        public void onSlideVerification() {
            if (callback != null) {
                callback.onSlideVerification();
            }
        }
    }
}
