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
 * Bridge interface for account operations.
 */
public interface AccountBridge {
    /**
     * Contract for account and phone-login actions, implemented elsewhere and reached through
     * AccountBridgeDelegate.
     */
    boolean isEnabled();

    void setDebugMode(boolean isDebugMode);

    void openPage(PUIPageActivity activity, String page, String title);

    void showPageLogin(PUIPageActivity activity);

    /**
     * Returns true when the error was handled; the delegate returns false when no implementation
     * is set.
     */
    boolean handleRequestError(PBActivity activity, int code, String msg);

    void openAccountPage(AccountBaseActivity activity, String page, String title);

    void showBindDialog(PBActivity activity, String code, String msg, String positiveButton,
                        String negativeButton);

    /**
     * The result arrives through the callback rather than a return value, so callers must not
     * assume it runs before this call returns.
     */
    void sendSmsCode(int actionId, String phoneNum, String captcha, String version,
                     Callback2<Void> callback);

    void showLiteLogin(LiteAccountActivity activity);

    void showLiteRegister(LiteAccountActivity activity);

    void showLiteVerify(LiteAccountActivity activity);

    void finishLiteAccount(LiteAccountActivity activity);

    void resetLiteAccount(LiteAccountActivity activity);

    /** Carries the lite page on after the multi-account step (login source 34). */
    void continueLiteFlow(LiteAccountActivity activity);

    /**
     * Offers the result of a page the login started (its request code and the token it handed
     * back); true when the bridge took it, so the login page leaves it alone.
     */
    boolean handleActivityResult(PBActivity activity, int requestCode, String token);

    boolean isAutoLoginEnabled();

    boolean isLoginPending();

    boolean isPhoneBound();

    /**
     * Login and register report the server's JSON response through the callback.
     */
    void requestLogin(String phoneNum, String smsCode, String selectValue,
                      Callback2<JSONObject> callback);

    void requestRegister(String phoneNum, String smsCode, String isRealMan,
                         Callback2<JSONObject> callback);

    /**
     * Passes the outcome of a phone authentication attempt along with its token and message.
     */
    void onAuthResult(boolean isSuccess, String token, String msg, String phoneNum,
                      CancelableCallback callback);

    void saveUserInfo(String rpage, SimpleCallback callback);

    /**
     * Called after the user info of a bind was saved, with the bound phone and its area code.
     */
    void onSaveUserInfoSuccess(AccountBaseActivity activity, String phone, String areaCode);
}
