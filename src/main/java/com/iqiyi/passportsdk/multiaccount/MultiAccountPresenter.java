package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import java.lang.ref.WeakReference;

/**
 * Forwards multi-account actions to LoginManager and routes the results back to the view.
 */
public class MultiAccountPresenter implements IMultiAccountContract.IPresenter {
    private MultiAccoutCurCallback curCallback;

    public MultiAccountPresenter(IMultiAccountContract.IView view) {
        curCallback = new MultiAccoutCurCallback(view);
    }

    /**
     * With this constructor curCallback stays null, so isMultiAccount and switchAccount pass a
     * null callback.
     */
    public MultiAccountPresenter() {
    }

    @Override
    public void isMultiAccount() {
        LoginManager.getInstance().isSatisfyMultiAccount(curCallback);
    }

    @Override
    public void disableTip() {
        LoginManager.getInstance().disableTip();
    }

    @Override
    public void switchAccount(String uid) {
        LoginManager.getInstance().switchAccount(uid, curCallback);
    }

    @Override
    public void verifyLogin(String logintoken, String areaCode, String phone, String smsCode, ICallback callback) {
        LoginManager.getInstance().verifyLogin(logintoken, areaCode, phone, smsCode, callback);
    }

    @Override
    public void loginbyAuth(String authCookie, RequestCallback callback) {
        // Logs out the current account first so that auth-cookie login replaces it rather than
        // stacking on it.
        Passport.logout();
        Passport.loginByAuth(authCookie, callback);
    }

    /**
     * Holds the view weakly so a pending request does not keep a closed screen alive; results are
     * dropped once it is collected.
     */
    public static class MultiAccoutCurCallback implements IMultiAccountContract.MultiAccountCallback {
        WeakReference<IMultiAccountContract.IView> viewRef;

        private MultiAccoutCurCallback(IMultiAccountContract.IView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSatisfyMultiAccount(MultiAccountResult multiAccountResult) {
            // get() is called twice; the view could be collected between the check and the call.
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
    }
}
