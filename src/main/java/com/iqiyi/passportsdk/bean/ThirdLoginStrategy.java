/*
 * Holds server rules for each third-party login entry and applies them on the client. parse reads
 * up to five keyed JSON objects into Strategy records and stores each on the ThirdLoginStrategy
 * instance that AccountInfoHolder holds, which is the shared state every other method reads. The
 * show methods decide whether an entry is visible. The check methods run before a login starts and
 * route to checkSdk or checkWeb, which pick a message, show a dialog or toast, and return false to
 * block the login. While a field is still null, its entry shows and its check passes.
 */
package com.iqiyi.passportsdk.bean;

import com.iqiyi.passportsdk.utils.JsonUtils;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.util6.ToastUtils;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.AppUtils;

/**
 * One instance lives in AccountInfoHolder, and parse writes into its five public fields; a field
 * changes only when its own key arrives.
 */
public class ThirdLoginStrategy {
    private final static String KEY_QQWEB = "qqweb";
    private final static String KEY_QQSDK = "qqsdk";
    private final static String KEY_WX = "wx";
    private final static String KEY_WBWEB = "wbweb";
    private final static String KEY_WBSDK = "wbsdk";

    private final static String SHOW = "show";
    private final static String ACTION = "action";
    private final static String MSG = "msg";
    private final static String MSG1 = "msg1";
    private final static String MSG2 = "msg2";

    /**
     * show is compared with 1 to decide visibility; action 1 toasts, action 2 opens a tip dialog,
     * and any other action lets the login go on. msg is the general text, while msg1 and msg2 are
     * read only for the two web entries.
     */
    public static class Strategy{
        public int show;
        public int action;
        public String msg;
        public String msg1;
        public String msg2;
    }
    public Strategy qqSdk;
    public Strategy qqWeb;
    public Strategy wxSdk;
    public Strategy wbSdk;
    public Strategy wbWeb;

    /**
     * Each key that yields a JSON object replaces its field with a new Strategy, so an earlier
     * rule stays in place when a later reply leaves its key out. optInt gives 0 for a missing
     * number, so such an entry is hidden (show 0) and its check passes (action 0); optString gives
     * an empty string for a missing text.
     */
    public static void parse(JSONObject data) {
        JSONObject strategy = JsonUtils.getJSONObject(data, KEY_QQWEB);
        if (strategy != null) {
            Strategy qqWeb = new Strategy();
            qqWeb.show = strategy.optInt(SHOW);
            qqWeb.action = strategy.optInt(ACTION);
            qqWeb.msg = strategy.optString(MSG);
            qqWeb.msg1 = strategy.optString(MSG1);
            qqWeb.msg2 = strategy.optString(MSG2);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().qqWeb = qqWeb;
        }
        // SDK entries read only show, action and msg, so msg1 and msg2 stay null on them.
        strategy = JsonUtils.getJSONObject(data, KEY_QQSDK);
        if (strategy != null) {
            Strategy qqSdk = new Strategy();
            qqSdk.show = strategy.optInt(SHOW);
            qqSdk.action = strategy.optInt(ACTION);
            qqSdk.msg = strategy.optString(MSG);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().qqSdk = qqSdk;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_WX);
        if (strategy != null) {
            Strategy wxSdk = new Strategy();
            wxSdk.show = strategy.optInt(SHOW);
            wxSdk.action = strategy.optInt(ACTION);
            wxSdk.msg = strategy.optString(MSG);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().wxSdk = wxSdk;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_WBWEB);
        if (strategy != null) {
            Strategy wbWeb = new Strategy();
            wbWeb.show = strategy.optInt(SHOW);
            wbWeb.action = strategy.optInt(ACTION);
            wbWeb.msg = strategy.optString(MSG);
            wbWeb.msg1 = strategy.optString(MSG1);
            wbWeb.msg2 = strategy.optString(MSG2);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().wbWeb = wbWeb;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_WBSDK);
        if (strategy != null) {
            Strategy wbWSdk = new Strategy();
            wbWSdk.show = strategy.optInt(SHOW);
            wbWSdk.action = strategy.optInt(ACTION);
            wbWSdk.msg = strategy.optString(MSG);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().wbSdk = wbWSdk;
        }
    }
    /**
     * No rule means show; otherwise only exactly 1 shows, so show 2 hides the entry just as 0
     * does. The four methods below follow the same test for their own field.
     */
    public static boolean showQQSdkLogin(){
        Strategy qqSdk = AccountInfoHolder.getInstance().getThirdLoginStrategy().qqSdk;
        return qqSdk == null || qqSdk.show == 1;
    }
    public static boolean showQQWebLogin(){
        Strategy qqWeb = AccountInfoHolder.getInstance().getThirdLoginStrategy().qqWeb;
        return qqWeb == null || qqWeb.show == 1;
    }
    public static boolean showWbSdkSdkLogin(){
        Strategy wbSdk = AccountInfoHolder.getInstance().getThirdLoginStrategy().wbSdk;
        return wbSdk == null || wbSdk.show == 1;
    }
    public static boolean showWbWebLogin(){
        Strategy wbWeb = AccountInfoHolder.getInstance().getThirdLoginStrategy().wbWeb;
        return wbWeb == null || wbWeb.show == 1;
    }
    public static boolean showWxSdkLogin(){
        Strategy wxSdk = AccountInfoHolder.getInstance().getThirdLoginStrategy().wxSdk;
        return wxSdk == null || wxSdk.show == 1;
    }

