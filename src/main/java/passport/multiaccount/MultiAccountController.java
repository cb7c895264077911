/*
 * Carries out multi-account actions through LoginFlow, PassportBridge and PassportApi. The check
 * and switch results go through a WeakMultiAccountCallback that wraps the listener given at
 * construction. Events reach that listener until release clears it; after that they are only
 * logged or dropped.
 */
package passport.multiaccount;

import com.iqiyi.passportsdk.login.LoginFlow;
import passport.util.PassportLog;

import app.passport.finger.SimpleCallback;

import app.passport2.PassportBridge;
import passport2.PassportApi;

import http3.Callback2;

/**
 * Multi Account Controller
 */
public class MultiAccountController implements MultiAccountActions {
    /**
     * Null when the controller is built with the no-argument constructor; release checks for that.
     */
    private WeakMultiAccountCallback callback;

    public MultiAccountController(MultiAccountListener callback){
        this.callback = new WeakMultiAccountCallback(callback);
    }

    @Override
    public void dismissMultiAccount() {
        LoginFlow.getInstance().dismissMultiAccount();
    }

    /**
     * Called by a login page with its wait shown (PBActivity after a login, LoginPageBase,
     * OtherWayView): the login flow's multi-account check answers callback, and the page's
     * onAccountListLoaded offers the phone's other accounts or ends the login.
     */
    @Override
    public void unregisterCallback() {
        LoginFlow.getInstance().isSatisfyMultiAccount(callback);
    }

    @Override
    public void showLoginPage(String to, SimpleCallback callback) {
        PassportBridge.logout(2);
        PassportBridge.requestPlain(to,callback);
    }

    @Override
    public void switchAccount(String uid){
        // Switch results go to the wrapper rather than straight to the listener, so they stop
        // reaching it once release has run.
        PassportApi.switchMultiAccount2(uid, callback);
    }

    @Override
    public void loginWithCredentials(String username, String password, String areaCode, String cookie, Callback2 callback) {
        // Unlike switchAccount, the caller's callback is passed straight through, so release does
        // not cut it off.
        PassportApi.multiAccountSmsLogin2(username, password, areaCode, cookie,callback);
    }

    @Override
    public void release() {
        if(callback != null)
            callback.clearView();
    }

    public MultiAccountController() {
    }

    /**
     * Forwards multi-account events to the listener until it is cleared.
     */
    public static class WeakMultiAccountCallback implements MultiAccountEvents {
        /**
         * Set to null by clearView; each event method checks it before forwarding.
         */
        MultiAccountListener view;

        private WeakMultiAccountCallback(MultiAccountListener view){
            this.view = view;
        }

        @Override
        public void onSatisfyMultiAccount(MultiAccountResult result) {
            PassportLog.log("MultiAccountBack","onSatisfyMultiAccount");
            if(view != null){
                PassportLog.log("MultiAccountBack","onSatisfyMultiAccount callback");
                view.onAccountListLoaded(result);
            }
            else
                PassportLog.log("MultiAccountBack","onSatisfyMultiAccount viewSoftRef is null");
        }

        @Override
        public void onVerifyRequired(String phone,String areaCode, String message) {
            if(view != null)
                view.onVerifyRequired(phone, areaCode, message);
        }

        public void clearView(){
            this.view = null;
        }
    }
}
