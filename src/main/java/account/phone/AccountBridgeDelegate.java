/*
 * Forwards every account call to whatever implementation has been put in the static delegate
 * field, so callers can use one shared instance whether or not a real implementation is present.
 * While that field is null, each void method does nothing, and each boolean method returns false.
 * The passed-in callbacks are never reached in that case, so a caller waiting on a login,
 * register, SMS or save result gets no response. Setting or clearing the field changes the
 * behaviour of the shared instance from the next call on, because each method reads the field
 * again when it runs.
 */
package account.phone;

import app.passport.finger.CancelableCallback;
import app.passport.finger.SimpleCallback;

import http3.Callback2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * Delegates account actions to the real implementation when available.
 */
public class AccountBridgeDelegate implements AccountBridge {
    /**
     * The real implementation that all calls are forwarded to. It is public and static, so any
     * code can assign it; until then the delegate acts as a no-op.
     */
    public static AccountBridge delegate;

    private AccountBridgeDelegate() {
    }

    /**
     * Returns the single shared instance held by the nested holder class. The JVM creates that
     * instance once, when the holder is first used, so every caller gets the same object.
     */
    public static AccountBridgeDelegate getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public boolean isEnabled() {
        // False while no implementation is set, so callers treat account features as off until the
        // field is assigned.
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        if (delegate != null) {
            delegate.setDebugMode(isDebugMode);
        }
    }

    @Override
    public void openPage(PUIPageActivity activity, String page, String title) {
        if (delegate != null) {
            delegate.openPage(activity, page, title);
        }
    }

    @Override
    public void showPageLogin(PUIPageActivity activity) {
        if (delegate != null) {
            delegate.showPageLogin(activity);
        }
    }

    @Override
    public boolean handleRequestError(PBActivity activity, int code, String msg) {
        if (delegate != null) {
            return delegate.handleRequestError(activity, code, msg);
        }
        // With no implementation, the error is reported as not handled, which leaves it to the
        // calling activity.
        return false;
    }

    @Override
    public void openAccountPage(AccountBaseActivity activity, String page, String title) {
        if (delegate != null) {
            delegate.openAccountPage(activity, page, title);
        }
    }

    @Override
    public void showBindDialog(PBActivity activity, String code, String msg,
                               String positiveButton, String negativeButton) {
        if (delegate != null) {
            delegate.showBindDialog(activity, code, msg, positiveButton, negativeButton);
        }
    }

    @Override
    public void sendSmsCode(int actionId, String phoneNum, String captcha, String version,
                            Callback2<Void> callback) {
        if (delegate != null) {
            delegate.sendSmsCode(actionId, phoneNum, captcha, version, callback);
        }
    }

    @Override
    public void showLiteLogin(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.showLiteLogin(activity);
        }
    }

    @Override
    public void showLiteRegister(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.showLiteRegister(activity);
        }
    }

    @Override
    public void showLiteVerify(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.showLiteVerify(activity);
        }
    }

    @Override
    public void finishLiteAccount(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.finishLiteAccount(activity);
        }
    }

    @Override
    public void resetLiteAccount(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.resetLiteAccount(activity);
        }
    }

    @Override
    public void continueLiteFlow(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.continueLiteFlow(activity);
        }
    }

    /**
     * The && only calls the implementation when one is set. A false result, including when nothing
     * is set, means the calling login page keeps the result and deals with the request code and
     * token itself.
     */
    @Override
    public boolean handleActivityResult(PBActivity activity, int requestCode, String token) {
        return delegate != null && delegate.handleActivityResult(activity, requestCode, token);
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return delegate != null && delegate.isAutoLoginEnabled();
    }

    @Override
    public boolean isLoginPending() {
        // False with no implementation, so callers never see a login in progress before the field
        // is assigned.
        return delegate != null && delegate.isLoginPending();
    }

    @Override
    public boolean isPhoneBound() {
        return delegate != null && delegate.isPhoneBound();
    }

    @Override
    public void requestLogin(String phoneNum, String smsCode, String selectValue,
                             Callback2<JSONObject> callback) {
        if (delegate != null) {
            delegate.requestLogin(phoneNum, smsCode, selectValue, callback);
        }
    }

    @Override
    public void requestRegister(String phoneNum, String smsCode, String isRealMan,
                                Callback2<JSONObject> callback) {
        if (delegate != null) {
            delegate.requestRegister(phoneNum, smsCode, isRealMan, callback);
        }
    }

    @Override
    public void onAuthResult(boolean isSuccess, String token, String msg, String phoneNum,
                             CancelableCallback callback) {
        if (delegate != null) {
            delegate.onAuthResult(isSuccess, token, msg, phoneNum, callback);
        }
    }

    @Override
    public void saveUserInfo(String rpage, SimpleCallback callback) {
        if (delegate != null) {
            delegate.saveUserInfo(rpage, callback);
        }
    }

    @Override
    public void onSaveUserInfoSuccess(AccountBaseActivity activity, String phone, String areaCode) {
        if (delegate != null) {
            delegate.onSaveUserInfoSuccess(activity, phone, areaCode);
        }
    }

    /**
     * Holder class that defers creating the instance until getInstance first touches it.
     */
    private static class SingletonHolder {
        private static AccountBridgeDelegate instance = new AccountBridgeDelegate();
    }
}
