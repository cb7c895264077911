/*
 * Picks which login way to offer a logged-out or logged-in user, opens the login page for it, and
 * hands local-number tokens to an outside caller. Public entry points post their work through
 * AsyncRunner. prepareLoginAction or checkMobileLogin then tries finger login, the prefetched
 * local number and, in prepareLoginAction only, the last third-party way, and every branch in them
 * ends in buildLoginResult, which posts a JSON result to the main thread. checkCanShowDialog and
 * showLoggedInMobileDialog read loginAction from that JSON and open the page on the UI thread. The
 * weekly guide keeps its counters and times in PassportPrefs, so its decisions carry over between
 * runs, and the single eager instance has no instance fields.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.PBUIHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.passport2.ConfigHolder;
import app.passport2.PassportBridge;
import config.ConfigInfo;
import login2.LoginService;
import passport.util.LoginTypeProvider;
import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

public class OuterLoginHelper {

    // 单例
    private static final OuterLoginHelper instance = new OuterLoginHelper();

    /**
     * Private, so the instance created at class load and returned by getInstance is the only one.
     */
    private OuterLoginHelper() {
    }

    /**
     * Requests a login token over the prefetched local number. A token goes on to
     * buildAccessTokenResult; a failure reaches the caller as an empty string through onSuccess,
     * never through onFail.
     */
    private void requestMobileToken(Context context, final Callback<String> callback) {
        MobileLoginHelper.prefetchForLogin(context, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                PassportLog.log("RenvaNoTypeOuterHelper:","mobile token received");
                buildAccessTokenResult(data, callback);
            }

            @Override
            public void onFail(Object e) {
                notifyResult(callback, "");
            }
        });
    }

    /**
     * Works off the caller's thread: the login way is chosen in an AsyncRunner job, and
     * checkCanShowDialog runs once buildLoginResult posts the JSON back on the main handler.
     */
    private void showLoginDialog(final Activity activity) {
        prepareLoginActionAsync(activity, new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                checkCanShowDialog(activity, data);
            }
        });
    }

    /**
     * Runs a prefetch of the local number with the "outer" tag and passes its outcome straight to
     * resultCallback. With a null resultCallback both outcomes are silent, including the log
     * lines.
     */
    private void checkPreMobilePhone(final Context context, final Callback<String> resultCallback) {
        MobileLoginHelper.prefetchWithTimeout(context, new Callback<String>() {

            @Override
            public void onFail(Object e) {
                if (resultCallback != null) {
                    resultCallback.onFail(null);
                    PassportLog.log("RenvaNoTypeOuterHelper:","preMobilePhoneNum failed");
                }
            }

            @Override
            public void onSuccess(String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                    PassportLog.log("RenvaNoTypeOuterHelper:","preMobilePhoneNum success");
                }
            }
        }, "outer", true);
    }

    /**
     * Returns quietly when the activity is null or finishing, so a result that arrives late does
     * not open a page over a closing screen. Otherwise the page opens on the UI thread with the
     * result JSON passed as text.
     */
    private void showMobileLoginDialog(final Activity activity, final String data,
            final int loginAction) {
        if (activity == null || activity.isFinishing()) {
            PassportLog.log("RenvaNoTypeOuterHelper:",
                    "showMobileLoginDialog finish as activity is not available");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PassportBridge.getConfigApi().showLoginPage(activity, data, 2);
            }
        });
    }

    /**
     * Runs in the AsyncRunner job started by checkGuideAsync. A null or non-Activity context stops
     * at once because the dialog path casts to Activity, and any dialog started here goes through
     * one more async job before it reaches the UI thread.
     */
    private void showGuideIfNeeded(final Context context) {
        //不是activity的话取消引导
        if (context == null || !(context instanceof Activity)) {
            PassportLog.log("RenvaNoTypeOuterHelper:","context not a activity so return");
            return;
        }

        //引导开关关闭时直接返回不显示
        if (!PassportPrefs.isGuideMobileLogin()) {
            PassportLog.log("RenvaNoTypeOuterHelper:","guide switch 1 is off, so return");
            return;
        }

        // currentTime is the app's last update time on this device. It differs from the stored
        // value after an install or upgrade, and a 0 from the device lookup skips the reset below.
        long currentTime = DeviceUtils2.getLastUpdateTime(context);
        long lastUpdateTime = PassportPrefs.getPsdkLastUpdateTime();
        int showNum = PassportPrefs.getGuideMobileLoginShowNum();
        long lastShowTime = PassportPrefs.getGuideMobileLoginShowTime();
        //第一次进 或者 版本有更新，则重置num，时间
        if (currentTime != 0 && currentTime != lastUpdateTime) {
            // After an upgrade the count is cut back to 1, not 0, so showNum < 3 holds again in
            // the seven-day branch below.
            if (showNum > 1) {
                PassportPrefs.setGuideMobileLoginShowNum(1);
                showNum = 1;
            }
            // 7天前
            long tempTime = System.currentTimeMillis() - 604800000L;
            // Moving a recent show time back to exactly seven days ago lets the interval check
            // below pass at once. Example: the guide was last shown one day ago; after an upgrade
            // lastShowTime becomes now - 604800000, so now - lastShowTime is 604800000 plus the
            // few ms since, which is >= 604800000.
            if (lastShowTime > tempTime) {
                PassportPrefs.setGuideMobileLoginShowTime(tempTime);
                lastShowTime = tempTime;
            }
            // Storing the new update time makes the reset run only once per upgrade.
            PassportPrefs.setPsdkLastUpdateTime(currentTime);
        }

        //第一次进显示弹窗
        if (lastShowTime == 0) {
            // A stored show time of 0 means the guide was never timed, or checkGuideInterval reset
            // it, so the dialog shows without the interval check.
            showLoginDialog((Activity) context);
            PassportLog.log("RenvaNoTypeOuterHelper:","first enter，so showDialog");
            return;
        }

        //否则需满足和上次引导出来时间间隔不小于7天
        if (System.currentTimeMillis() - lastShowTime >= 604800000L) {
            // Example: shown 8 days ago with showNum 2 shows the dialog; shown 8 days ago with
            // showNum 3 leaves the choice to checkGuideInterval; shown 3 days ago shows nothing,
            // whatever the count.
            if (showNum < 3) {
                //显示次数小于3次 显示弹窗
                showLoginDialog((Activity) context);
                PassportLog.log("RenvaNoTypeOuterHelper:","first enter or now - lastshowTime "
                        + " duration >= 7天 & show num < 3次，so showDialog");
            } else {
                //已显示3次 弹窗交给间隔策略
                checkGuideInterval(context);
            }

        }
    }

    /**
     * Every outcome, failures included as an empty string, goes through onSuccess; a null callback
     * is ignored.
     */
    private void notifyResult(final Callback<String> callback, final String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * loginAction comes from the JSON built in buildLoginResult, and any value outside the five
     * listed shows nothing. Example: a finger login match gives 35 and the page opens; no usable
     * way gives the default 10 from getLastLoginAction and the guide stays hidden.
     */
    private void checkCanShowDialog(final Activity activity, final JSONObject resultData) {
        int loginAction = JsonUtils.getInt(resultData, "loginAction");
        PassportLog.log("RenvaNoTypeOuterHelper:","checkCanShowDialog is : "+loginAction);
        // 仅以下登录方式显示引导弹窗
        if (loginAction == 27
            || loginAction == 28
            || loginAction == 33
            || loginAction == 35
            || loginAction == 40) {
            showMobileLoginDialog(activity, String.valueOf(resultData), loginAction);
        }

    }

    /**
     * 超过7天且已显示3次后的弹窗策略：
     * 未退出过app：给exitSign置为true并显示弹窗
     * 退出过app：exitSign为true时重置显示时间和次数后弹窗，否则关闭弹窗小于3次时继续弹窗
     */
    private void checkGuideInterval(final Context context) {
        boolean exit = PassportPrefs.isGuideMobileLoginExit();//是否退出过
        boolean exitSign = PassportPrefs.isGuideMobileLoginExitSign();//退出标记

        // Reached only when seven days have passed and showNum is 3 or more. The first visit with
        // no exit recorded sets exitSign and shows the dialog. A later visit after an exit has
        // been recorded takes the reset branch while exitSign is still set; otherwise the close
        // count decides.
        if (exit) {
            if (exitSign) {
                //reset，清除exitSign，time，num
                PassportPrefs.setGuideMobileLoginExitSign(false);
                // Clearing time and count to 0 sends the next showGuideIfNeeded call down its
                // first-entry branch and restarts the show count.
                PassportPrefs.setGuideMobileLoginShowTime(0);
                PassportPrefs.setGuideMobileLoginShowNum(0);
                showLoginDialog((Activity) context);
                return;
            }

            //根据num来，关闭弹窗小于3次
            int closeNum = PassportPrefs.getGuideMobileLoginCloseNum();
            // With three or more recorded closes, nothing is shown.
            if (closeNum < 3) {
                PassportLog.log("RenvaNoTypeOuterHelper:","close time < 3, show dialog");
                showLoginDialog((Activity) context);
            }
        } else {
            //给exitSign置为true，并显示弹窗
            PassportPrefs.setGuideMobileLoginExitSign(true);
            showLoginDialog((Activity) context);
        }
    }

    /**
     * Returns true, with the result already started through loginWithMobileProtocol, when the
     * local number may be used. That holds when PBUtils.isNotDigits is true for the last login
     * phone, when the phone formatted with its area code equals the prefetched number, or when it
     * contains "@". Otherwise it returns false so the caller can fall back.
     */
    private boolean tryMobileLogin(final Context context, final Callback callback) {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        String lastLoginPhone = userInfo.getUserPhoneNum();
        String preMobileNumber = AccountInfoHolder.getInstance().getPhoneNumber();
        boolean doMobileLogin = false;
        if (PBUtils.isNotDigits(lastLoginPhone)) {
            // 手机号非纯数字时直接尝试预取号方式登录
            doMobileLogin = true;
        } else {
            if (PBUIHelper.getFormatNumber(userInfo.getAreaCode(), lastLoginPhone).equals(
                    preMobileNumber)
                    || (!TextUtils.isEmpty(lastLoginPhone) && lastLoginPhone.contains("@"))) {
                doMobileLogin = true;
            }
        }
        if (doMobileLogin) {
            loginWithMobileProtocol(context, preMobileNumber, callback);
            return true;
        } else {
            // A refusal is recorded with a pingback. prepareLoginAction and checkMobileLogin may
            // call this twice in one flow, before and after a fresh prefetch, so two pingbacks can
            // be sent.
            PingbackSender.sendMobileLoginPingback(LoginManager.getInstance().getSimOperator(),
                    2,
                    7, "",
                    AccountInfoHolder.getInstance().getLastLoginPhone(), 0L);
            return false;
        }
    }

    /**
     * 根据不同的运营商 返回不一样的appId
     */
    private String getAppIdForAction(int operator) {
        // Operator codes 1 to 3 each pick an app id from the config, and code 2 goes through the
        // environment-dependent variant. Any other code, 0 included, yields an empty string.
        ConfigInfo configInfo = ConfigHolder.getInstance().getConfig();
        String appId = "";
        switch (operator) {
            case 1:
                appId = configInfo.cmccValue;
                break;
            case 2:
                appId = PBUtils.getVariantByEnv(configInfo);
                break;
            case 3:
                appId = configInfo.ctccValue;
                break;

            default:
                break;
        }
        return appId;
    }

    /**
     * Falls back to the app context when no context is given. The order matters: finger login is
     * checked first, then an already usable prefetch, then a fresh prefetch, and the last
     * third-party way comes last. A device that matches finger login therefore always gets 35,
     * even when the local number would work.
     */
    private void prepareLoginAction(final Context activityContext,
            final Callback<JSONObject> callback) {
        final Context context = (activityContext == null) ? PassportBridge.getContext() :
                activityContext;
        UserInfo userInfo = PassportBridge.getCurrentUser();
        String lastLoginPhone = userInfo.getUserPhoneNum();
        String areaCode = userInfo.getAreaCode();

        // For finger login the user name is the area-coded formatted phone only when an area code
        // exists and the phone passes the digit check; otherwise the stored phone is sent
        // unchanged.
        if (FingerLoginHelper.matchFingerLoginWithoutCheckShow(context)) {
            //指纹登录
            sendLoginResult(context,
                    !TextUtils.isEmpty(areaCode) && !PBUtils.isNotDigits(lastLoginPhone) ? PBUIHelper.getFormatNumber(areaCode, lastLoginPhone) :
                            lastLoginPhone, 35, null, callback);
            PassportLog.log("RenvaNoTypeOuterHelper:","return finger login");

        } else if (MobileLoginHelper.canUsePrefetch() && tryMobileLogin(context, callback)) {
            PassportLog.log("RenvaNoTypeOuterHelper:","return mobile login");
        } else {
            //检测预取号是否可用
            if (MobileLoginHelper.isMobileLoginAvailable(context, "outer")) {
                // Also reached when a prefetch was usable but tryMobileLogin refused the number.
                // tryMobileLogin is asked again after the fresh prefetch, and a second refusal or
                // a failed prefetch falls back to checkOtherLoginWay.
                checkPreMobilePhone(context, new Callback() {

                    @Override
                    public void onSuccess(Object data) {
                        if (tryMobileLogin(context, callback)) {
                            PassportLog.log("RenvaNoTypeOuterHelper:","pre phoneNum success, return mobile login");
                        } else {
                            checkOtherLoginWay(context, callback);
                        }
                    }

                    @Override
                    public void onFail(Object e) {
                        checkOtherLoginWay(context, callback);
                    }
                });
            } else {
                checkOtherLoginWay(context, callback);
            }
        }
    }

    public static OuterLoginHelper getInstance() {
        return instance;
    }

    /**
     * Runs the same mobile steps as prepareLoginAction but with no finger or third-party fallback.
     * Whenever the local number cannot be used, the result carries loginAction -1 and an empty
     * name, which showLoggedInMobileDialog treats as nothing to show.
     */
    private void checkMobileLogin(final Context activityContext,
            final Callback callback) {
        final Context context = (activityContext == null) ? PassportBridge.getContext() :
                activityContext;

        if (MobileLoginHelper.canUsePrefetch() && tryMobileLogin(context, callback)) {
            // 已返回手机号登录结果
        } else {
            //检测预取号是否可用
            if (MobileLoginHelper.isMobileLoginAvailable(context, "outer")) {
                checkPreMobilePhone(context, new Callback() {

                    @Override
                    public void onSuccess(Object data) {
                        if (tryMobileLogin(context, callback)) {
                            // 已返回手机号登录结果
                        } else {
                            sendLoginResult(context, "", -1, "", callback);
                        }
                    }

                    @Override
                    public void onFail(Object e) {
                        sendLoginResult(context, "", -1, "", callback);
                    }
                });
            } else {
                sendLoginResult(context, "", -1, "", callback);
            }
        }
    }

    private void buildLoginResult(final Context context,
            final String userName,
            final int loginAction,
            String protocolText,
            final String operator,
            final Callback callback) {
        // An empty protocol is replaced by the default protocol string. It arrives empty as null
        // through sendLoginResult, or as "" from loginWithMobileProtocol for an unknown operator.
        if (TextUtils.isEmpty(protocolText)) {
            protocolText = PassportBridge.getContext()
                    .getString(R.string.psdk_default_protocol);
        }
        PassportLog.log("RenvaNoTypeOuterHelper:","return loginaction is "+loginAction);
        // checkCanShowDialog and showLoggedInMobileDialog read loginAction from this object, and
        // the whole object goes to the login page as text.
        final JSONObject json = new JSONObject();
        try {
            json.put("userName", userName);
            json.put("loginAction", loginAction);
            json.put("operator", operator);
            json.put("protocol", protocolText);
            json.put("otherLoginAction", 10); //默认值
        } catch (JSONException e) {
            // A failed put is only logged; the JSON filled so far is still delivered.
            PassportLog.log("RenvaNoTypeOuterHelper:",e.getMessage());
        }

        // Posting to the main handler makes results arrive on the main thread although the work
        // ran in an AsyncRunner job; a null callback drops the result.
        if (callback != null) {
            PBUtils.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(json);
                }
            });
        }
    }

    /**
     * Fixes the operator to "" and is used for every result except the local-number login, which
     * calls buildLoginResult itself.
     */
    private void sendLoginResult(final Context context,
            final String userName,
            final int loginAction,
            final String protocolText,
            final Callback callback) {
        buildLoginResult(context, userName, loginAction, protocolText, "", callback);
    }

    /**
     * Builds the JSON string for fetchMobileToken's caller. Unlike buildLoginResult, it calls the
     * callback directly, without posting to the main handler.
     */
    private void buildAccessTokenResult(final String accessToken, final Callback<String> callback) {
        if (PBUtils.isNullOrEmpty(accessToken)) {
            notifyResult(callback, "");
            return;
        }

        // The operator both chooses the appId and is sent as it is; for example, operator 1 puts
        // configInfo.cmccValue under appId.
        final int operator = LoginManager.getInstance().getSimOperator();
        String hiddenPhone = LoginManager.getInstance().getSecurityPhone();
        String agentType = PassportBridge.getLoginApi().getAgentType();
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("agenttype", agentType);
            resultJson.put("appId", getAppIdForAction(operator));
            resultJson.put("accessToken", accessToken);
            resultJson.put("pToken", AccountInfoHolder.getInstance().getPToken());
            resultJson.put("operator", operator);
            resultJson.put("hiddenPhone", hiddenPhone);
            notifyResult(callback, String.valueOf(resultJson));
        } catch (JSONException e) {
            // A failed put discards the partial JSON and reports an empty string.
            ExceptionLogger.logException(e);
            notifyResult(callback, "");
        }
    }

    /**
     * Builds the result for a local-number login: loginAction is always 40, the operator code is
     * sent as text, and the protocol text depends on the operator.
     */
    private void loginWithMobileProtocol(final Context context,
            final String userName,
            final Callback callback) {

        //协议
        String protocolText = "";
        //登录方式
        int loginType = LoginManager.getInstance().getSimOperator();

        //判断是否需要上报
        boolean needRecord = true;
        // Codes 1 to 3 each choose a protocol string and report the prefetch duration. Any other
        // code leaves the protocol empty, which buildLoginResult replaces with the default, and
        // skips the report. Example: code 0 gives operator "0", the default protocol and no
        // duration report.
        switch (loginType) {
            case 1:
                protocolText = PassportBridge.getContext().getString(
                        R.string.psdk_default_protocol_witi_cmcc_single_front);
                PassportLog.log("RenvaNoTypeOuterHelper:","mobile callback return 中国移动");
                break;
            case 2:
                protocolText = PassportBridge.getContext().getString(
                        R.string.psdk_default_protocol_witi_cucc_single_front);
                PassportLog.log("RenvaNoTypeOuterHelper:","mobile callback return 中国联通");
                break;
            case 3:
                protocolText = PassportBridge.getContext().getString(
                        R.string.psdk_default_protocol_witi_ctcc_single_front);
                PassportLog.log("RenvaNoTypeOuterHelper:","mobile callback return 中国电信");
                break;
            default:
                PassportLog.log("RenvaNoTypeOuterHelper:","mobile callback return nono");
                needRecord = false;
                break;
        }

        if (needRecord) {
            MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
        }

        buildLoginResult(context, userName, 40, protocolText,
                String.valueOf(loginType), callback);
        PassportLog.log("RenvaNoTypeOuterHelper:","mobile login type : "+loginType);
    }

    /**
     * Opens the login page on the calling thread with an empty payload and 20001 as the last
     * argument. The context must be an Activity, or the cast throws ClassCastException.
     */
    public void showCertifyDialog(final Context context) {
        //showLogin
        PassportBridge.getConfigApi().showLoginPage((Activity) context, "", 20001);
    }

    /**
     * Entry point for the weekly guide; it moves showGuideIfNeeded off the calling thread because
     * that method reads several preferences and the app's update time.
     */
    public void checkGuideAsync(final Context context) {
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                showGuideIfNeeded(context);
            }
        });
    }

    /**
     * Last fallback: sends the stored account name with the action from getLastLoginAction. Its
     * null protocol becomes the default one in buildLoginResult.
     */
    public void checkOtherLoginWay(final Context context, final Callback callback) {
        PassportLog.log("RenvaNoTypeOuterHelper:","checkOtherLoginWay");
        UserInfo userInfo = PassportBridge.getCurrentUser();
        sendLoginResult(context, userInfo.getUserAccount(), getLastLoginAction(context), null, callback);
    }

    /**
     * Async form of prepareLoginAction; the callback receives a JSONObject on the main thread.
     */
    public void prepareLoginActionAsync(final Context context, final Callback callback) {
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                prepareLoginAction(context, callback);
            }
        });
    }

    /**
     * Maps the stored last login way, read with -1 as its default, to an action. 4 gives 28 and 29
     * gives 27, each only when its checks on the third-party login config pass. Any other way
     * gives 10.
     */
    public int getLastLoginAction(Context context) {
        PassportLog.log("RenvaNoTypeOuterHelper:","getLastLoginAction");
        int result = 10;
        LoginService.ThirdLoginConfig loginSession = PassportBridge.getConfigApi().getThirdLoginConfig();
        int lastLoginType = PBUtils.toIntOrDefault(LoginTypeProvider.getLastLoginWay(), -1);
        switch (lastLoginType) {
            case 4:
                // QQ
                if (loginSession.isQqLoginEnabled() && loginSession.isQqSdkAvailable(context)) {
                    result = 28;
                    PassportLog.log("RenvaNoTypeOuterHelper:","checkOtherLoginWay, return QQ");
                }

                break;
            case 29:
                // 微信
                if ((DeviceUtils2.hasPackageInstalled(context, "com.tencent.mm"))
                        && loginSession.isWxLoginEnabled()) {
                    // Way 29 counts only when the app package checked above is installed and the
                    // config enables this login.
                    result = 27;
                    PassportLog.log("RenvaNoTypeOuterHelper:","checkOtherLoginWay, return wechat");
                }
                break;
            default:
        }
        PassportLog.log("RenvaNoTypeOuterHelper:","getLastLoginAction is : "+lastLoginType);
        return result;
    }

    /**
     * Async form of checkMobileLogin; its result JSON always carries loginAction 40 or -1.
     */
    public void checkMobileLoginAsync(final Context context, final Callback callback) {
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                checkMobileLogin(context, callback);
            }
        });
    }

    /**
     * Hands an outside caller the token JSON from buildAccessTokenResult, or an empty string on
     * any failure. When a prefetch is already usable, the token is requested at once; otherwise a
     * prefetch runs first, and a failed one ends with an empty string. It uses the app context, so
     * no Activity is needed.
     */
    public void fetchMobileToken(final Callback<String> callback) {
        final Context context = PassportBridge.getContext();
        if (!MobileLoginHelper.isMobileLoginAvailable(context, "outer")) {
            notifyResult(callback, "");
        } else {
            if (MobileLoginHelper.canUsePrefetch()) {
                requestMobileToken(context, callback);
            } else {
                MobileLoginHelper.prefetchWithTimeout(context,
                        new Callback<String>() {
                            @Override
                            public void onFail(Object e) {
                                notifyResult(callback, "");
                            }

                            @Override
                            public void onSuccess(String data) {
                                requestMobileToken(context, callback);
                            }
                        }, "outer", true);
            }
        }
    }

    /** The prefetched local number's masked form (the operator's pre-message); "" or a failure when none. */
    public void obtainSimRealPhonePreMsg(final Callback<String> callback) {
        // Uses the app context. Unlike the other public methods, it reports failure through
        // onFail.
        checkPreMobilePhone(PassportBridge.getContext(), callback);
    }

    /**
     * The logged-out guide: picks the login way for this device (fingerprint, local number, last
     * third-party way) and offers it in the login dialog.
     */
    public void showMobileLoginDialog(final Context context) {
        // A null or non-Activity context is logged and ignored because the login page needs an
        // Activity.
        if (!(context instanceof Activity)) {
            PassportLog.log("RenvaNoTypeOuterHelper:", "showMobileLoginDialog needs an activity");
            return;
        }
        showLoginDialog((Activity) context);
    }

    /**
     * For a logged-in user: offers the local number's login (a switch to that number's account)
     * when the number can be logged in with; nothing is shown otherwise.
     */
    public void showLoggedInMobileDialog(final Context context) {
        // Same Activity check as showMobileLoginDialog.
        if (!(context instanceof Activity)) {
            PassportLog.log("RenvaNoTypeOuterHelper:", "showLoggedInMobileDialog needs an activity");
            return;
        }
        final Activity activity = (Activity) context;
        // Only a result whose loginAction is not -1 opens the page, and checkMobileLogin produces
        // no other value than 40 for it; -1 means the local number could not be used.
        checkMobileLoginAsync(activity, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                int loginAction = JsonUtils.getInt(data, "loginAction");
                if (loginAction != -1) {
                    showMobileLoginDialog(activity, String.valueOf(data), loginAction);
                }
            }
        });
    }
}
