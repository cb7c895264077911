/*
 * Decides when to show a one-tap mobile login prompt, and tells callers which login way to offer.
 * The show path is showMobileLoginDialogAsync, then showMobileLoginDialog, then checkExitSwitch,
 * then onShowMobileDialog, which may prefetch the phone number under a time limit, then
 * checkCanShowDialog, and finally a tips dialog on the UI thread. Query callers use
 * getCurrentLoginWay (fingerprint, then mobile, then the last third-party login) or
 * getMobileLoginInfo (mobile only); both end in onCallback, which posts a JSON object to the UI
 * thread. All remembered state lives in PassportSpUtils preferences, not in this singleton.
 */
package org.velreren.android.video.ui.account.login.helper;

import app.mobile.auth.MobileLoginHelper;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.cable.util.ThreadUtils;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class RenvaNoTypeOuterHelper {

    public static final String TAG = "RenvaNoTypeOuterHelper:";
    /**
     * Length in days of the gap between prompts. As milliseconds it is 7*24*60*60*1000 =
     * 604,800,000, which still fits in int arithmetic.
     */
    private final static int DURATION = 7;
    /**
     * Number of interval-spaced showings allowed before the exit-switch rules in checkExitSwitch
     * take over.
     */
    private final static int TOAL_SHOW_NUM = 3;
    private static final RenvaNoTypeOuterHelper ourInstance = new RenvaNoTypeOuterHelper();

    public static RenvaNoTypeOuterHelper getInstance() {
        return ourInstance;
    }

    private RenvaNoTypeOuterHelper() {
    }

    public void showMobileLoginDialogAsync(final Context context) {
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                showMobileLoginDialog(context);
            }
        });
    }

    public void removeMobileLoginDialog(final Context context) {
        // The caller must pass an Activity, because the cast throws ClassCastException otherwise.
        // The call reuses showTipsDialog with an empty number and a different mode code.
        Passport.client().showTipsDialog((Activity) context, "", 20001);
    }

    void showMobileLoginDialog(Context context) {
        // Every later step casts the context to Activity, so any other context stops here.
        if (!(context instanceof Activity)) {
            PassportLog.d(TAG, "context not a activity so return");
            return;
        }
        if (!PassportSpUtils.getGuideMobileLogin()) {
            PassportLog.d(TAG, "guide switch 1 is off, so return");
            return;
        }
        final long appUpdateTime = PsdkUtils.getAppUpdateTime(context); // app更新时间
        long appLastUpdateTime = PassportSpUtils.getAppLastUpdateTime();
        int showNum = PassportSpUtils.getMobileGuideShowNum();
        long lastShowTime = PassportSpUtils.getLastMobileShowTime();
        //判断是否发生了更新
        if (appUpdateTime != 0 && appUpdateTime != appLastUpdateTime) {
            if (showNum > 1) {
                showNum = 1;
                PassportSpUtils.setMobileGuideShowNum(showNum);
            }
            long lastShowTime1 = System.currentTimeMillis() - DURATION * 24 * 60 * 60 * 1000;
            if (lastShowTime > lastShowTime1) {//设置上一次显示时间变成7天前
                lastShowTime = lastShowTime1;
                PassportSpUtils.setMobileLastShowTime(lastShowTime);
            }
            //更新之后，保存更新时间戳
            PassportSpUtils.setAppLastUpdateTime(appUpdateTime);
        }


        // 0 means the prompt has never been shown, or that checkExitSwitch has reset it.
        if (lastShowTime == 0) {//表示第一次显示
            onShowMobileDialog((Activity) context);
            PassportLog.d(TAG, "first enter，so showDialog");
        } else {
            //now - lastshowTime   duration >= 7天 & show num < 3次，显示
            long duration = System.currentTimeMillis() - lastShowTime;
            // For example, a prompt shown 8 days ago with a count of 2 is shown again. With a
            // count of 3, the decision passes to checkExitSwitch. Anything under 7 days shows
            // nothing.
            if (duration >= DURATION * 24 * 60 * 60 * 1000) {
                if (showNum < TOAL_SHOW_NUM) {
                    onShowMobileDialog((Activity) context);
                    PassportLog.d(TAG, "first enter or now - lastshowTime  duration >= 7天 & show num < 3次，so showDialog");
                } else {
                    checkExitSwitch(context);

                }
            }
        }
    }

    //处理退出开关打开的逻辑
    private void checkExitSwitch(Context context) {
        // If the exit switch is off, the sign is armed and the prompt is shown. If the switch is
        // on and the sign is armed, the sign is cleared and the time and count go back to 0, which
        // is a single reactivation. If the switch is on and the sign is not armed, the prompt
        // shows only while the close count is under 3.
        boolean isOpen = PassportSpUtils.getGuideMobileLoginExit();
        boolean isCanShow = PassportSpUtils.getGuideMobileLoginExitSign();
        if (isOpen) {
            if (isCanShow) {//可以激活
                PassportSpUtils.setGuideMobileLoginExitSign(false);
                PassportSpUtils.setMobileLastShowTime(0);
                PassportSpUtils.setMobileGuideShowNum(0);
                onShowMobileDialog((Activity) context);
            } else {
                int closeNum = PassportSpUtils.getMobileGuideCloseNum();
                if (closeNum < 3) {
                    PassportLog.d(TAG, "close time < 3, show dialog");
                    onShowMobileDialog((Activity) context);
                }
            }
        } else {
            PassportSpUtils.setGuideMobileLoginExitSign(true);
            onShowMobileDialog((Activity) context);
        }
    }

    private void onShowMobileDialog(final Activity activity) {
        // When a prefetched number is already usable, the check runs at once. Otherwise it waits
        // up to 3000 ms for a prefetch. Nothing is shown when the mobile SDK is disabled, and only
        // the prefetch's onSuccess leads on to the dialog check.
        if (MobileLoginHelper.canUsePrefetch()) {
            checkCanShowDialog(activity);
        } else {
            //卡3s 预取号
            if (Passport.client().sdkLogin().isMobileSdkEnable(activity)) {
                preMobilePhoneNum(activity, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        checkCanShowDialog(activity);

                    }
                });
            }

        }
    }

    /**
     * The prompt appears when the account is not a phone number, or when its area-code-formatted
     * number equals the security phone, or when it contains '@'. A phone account that differs from
     * the security phone gets no prompt. checkMobileNumAndCallback applies the same rule.
     */
    void checkCanShowDialog(Activity activity) {
        UserInfo userInfo = Passport.getCurrentUser();
        String userName = userInfo.getUserAccount();
        String securityphone = LoginFlow.get().getSecurityPhone();
        if (PsdkUtils.isNotPhoneNum(userName)) {
            showMobileLoginDialog(activity, securityphone);
        } else if (FormatStringUtils.getFormatNumber(userInfo.getAreaCode(), userName).equals(securityphone)
                || (!TextUtils.isEmpty(userName) && userName.contains("@"))) {
            showMobileLoginDialog(activity, securityphone);
        }
    }

    /**
     * The default wait limit of 3000 ms is used by the dialog path and by getCurrentLoginWay.
     */
    private void preMobilePhoneNum(Context context, Callback callback) {
        preMobilePhoneNum(context, 3000, callback);
    }

    private void preMobilePhoneNum(Context context, final long maxTime, final Callback callback) {
        ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(311);
        bean.context = context;
        // The start time is taken before sending, so a success that arrives after maxTime is
        // turned into a failure. For example, with a limit of 3000, a reply after 3500 ms reaches
        // callback.onFail.
        final long currentTimeMillis = System.currentTimeMillis();
        iCommunication.sendDataToModule(bean, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (System.currentTimeMillis() - currentTimeMillis <= maxTime) {
                    if (callback != null) {
                        callback.onSuccess(null);
                        PassportLog.d(TAG, "preMobilePhoneNum success");
                    }
                } else {
                    // Routing through this listener's own onFail means a late success behaves
                    // exactly like a failure.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Object data) {
                // With a null callback, both outcomes are dropped.
                if (callback != null) {
                    callback.onFail(null);
                    PassportLog.d(TAG, "preMobilePhoneNum failed");
                }
            }
        });
    }

    private void showMobileLoginDialog(final Activity activity, final String securePhoneNum) {
        // This stops a dialog from being opened on an activity that is gone or closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The dialog is marshalled to the UI thread because this path can be reached from a
        // prefetch callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Passport.client().showTipsDialog(activity, securePhoneNum, 2);
            }
        });
    }

    public void getMobileLoginInfoAsync(final Context context, final Callback callback){
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                getMobileLoginInfo(context, callback);
            }
        });
    }

    public void getMobileLoginInfo(Context context, final Callback callback) {
        // A null context falls back to the application context. Otherwise the variable holds the
        // passed context as is, so it may be an Activity.
        final Context applicationContext = context == null ? Passport.getApplicationContext() : context;
        // Returns early only when a prefetched number satisfies the phone-match rule. Otherwise it
        // falls through to a fresh prefetch.
        if (MobileLoginHelper.canUsePrefetch()) {
            if (checkMobileNumAndCallback(applicationContext, callback)) {
                return;
            }
        }
        if (Passport.client().sdkLogin().isMobileSdkEnable(applicationContext)) {
            // This path allows 4000 ms, longer than the 3000 ms default. Each branch ends in
            // exactly one onCallback.
            preMobilePhoneNum(applicationContext, 4000, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    if (!checkMobileNumAndCallback(applicationContext, callback)) {
                        // loginAction -1 with an empty name signals that no mobile login is
                        // available. The empty protocol becomes the default protocol in
                        // onCallback.
                        onCallback(applicationContext, "", -1, "", callback);
                    }
                }

                @Override
                public void onFail(Object o) {
                    onCallback(applicationContext, "", -1, "", callback);

                }
            });
        } else {
            onCallback(applicationContext, "", -1, "", callback);
        }
    }

    public void getCurrentLoginWayAsync(final Context context, final Callback callback){
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                getCurrentLoginWay(context, callback);
            }
        });
    }

    /**
     * Returns true only when it has already delivered a result through onMobileCallback. Callers
     * must not report again in that case. It returns false for a phone account whose formatted
     * number differs from the security phone.
     */
    boolean checkMobileNumAndCallback(final Context context, Callback callback) {
        boolean retValue = false;
        UserInfo userInfo = Passport.getCurrentUser();
        String userName = userInfo.getUserAccount();
        String securityphone = LoginFlow.get().getSecurityPhone();
        if (PsdkUtils.isNotPhoneNum(userName)) {
            onMobileCallback(context, securityphone, callback);
            retValue = true;
        } else if (FormatStringUtils.getFormatNumber(userInfo.getAreaCode(), userName).equals(securityphone)
                || (!TextUtils.isEmpty(userName) && userName.contains("@"))) {
            onMobileCallback(context, securityphone, callback);
            retValue = true;
        }
        return retValue;
    }



    void getCurrentLoginWay(Context context, final Callback callback) {
        final Context applicationContext = context == null ? Passport.getApplicationContext() : context;
        IClient.ISdkLogin sdkLogin = Passport.client().sdkLogin();
        UserInfo userInfo = Passport.getCurrentUser();
        String userName = userInfo.getUserAccount();
        String formatMobile = userInfo.getAreaCode();
        // Fingerprint login takes priority and reports action 35. The name is the
        // area-code-formatted number when an area code exists and the account is a phone number;
        // otherwise it is the raw account, for example an email account.
        if (FingerSDKLoginHelper.matchFingerLogin()) {
            onCallback(applicationContext, !TextUtils.isEmpty(formatMobile) && !PsdkUtils.isNotPhoneNum(userName) ?
                    FormatStringUtils.getFormatNumber(formatMobile, userName) : userName, 35, null, callback);
            PassportLog.d(TAG, "return finger login");
            return;
        }
        // Because of &&, the phone-match check runs only once a prefetched number is usable.
        if (MobileLoginHelper.canUsePrefetch() && checkMobileNumAndCallback(applicationContext, callback)) {
            // 已预取过手机号，马上返回数据
            PassportLog.d(TAG, "return mobile login");
            return;
        }
        if (sdkLogin.isMobileSdkEnable(applicationContext)) {//兼容预没获取到手机号码情况,卡3s
            preMobilePhoneNum(applicationContext, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    if (checkMobileNumAndCallback(applicationContext, callback)) {
                        PassportLog.d(TAG, "pre phoneNum success, return mobile login");
                    } else {
                        // The prefetch succeeded, but the number does not match the account, so
                        // the flow falls back to the third-party choice.
                        checkOtherLoginWay(applicationContext, callback);
                    }
                }

                @Override
                public void onFail(Object o) {
                    checkOtherLoginWay(applicationContext, callback);
                }
            });
        } else {
            checkOtherLoginWay(applicationContext, callback);
        }


    }


    void checkOtherLoginWay(Context context, Callback callback) {
        PassportLog.d(TAG,"checkOtherLoginWay");
        IClient.ISdkLogin sdkLogin = Passport.client().sdkLogin();
        UserInfo userInfo = Passport.getCurrentUser();
        String userName = userInfo.getUserAccount();
        // 10 is the fallback action when no usable third-party login is found. It is also the
        // fixed otherLoginAction in onCallback.
        int loginAction = 10;
        int thirdLogin = UserBehavior.getLastThirdLogin();
        // The last third-party login decides the action. A stored 4 gives 28 when QQ login is
        // enabled and its SDK is usable. A stored 29 gives 27 when the WeChat app is installed and
        // WeChat login is enabled. Any other case keeps 10.
        switch (thirdLogin) {
            case 4:
                if (sdkLogin.isQQLoginEnable() && sdkLogin.isQQSdkEnable(context)) {
                    loginAction = 28;
                    PassportLog.d(TAG, "checkOtherLoginWay, return QQ");
                }
                break;
            case 29:
                if (PsdkUtils.isAppInstalled(context, "com.tencent.mm") && sdkLogin.isWxLoginEnable()) {
                    loginAction = 27;
                    PassportLog.d(TAG,"checkOtherLoginWay, return wechat");
                }
                break;
            default:
                break;
        }
        onCallback(context, userName, loginAction, null, callback);

    }

    private void onMobileCallback(final Context context, final String securityphone, final Callback callback) {
        String defaultProtocol = "";
        // Operator codes 1, 2 and 3 each pick their own protocol string. Any other value leaves
        // the protocol empty, so onCallback substitutes the default protocol.
        int simNum = LoginFlow.get().getSimOperator();
        switch (simNum) {
            case 1:
                defaultProtocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol_witi_cmcc_single);
                PassportLog.d(TAG, "mobile callback return 中国移动");
                break;
            case 2:
                defaultProtocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol_witi_cucc_single);
                PassportLog.d(TAG, "mobile callback return 中国联通");
                break;
            case 3:
                defaultProtocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol_witi_ctcc_single);
                PassportLog.d(TAG, "mobile callback return 中国电信");
                break;
            default:
                PassportLog.d(TAG, "mobile callback return nono");
                break;
        }
        // Mobile login is always reported as action 40, with the security phone as the name.
        onCallback(context, securityphone, 40, defaultProtocol, callback);
        PassportLog.d(TAG, "mobile login type : ");
    }

    /**
     * A null or empty protocol is replaced by the default protocol resource, which is read from
     * the application context. For example, ("", -1, "") produces userName "", loginAction -1, the
     * default protocol and otherLoginAction 10. A JSONException is only logged, so the callback
     * can still receive a partly filled object.
     */
    void onCallback(final Context context, final String userName, final int loginAction, String protocol, final Callback callback) {
        final String iProtocol = TextUtils.isEmpty(protocol)
                ? Passport.getApplicationContext().getString(R.string.psdk_default_protocol) : protocol;
        PassportLog.d(TAG, "return loginaction is " + loginAction);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("loginAction", loginAction);
            jsonObject.put("protocol", iProtocol);
            jsonObject.put("otherLoginAction", 10);
        } catch (JSONException e) {
            PassportLog.d(TAG, e.getMessage());
        }
        // With a null callback, no result is delivered. Otherwise onSuccess runs on the UI thread
        // through ThreadUtils.
        if (callback != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(jsonObject);
                }
            });
        }
    }

}
