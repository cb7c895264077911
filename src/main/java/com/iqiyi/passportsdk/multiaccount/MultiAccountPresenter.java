/*
 * Forwards the multi-account view's requests to LoginManager, PassportApi and PassportBridge. The
 * answers to the account check and the account switch come back to the view through one
 * MultiAccoutCurCallback. That callback holds the view only weakly, so the presenter does not keep
 * the view alive, and a collected view simply receives nothing. SMS verification and login by auth
 * cookie report instead to the callback their caller passes.
 */
package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.passport2.PassportBridge;
import passport2.PassportApi;

public class MultiAccountPresenter implements IMultiAccountContract.IPresenter {
    /**
     * Shared by isMultiAccount and switchAccount; only the constructor that takes a view sets it.
     */
    private MultiAccoutCurCallback curCallback;

    public MultiAccountPresenter(IMultiAccountContract.IView view) {
        curCallback = new MultiAccoutCurCallback(view);
    }

    public MultiAccountPresenter() {
    }

    @Override
    public void isMultiAccount() {
        LoginManager.getInstance().isSatisfyMultiAccount(curCallback);
    }

    @Override
    public void disableTip() {
        LoginManager.getInstance().dismissMultiAccount();
    }

    @Override
    public void switchAccount(String uid) {
        PassportApi.switchMultiAccount2(uid, curCallback);
    }

    @Override
    public void verifyLogin(String logintoken, String areaCode, String phone, String smsCode, ICallback callback) {
        // The arguments are reordered here: the API takes the SMS code second, with the area code
        // and phone after it.
        PassportApi.multiAccountSmsLogin2(logintoken, smsCode, areaCode, phone, callback);
    }

    @Override
    public void loginbyAuth(String authCookie, RequestCallback callback) {
        // The current session is ended first; then the auth cookie is sent in a plain request
        // whose answer goes to callback.
        Passport.logout();
        PassportBridge.requestPlain(authCookie, callback);
    }

    /**
     * Implements both the contract's callback and the passport package's MultiAccountEvents, so
     * answers from either side reach the same view.
     */
    public static class MultiAccoutCurCallback implements IMultiAccountContract.MultiAccountCallback, passport.multiaccount.MultiAccountEvents {
        WeakReference<IMultiAccountContract.IView> viewRef;

        private MultiAccoutCurCallback(IMultiAccountContract.IView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSatisfyMultiAccount(MultiAccountResult multiAccountResult) {
            if (viewRef.get() != null) {
                viewRef.get().popSelectBox(multiAccountResult);
            }
        }

        @Override
        public void onSwitchLogin(String name, String phone, String token) {
            if (viewRef.get() != null) {
                viewRef.get().onSwitchLogin(name, phone, token);
            }
        }

        /**
         * The answer of a switch (PassportApi.switchMultiAccount2), which hands over code, message
         * and authcookie in that order.
         */
        @Override
        public void onVerifyRequired(String code, String msg, String authcookie) {
            onSwitchLogin(code, msg, authcookie);
        }

        /** The same offer in the passport package's form, handed on as this package's result. */
        @Override
        public void onSatisfyMultiAccount(passport.multiaccount.MultiAccountResult result) {
            // A null result is still passed on as null, so the view receives null.
            MultiAccountResult converted = null;
            if (result != null) {
                converted = new MultiAccountResult();
                converted.isRecommend = result.success;
                converted.msg = result.message;
                converted.areaCode = result.areaCode;
                converted.phone = result.phone;
                if (result.accounts != null) {
                    converted.multiAccounts = new ArrayList<>();
                    for (passport.multiaccount.MultiAccountResult.AccountItem item : result.accounts) {
                        MultiAccountResult.MultiAccount account = new MultiAccountResult.MultiAccount();
                        account.name = item.name;
                        account.token = item.token;
                        account.vipType = item.vipType;
                        // Each account keeps its own phone here, unlike MultiAccountParser, which
                        // copies the reply-level phone into every entry.
                        account.phone = item.phone;
                        converted.multiAccounts.add(account);
                    }
                }
            }
            onSatisfyMultiAccount(converted);
        }
    }
}
