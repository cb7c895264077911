/*
 * Static helpers for the account login screens. They clear verification tokens, map login-type
 * codes to feed types, actions and string resources, build the protocol text and the last-login
 * JSON, gate QQ and Weibo login, read account-page switches, start WeChat authorization and show
 * the new-device and login-protect dialogs. getLastLoginInfo relies on the private
 * getLastLoginAction, whose action codes choose the label it reports. sendLoginFailedCallback uses
 * the callback and flags held in AccountInfoHolder, and the four dialog helpers share checkFinish
 * for their close buttons.
 */
package org.velreren.android.video.ui.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.SwitchApi;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import logging.Logger2;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.passport.finger.RenvaNoManager;

import account.dialog.ConfirmDialog;

import app.login2.AccountInfoHolder;

import app.passport2.ConfigHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import passport.util.DeviceUtils2;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

import theme.ThemeManager;

/**
 * Static helpers shared by the passport login screens. Every method reads global state through
 * PassportBridge, LoginManager or RenvaNoManager, so results depend on the current login
 * session.
 */
public class PassportHelper extends PBUIHelper {
    /**
     * Prefix prepended to every log line written by this class.
     */
    public static final String TAG = "PassportHelper--> ";

    /**
     * Values of the login response's bind_type that make isNeedToBindPhoneAfterLogin return true.
     */
    public static final String ENABLE_INFO_ONE = "1";
    public static final String ENABLE_INFO_TWO = "2";

    /**
     * Nulls the three inspect tokens and the session id in RenvaNoManager, plus LoginManager's
     * secondary-check result. After this call none of those five values is set.
     */
    public static void clearAllTokens() {
        RenvaNoManager.getInstance().setInspectToken(null);
        RenvaNoManager.getInstance().setInspectToken2(null);
        RenvaNoManager.getInstance().setInspectHelpToken(null);
        RenvaNoManager.getInstance().setSessionId(null);
        LoginManager.getInstance().setSecondaryCheckEnvResult(null);
    }