    /**
     * The account login page's check before a QQ SDK login: true lets the login go on. Action 2
     * of the server strategy shows a tip dialog, action 1 a toast, and both stop the login; the
     * strategy's msg replaces defaultMsg when it has one. No strategy lets the login go on.
     */
    public static boolean checkQQSdkLogin(Activity activity, String defaultMsg) {
        return checkSdk(activity, AccountInfoHolder.getInstance().getThirdLoginStrategy().qqSdk, defaultMsg);
    }

    /** As checkQQSdkLogin, for the Weibo SDK login. */
    public static boolean checkWbSdkLogin(Activity activity, String defaultMsg) {
        return checkSdk(activity, AccountInfoHolder.getInstance().getThirdLoginStrategy().wbSdk, defaultMsg);
    }

    /** As checkQQSdkLogin, for the WeChat SDK login. */
    public static boolean checkWxSdkLogin(Activity activity, String defaultMsg) {
        return checkSdk(activity, AccountInfoHolder.getInstance().getThirdLoginStrategy().wxSdk, defaultMsg);
    }

    /**
     * The check before a QQ web login. The text follows what the device lacks: with a browser and
     * QQ both present defaultMsg; with no QQ the strategy's msg1 (else appMissingMsg); with no
     * browser (the web login's plugin) its msg2 (else pluginMissingMsg); with neither its msg.
     * After a blocking dialog or toast the page closes when the login manager asks for that.
     */
    public static boolean checkQQWebLogin(Activity activity, String defaultMsg, String pluginMissingMsg, String appMissingMsg) {
        return checkWeb(activity, AccountInfoHolder.getInstance().getThirdLoginStrategy().qqWeb,
                AppUtils.isAppInstalled(activity, "com.tencent.mobileqq"), defaultMsg, pluginMissingMsg, appMissingMsg);
    }

    /** As checkQQWebLogin, with the Weibo app in place of QQ. */
    public static boolean checkWbWebLogin(Activity activity, String defaultMsg, String pluginMissingMsg, String appMissingMsg) {
        return checkWeb(activity, AccountInfoHolder.getInstance().getThirdLoginStrategy().wbWeb,
                AppUtils.isAppInstalled(activity, "com.sina.weibo"), defaultMsg, pluginMissingMsg, appMissingMsg);
    }

    /**
     * Example: with action 1, an empty msg and defaultMsg "x", it toasts "x" and returns false.
     * With action 0 or 3, it returns true with no UI, whatever msg holds.
     */
    private static boolean checkSdk(Activity activity, Strategy strategy, String defaultMsg) {
        if (strategy == null) {
            return true;
        }
        String msg = TextUtils.isEmpty(strategy.msg) ? defaultMsg : strategy.msg;
        if (strategy.action == 2) {
            // The dialog gets no dismiss callback, so unlike checkWeb the page is never closed
            // here.
            PassportBridge.dialogCallback.showTipDialog(activity, msg, null);
        } else if (strategy.action == 1) {
            ToastUtils.toast(activity, msg);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The caller works out appInstalled, while browser availability is asked of the SDK login
     * config on every call.
     */
    private static boolean checkWeb(final Activity activity, Strategy strategy, boolean appInstalled,
                                    String defaultMsg, String pluginMissingMsg, String appMissingMsg) {
        if (strategy == null) {
            return true;
        }
        boolean browserAvailable = PassportBridge.getConfigApi().getSdkLogin().isBrowserAvailable(activity);
        String msg;
        // Example: a browser is present, the app is missing and msg1 is empty, so appMissingMsg is
        // picked; if that is empty too, the fallback below turns it into defaultMsg.
        if (browserAvailable && appInstalled) {
            msg = defaultMsg;
        } else if (browserAvailable) {
            msg = TextUtils.isEmpty(strategy.msg1) ? appMissingMsg : strategy.msg1;
        } else if (appInstalled) {
            msg = TextUtils.isEmpty(strategy.msg2) ? pluginMissingMsg : strategy.msg2;
        } else {
            // When both are missing there is no caller text to fall back on, so an empty msg here
            // ends up as defaultMsg.
            msg = strategy.msg;
        }
        // Catches an empty pick from any branch, including an empty defaultMsg in the first one.
        if (TextUtils.isEmpty(msg)) {
            msg = defaultMsg;
        }
        if (strategy.action == 2) {
            // The close check runs inside the dialog's callback rather than at once.
            PassportBridge.dialogCallback.showTipDialog(activity, msg, dialog -> finishIfAsked(activity));
        } else if (strategy.action == 1) {
            ToastUtils.toast(activity, msg);
            // A toast does not wait for the user, so the close check follows straight away.
            finishIfAsked(activity);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Closes the activity only when LoginManager's finish-on-exit flag is set; otherwise the user
     * stays on the page.
     */
    private static void finishIfAsked(Activity activity) {
        if (LoginManager.getInstance().isFinishOnExit()) {
            activity.finish();
        }
    }
}
