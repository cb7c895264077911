package com.iqiyi.passportsdk.sms;

import android.content.Context;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;

import org.velreren.android.video.ui.account.R;

import app.passport.finger.RenvaNoManager;

/**
 * The SMS request of the lite phone pages for a phone they checked: the code of the request type
 * is sent to the phone, with the slide check's token when the page has one. The sign-in core's
 * RenvaNoManager.getSmsCode / getSmsCodeWithSlideToken do the request; their answer is handed on
 * as a {@link SmsLoginCallback}.
 */
public class SmsLoginManager {

    private static final SmsLoginManager INSTANCE = new SmsLoginManager();

    private SmsLoginManager() {
    }

    public static SmsLoginManager getInstance() {
        return INSTANCE;
    }

    /** The request for the phone, with no token. */
    public void loginByPhone(int requestType, String phone, String areaCode, SmsLoginCallback callback) {
        RenvaNoManager.getInstance().getSmsCode(requestType, phone, areaCode, new Answer(callback));
    }

    /** The request for the phone with the token the slide check gave. */
    public void loginWithToken(int requestType, String phone, String areaCode, String token, SmsLoginCallback callback) {
        RenvaNoManager.getInstance().getSmsCodeWithSlideToken(requestType, phone, areaCode, token, new Answer(callback));
    }

    /** Hands the SMS request's answer to the page's callback. */
    private static final class Answer implements GetSmsCodeCallback {
        private final SmsLoginCallback callback;

        Answer(SmsLoginCallback callback) {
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
                callback.onFailed(msg, code);
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                Context context = Passport.getApplicationContext();
                callback.onFailed(context != null ? context.getString(R.string.psdk_net_err) : null, null);
            }
        }

        @Override
        public void onNeedVcode(String msg) {
            // These pages offer no picture code: the server's message is told.
            if (callback != null) {
                callback.onFailed(msg, null);
            }
        }

        @Override
        public void onSlideVerification() {
            if (callback != null) {
                callback.onNeedVerify();
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (callback != null) {
                callback.onNeedGuide();
            }
        }
    }
}