    /**
     * Starts the verification-phone activity by class name from the bridge context, passing which
     * and msg unchanged as extras. FLAG_ACTIVITY_NEW_TASK is added because Android requires it
     * when an activity is started from a non-Activity context.
     */
    public static void showdialogOrToastWhenVerifyPhone(int which, String msg) {
        Context context = PassportBridge.getContext();
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity");
        intent.putExtra("which", which);
        intent.putExtra("msg", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 按运营商构建一键登录协议文案，颜色优先使用平台下发的值
     *
     * @param activity
     * @param tvContract
     */
    public static void buildMobileLinkedProtocolText(Activity activity, TextView tvContract) {
        String protocol = getProtocolBySimcard(activity);
        String customColor = PassportBridge.getPlatformApi().getCustomColor();
        // Uses the platform's custom color when it is non-empty, otherwise the theme link color.
        // Color.parseColor throws IllegalArgumentException if the chosen string is not a valid
        // color.
        int color = Color.parseColor(TextUtils.isEmpty(customColor) ? ThemeManager.getInstance().getTheme().linkColor : customColor);
        buildLinkText(tvContract, protocol, color);
    }


    /**
     * Chooses the one-key agreement text from the SIM operator code. Code 2 gets the cucc string
     * and code 3 gets the ctcc string. Every other value, including an unknown operator, falls
     * back to the cmcc string.
     */
    public static String getProtocolBySimcard(Activity activity) {
        String protocol;
        if (LoginManager.getInstance().getSimOperator() == 2) {
            protocol = activity.getString(R.string.psdk_default_protocol_witi_cucc_single_front);
        } else if (LoginManager.getInstance().getSimOperator() == 3) {
            protocol = activity.getString(R.string.psdk_default_protocol_witi_ctcc_single_front);
        } else {
            protocol = activity.getString(R.string.psdk_default_protocol_witi_cmcc_single_front);
        }
        return protocol;
    }


    /**
     * Maps a login type to a feed type: 2→7, 4→6, 29→5, 56→8 and 15→3, with anything else giving
     * 9. For example, 29 returns 5 and 0 returns 9. Each break sits after its braced block and
     * ends that case.
     */
    public static int getFeedTypeByLoginType(int loginType) {
        int feedType;
        switch (loginType) {
            case 2: {//微博
                feedType = 7;
            }
            break;
            case 4: {//qq
                feedType = 6;
            }
            break;
            case 29: {//wx
                feedType = 5;
            }
            break;
            case 56: {//抖音
                feedType = 8;
            }
            break;
            case 15: {//闪验
                feedType = 3;
            }
            break;
            default: {
                feedType = 9;
            }
        }
        return feedType;
    }


    /**
     * 获取上次登录action
     *
     * @return
     */
    private static int getLastLoginAction() {
        // 10 is returned unless one of the checks below sets another action.
        int loginAction = 10;//默认值

        String lastLoginType = LoginTypeProvider.getLastLoginWay();

        // A valid last login way must be a numeric type string. Type 29 gives 27 only when WeChat
        // is installed, and type 4 gives 28 only when the config reports QQ login available. For
        // example, "29" with WeChat absent stays at 10.
        if (LoginTypeProvider.isLastLoginWayValid()) {//点击登录区分
            try {
                int loginType = Integer.parseInt(lastLoginType);

                if (loginType == 29 && DeviceUtils2.isWeChatInstalled(PassportBridge.getContext())) {//微信
                    loginAction = 27;
                } else if (loginType == 4 && PassportBridge.getConfigApi().getLoginConfig().isQqLoginAvailable(PassportBridge.getContext())) {//qq
                    loginAction = 28;
                }
            } catch (NumberFormatException e) {
                PassportLog.logInfo(TAG, e.getMessage());
            }
        } else {
            // When the last way is not valid, only the fingerprint marker string changes the
            // result, to 35.
            if ("login_last_by_finger".equals(lastLoginType)) {//指纹登录
                loginAction = 35;
            }
        }

        return loginAction;
    }

    /**
     * 获取上次登录信息
     *
     * @return
     */
    public static JSONObject getLastLoginInfo() {

        // The object is never null. If a put throws, the keys already added are kept and the rest
        // are missing.
        JSONObject lastLoginInfo = new JSONObject();

        try {
            int loginAction = getLastLoginAction();
            String loginName;
            // Codes 27, 28 and 35 from getLastLoginAction pick the WeChat, QQ or fingerprint
            // label. The default 10, or any other code, gets the SMS label.
            switch (loginAction) {
                case 27: {//wx
                    loginName = PassportBridge.getContext().getString(R.string.psdk_resns_wx);
                }
                break;
                case 28: {//qq
                    loginName = PassportBridge.getContext().getString(R.string.psdk_resns_qq);
                }
                break;
                case 35: {//finger
                    loginName = PassportBridge.getContext().getString(R.string.psdk_login_by_finger);
                }
                break;
                default: {//sms
                    loginName = PassportBridge.getContext().getString(R.string.psdk_login_by_sms);
                }
            }

            // The current user is dereferenced without a null check, so this method expects a
            // UserInfo to be available.
            UserInfo userInfo = PassportBridge.getCurrentUser();
            String areaCode = userInfo.getAreaCode();
            String phone = getFormatNumber(areaCode, userInfo.getUserPhoneNum());

            // isVip and userId come from saved prefs, while userName and phone come from the
            // current UserInfo object.
            lastLoginInfo.put("isVip", PassportPrefs.isLastLoginVip());//是否vip
            lastLoginInfo.put("userId", PassportPrefs.getLatestLoginUserId());//用户id
            lastLoginInfo.put("userName", userInfo.getUserAccount());//用户名
            lastLoginInfo.put("loginAction", loginAction);
            lastLoginInfo.put("loginName", loginName);//登录方式名称
            lastLoginInfo.put("phone", phone);//展示号码
        } catch (JSONException e) {
            Logger2.log(TAG, " getLastLoginInfo json exception");
        }

        return lastLoginInfo;
    }

    //检查是否青少年模式
    public static boolean checkYouthModel() {
        //青少年模式
        if (isYouthModel()) {
            PassportLog.logInfo(PassportHelper.TAG, "jump to youth page");
            QYIntent intent = new QYIntent("videoapp://router/youth_model_keep");
            intent.withParams("type", 3);
            ActivityRouter.getInstance().start(PassportBridge.getContext(), intent);
            return true;
        }

        return false;
    }


    /**
     * 是否青少年模式
     */
    private static boolean isYouthModel() {
        return PassportPrefs.isYouthModelRestricted();
    }

    /**
     * QQ登录控制
     *
     * @return
     */
    public static boolean checkQqLocalLogin() {
        // On a pad app the SNS switch is returned as is. On a phone the result is also false when
        // the configured QQ app id equals the literal string in the check. Switch on with any
        // other id gives true, and switch off always gives false.
        boolean isOpenShanyan = PassportBridge.getConfigApi().getLoginConfig().isSnsLoginEnabled();
        if (DeviceUtils2.isPadApp(PassportBridge.getContext())) { //平板直接使用开关
            if (isOpenShanyan) {
                return true;
            } else {
                return false;
            }
        } else if (isOpenShanyan && "YOUR_QQ_APP_ID".equals(ConfigHolder.getInstance().getConfig().qqAppId)) {
            return false;
        } else {
            return isOpenShanyan;
        }
    }

    /**
     * 微博登录控制
     *
     * @return
     */
    public static boolean checkWeiboLocalLogin() {
        // Same rule as checkQqLocalLogin, but the phone case compares the configured Weibo app key
        // against its literal.
        boolean isOpenShanyan = PassportBridge.getConfigApi().getLoginConfig().isSnsLoginEnabled();
        if (DeviceUtils2.isPadApp(PassportBridge.getContext())) { //平板直接使用开关
            if (isOpenShanyan) {
                return true;
            } else {
                return false;
            }
        } else if (isOpenShanyan && "YOUR_WEIBO_APP_KEY".equals(ConfigHolder.getInstance().getConfig().weiboAppKey)) {
            return false;
        } else {
            return isOpenShanyan;
        }
    }

    /**
     * Reports the outcome to the stored LoginCallback at most once per stored callback, and clears
     * it after calling it.
     */
    public static void sendLoginFailedCallback() {
        // The skip flag is consumed here. The flag is reset and the method returns without calling
        // or clearing the callback and without marking it handled.
        if (AccountInfoHolder.getInstance().isSkipLoginCallback()) {
            //不应该回调onLoginFailed
            AccountInfoHolder.getInstance().setSkipLoginCallback(false);
            return;
        }
        LoginCallback callback = AccountInfoHolder.getInstance().getLoginCallback();
        // call is dereferenced in the first condition whenever a callback exists and the user is
        // logged out, so getPwdCall must not return null then.
        ModifyPwdCall call = RenvaNoManager.getInstance().getPwdCall();
        // Logged out with a pwd-call value other than 6: failure is reported and the method
        // returns without setting the handled flag. With value 6, control reaches the third branch
        // and fails there only if not already handled.
        if (callback != null
                && (!PassportBridge.isLoggedIn())
                && 6 != call.value) {
            callback.onLoginFailed();
            AccountInfoHolder.getInstance().setLoginCallback(null);
            return;
        } else if (callback != null
                && PassportBridge.isLoggedIn()
                && !AccountInfoHolder.getInstance().isLoginCallbackHandled()) {
            callback.onLoginSuccess();
            AccountInfoHolder.getInstance().setLoginCallback(null);
            return;
        } else if (callback != null
                && !PassportBridge.isLoggedIn()
                && !AccountInfoHolder.getInstance().isLoginCallbackHandled()) {
            callback.onLoginFailed();
            AccountInfoHolder.getInstance().setLoginCallback(null);
        }
        // Reached after the third branch, or when no branch fired (null callback, or already
        // handled). Later calls then skip the success and value-6 failure branches.
        AccountInfoHolder.getInstance().setLoginCallbackHandled(true);
    }

    /**
     * Opens the URL with ACTION_VIEW in whatever app handles it. Any exception, such as
     * ActivityNotFoundException when nothing matches, is logged and swallowed, so the caller gets
     * no signal of failure.
     */
    public static void jump2SysWebview(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportBridge.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger2.logFormat(TAG, "jump2SysWebview:%s", e.getMessage());
        }
    }

    public static boolean authFromWechat() {
        Context context = PassportBridge.getContext();
        String app_id = PassportBridge.getConfigApi().getLoginConfig().getWechatAppId();
        // Creates the API with signature checking on and registers the configured app id before
        // the install and version checks.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, app_id, true);
        msgApi.registerApp(app_id);

        // WeChat missing: records a login-trace result, shows a toast and returns false without
        // sending a request.
        if (!msgApi.isWXAppInstalled()) {
            LoginTrace.getInstance().recordLoginResult("Z10002", "notinstall", "weixin_auth");
            ToastUtils.showToast(context, R.string.psdk_weixin_dialog_msg_no_weixin_app);
            Logger2.log(TAG, "is wechat not install");
            return false;
        }

        // The installed WeChat's supported API level must reach this minimum. A lower value
        // records versionLow, shows a toast and returns false.
        if (msgApi.getWXAppSupportAPI() < 620823552) {
            LoginTrace.getInstance().recordLoginResult("Z10002", "versionLow", "weixin_auth");
            ToastUtils.showToast(context, R.string.psdk_weixin_dialog_msg_weixin_not_support);
            Logger2.log(TAG, "is wechat version low");
            return false;
        }

        // true only means the request was handed to WeChat; the authorization result is not
        // returned by this method.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "videoapp";

        return msgApi.sendReq(req);
    }

    /**
     * Pad new-device dialog. Close sends a cancel pingback, then calls checkFinish. The SMS button
     * sends a success pingback and opens the SMS page with the stored phone and area code,
     * phone_need_encrypt false and flag true.
     */
    public static void showPadLoginNewDevicePage(final PBActivity activity, String rpage) {
        if (!PBUtils.isActivityAlive(activity)) return;

        // A null or empty rpage is replaced by the default page name used in both pingbacks.
        final String finalRpage = PBUtils.isNullOrEmpty(rpage) ? "onLoginNewDevice" : rpage;
        String msg = activity.getString(R.string.psdk_new_device_tips);

        PBUIHelper.hideSoftkeyboard(activity);

        ConfirmDialog.createTwoButtonDialog(activity,
                msg,
                activity.getString(R.string.psdk_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingback.sendLoginCancelPingback(finalRpage);
                        PassportHelper.checkFinish(activity);
                    }
                }, activity.getString(R.string.psdk_login_by_sms),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingback.sendLoginSuccessPingback(finalRpage);
                        String phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
                        String areaCode = LoginManager.getInstance().getAreaCode();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("areaCode", areaCode);
                        bundle.putBoolean("phone_need_encrypt", false);
                        activity.openSmsLoginPage(bundle, true);
                    }
                });
    }

    /**
     * Phone counterpart of showPadLoginNewDevicePage. It sets phone_need_encrypt to true and
     * chooses where the SMS page opens from fullScreen.
     */
    public static void showLoginNewDevicePage(final PBActivity activity, String rpage, final boolean fullScreen) {
        if (!PBUtils.isActivityAlive(activity)) return;

        final String finalRpage = PBUtils.isNullOrEmpty(rpage) ? "onLoginNewDevice" : rpage;
        String msg = activity.getString(R.string.psdk_new_device_tips);

        PBUIHelper.hideSoftkeyboard(activity);

        ConfirmDialog.createTwoButtonDialog(activity,
                msg,
                activity.getString(R.string.psdk_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingback.sendLoginCancelPingback(finalRpage);
                        PassportHelper.checkFinish(activity);
                    }
                }, activity.getString(R.string.psdk_login_by_sms),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingback.sendLoginSuccessPingback(finalRpage);
                        String phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
                        String areaCode = LoginManager.getInstance().getAreaCode();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("areaCode", areaCode);
                        bundle.putBoolean("phone_need_encrypt", true);
                        // Full-screen inside a PhoneAccountActivity swaps the current UI page for
                        // LOGIN_SMS. Otherwise the page id 6104 is opened through jumpToPageId
                        // with the same bundle.
                        if (fullScreen && activity instanceof PhoneAccountActivity) {
                            ((PhoneAccountActivity) activity)
                                    .replaceUIPage(UiId.LOGIN_SMS.ordinal(), bundle);
                        } else {
                            activity.jumpToPageId(6104, false, false, bundle);
                        }
                    }
                });
    }

    /**
     * Login-protect dialog. Close runs checkFinish before the cancel pingback, the reverse of the
     * new-device dialogs. The SMS button jumps to page 6104 with a null bundle, so no phone number
     * is prefilled.
     */
    public static void showLoginProtectPage(final PBActivity activity, String from, String rpage) {
        if (!PBUtils.isActivityAlive(activity)) return;

        final String finalRpage = PBUtils.isNullOrEmpty(rpage) ? "onLoginProtect" : rpage;
        String msg = activity.getString(R.string.psdk_login_protect_tips);

        PBUIHelper.hideSoftkeyboard(activity);

        ConfirmDialog.createTwoButtonDialog(activity,
                msg,
                activity.getString(R.string.psdk_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportHelper.checkFinish(activity);
                        LoginPingback.sendLoginCancelPingback(finalRpage);
                    }
                }, activity.getString(R.string.psdk_login_by_sms),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingback.sendLoginSuccessPingback(finalRpage);
                        activity.jumpToPageId(6104, false, false, null);
                    }
                });
    }

    /**
     * Pad variant of showLoginProtectPage. Its SMS button opens the SMS login page with no bundle
     * and flag false instead of jumping by page id.
     */
    public static void showLoginPadProtectPage(final PBActivity activity, String from, String rpage) {
        if (!PBUtils.isActivityAlive(activity)) return;

        final String finalRpage = PBUtils.isNullOrEmpty(rpage) ? "onLoginProtect" : rpage;
        String msg = activity.getString(R.string.psdk_login_protect_tips);

        PBUIHelper.hideSoftkeyboard(activity);

        ConfirmDialog.createTwoButtonDialog(activity,
                msg,
                activity.getString(R.string.psdk_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportHelper.checkFinish(activity);
                        LoginPingback.sendLoginCancelPingback(finalRpage);
                    }
                }, activity.getString(R.string.psdk_login_by_sms),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingback.sendLoginSuccessPingback(finalRpage);
                        activity.openSmsLoginPage(null, false);
                    }
                });
    }

    /**
     * Closing only finishes the activity when the login manager asked to finish on exit.
     */
    private static void checkFinish(final PBActivity activity) {
        // A null activity is ignored, and the activity stays open unless isFinishOnExit is set.
        if (LoginManager.getInstance().isFinishOnExit() && activity != null) {
            activity.finish();
        }
    }

    /**
     * 根据登录方式获取对应名称的字符串资源
     *
     * @param name
     * @return
     */
    public static int getNameByLoginType(int name) {
        // Unlisted types fall back to the Baidu title, the same result as type 1. For example, 29
        // gives the WeChat title, while 99 gives Baidu.
        if (name == 22) {
            return R.string.psdk_sns_title_huawei;

        } else if (name == 28) {
            return R.string.psdk_sns_title_facebook;

        } else if (name == 2) {
            return R.string.psdk_sns_title_weibo;

        } else if (name == 5) {
            return R.string.psdk_sns_title_zfb;

        } else if (name == 4) {
            return R.string.psdk_sns_title_qq;

        } else if (name == 1) {
            return R.string.psdk_sns_title_baidu;

        } else if (name == 32) { //谷歌登录
            return R.string.psdk_sns_title_google;

        } else if (name == 15) { //一键登录
            return R.string.psdk_once_login;
        } else if (name == 38) { //苹果登录
            return R.string.psdk_sns_title_apple;
        } else if (name == 29) { //微信登录
            return R.string.psdk_sns_title_weixin;
        } else if (name == 56) { //抖音登录
            return R.string.psdk_sns_title_douyin;
        } else {
            return R.string.psdk_sns_title_baidu;
        }
    }

    public static void jump2Appeal() {
        // The config API's appeal entry point receives only the action "transition".
        Bundle extra = new Bundle();
        extra.putString("action", "transition");
        PassportBridge.getConfigApi().startAppeal(extra);
    }

    /**
     * 登录后是否需要绑定手机号
     *
     * @return
     */
    public static boolean isNeedToBindPhoneAfterLogin() {
        // Login actions 7, 17 and 30 never require binding. Otherwise, bind_type "1" or "2" gives
        // true. A null bind_type gives false because equals is called on the constants.
        if (LoginManager.getInstance().getLoginAction() == 7 || LoginManager.getInstance().getLoginAction() == 17 || LoginManager.getInstance().getLoginAction() == 30) {
            return false;
        }

        // getCurrentUser and its login response are both dereferenced, so a current user with a
        // login response must exist once the action check passes.
        final String bindType = PassportBridge.getCurrentUser().getLoginResponse().bind_type;
        return ENABLE_INFO_ONE.equals(bindType) || ENABLE_INFO_TWO.equals(bindType);
    }

    /**
     * 申诉系统开关
     */
    public static boolean isOpenAppealSys() {
        return PassportPrefs.isOpenAppealSys(PassportBridge.getContext());
    }

    /**
     * The server switches the account pages read, as the switch request saved them.
     */
    public static boolean isOpenEditPhone() {
        return PassportPrefs.isOpenEditPhone(PassportBridge.getContext());
    }

    /**
     * Password-edit switch from the same saved prefs as isOpenEditPhone.
     */
    public static boolean isOpenEditPwd() {
        return PassportPrefs.isOpenEditPwd(PassportBridge.getContext());
    }

    /**
     * Master-device switch, read from saved prefs like the edit switches.
     */
    public static boolean isOpenMasterDevice() {
        return PassportPrefs.isOpenMasterDevice(PassportBridge.getContext());
    }

    /**
     * Unlike the switches above, this value comes from SwitchApi rather than PassportPrefs.
     */
    public static boolean isOpenAccountProtect() {
        return SwitchApi.isOpenAccountProtect();
    }

    /**
     * Phone editing is on and this device is the account's main device (device_state 1 in the
     * cached device info; false while none is cached).
     */
    public static boolean isOpenEditPhoneAndMDevice() {
        return isOpenEditPhone() && isMainDevice();
    }

    /**
     * Password editing is on and this device is the account's main device, as for
     * isOpenEditPhoneAndMDevice.
     */
    public static boolean isOpenEditPwdAndMDevice() {
        return isOpenEditPwd() && isMainDevice();
    }

    /**
     * Reads the cached device info. A missing cache entry or any device_state other than 1 gives
     * false.
     */
    private static boolean isMainDevice() {
        MdeviceInfo info = MdeviceCache.get().getMdeviceInfo();
        return info != null && info.device_state == 1;
    }

    /**
     * 默认登录开关，1 表示默认验证码登录
     *
     * @return
     */
    public static boolean isSmsLoginDefault() {
        // Any saved value other than 1 gives false.
        return PassportPrefs.getDefaultLoginSwitch(PassportBridge.getContext()) == 1;
    }

    /**
     * Opens the in-app web view on the change-phone page, wrapped by getSecurityURL so the page
     * loads with the current login cookie.
     */
    public static void toH5ChangePhone(Context context) {
        PWebViewActivity.start(context,
                getSecurityURL("https://m.videoapp.example/m5/security/verifyPhone.html?isHideNav=1&f=CHANGEPHONE"),
                context.getString(R.string.psdk_modify_phone_num_title));
    }

    /**
     * Builds a user-page URL that carries the session and then redirects. With a cookie "abc", the
     * result ends "&overwrite=1&authcookie=abc&redirect_url=" followed by the encoded target. With
     * a null or empty cookie, "&logout=1" replaces the cookie part.
     */
    private static String getSecurityURL(String url) {
        String redirectUrl = url;

        StringBuilder sb = new StringBuilder();
        sb.append("https://m.videoapp.example/user.html?from=videoapp");

        String authCookie = PassportUtil.getCookieQencry();
        if (!TextUtils.isEmpty(authCookie)) {
            // The cookie is appended as is, while only the redirect target passes through
            // URLEncoder.
            sb.append("&overwrite=1&authcookie=").append(authCookie);
        } else {
            sb.append("&logout=1");
        }

        // URLEncoder.encode(String) uses the platform default charset, and it escapes "?", "&" and
        // "=" so the target's own query stays inside one parameter.
        sb.append("&redirect_url=").append(URLEncoder.encode(redirectUrl));

        return sb.toString();
    }
}
