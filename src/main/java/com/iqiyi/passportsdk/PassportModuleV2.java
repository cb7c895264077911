/*
 * Exposes the passport features as one module object by forwarding each call to the login,
 * user-info, scan, device, third-party and fingerprint helpers. Plain getters read state held in
 * shared singletons such as Passport, LoginFlow, LoginManager, MdeviceCache and RenvaNoManager, so
 * a value written through one method (for example the insecure-account flag) is what a later
 * getter reads back. Methods that take a Callback mostly wrap it in an adapter built with this
 * module and the caller's callback before handing it to the helper, which then reports the result.
 * Several methods check Passport.isLogin() first and either skip the work or answer the callback
 * at once.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import passport.http.CommonParams;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.ZalvofenApi;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.ScanOpt;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PayUserHelper;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelfInfoShowHelper;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.login.helper.RenvaNoTypeOuterHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Holds no fields of its own; every result comes from, and every change goes into, the singletons
 * it forwards to.
 */
public class PassportModuleV2 extends BasepassportModule {


    @Override
    public boolean isLogin() {
        return Passport.isLogin();
    }

    @Override
    public UserInfo getCurrentUser() {
        return Passport.getCurrentUser();
    }

    @Override
    public String getAuthcookie() {
        // The same stored authcookie is what loginByAuth() reuses when it is called without
        // arguments.
        return PassportUtil.getAuthcookie();
    }

    @Override
    public String getUserId() {
        return PassportUtil.getUserId();
    }

    @Override
    public String getUserName() {
        return PassportUtil.getUserName();
    }

    @Override
    public String getUserIcon() {
        return PassportUtil.getUserIcon();
    }

    @Override
    public String getUserPhone() {
        return PassportUtil.getUserPhone();
    }

    @Override
    public boolean isVipValid() {
        return PassportUtil.isVipValid();
    }

    @Override
    public boolean isHuangjinVip() {
        return PassportUtil.isHuangjinVip();
    }

    @Override
    public boolean isTaiwanVip() {
        return PassportUtil.isTaiwanVip();
    }

    @Override
    public boolean isMainlandVip() {
        return PassportUtil.isMainlandVip();
    }

    @Override
    public boolean isBaiyinVip() {
        return PassportUtil.isBaiyinVip();
    }

    @Override
    public boolean isBaijinVip() {
        return PassportUtil.isBaijinVip();
    }

    @Override
    public boolean isStudentVip() {
        return PassportUtil.isStudentVip();
    }

    @Override
    public boolean isVipSuspended() {
        return PassportUtil.isVipSuspended();
    }

    @Override
    public boolean isVipSuspendedNow() {
        return PassportUtil.isVipSuspendedNow();
    }

    @Override
    public boolean isVipSuspendedForever() {
        return PassportUtil.isVipSuspendedForever();
    }

    @Override
    public boolean isVipExpired() {
        return PassportUtil.isVipExpired();
    }

    @Override
    public boolean isNeedBindPhone() {
        return PassportUtil.isNeedBindPhone();
    }

    @Override
    public boolean isEmailActivite() {
        return PassportUtil.isEmailActivite();
    }

    @Override
    public String getLoginVcodeUrl(boolean needAppend) {
        return PassportUtil.getLoginVcodeUrl(needAppend);
    }

    @Override
    public String getVipDeadline() {
        return PassportUtil.getVipDeadline();
    }

    @Override
    public String getPwdLoginVcodeUrl(boolean needAppend) {
        return PassportUtil.getPwdLoginVcodeUrl(needAppend);
    }

    @Override
    public String getRegisterVcodeUrl(boolean needAppend) {
        return PassportUtil.getRegisterVcodeUrl(needAppend);
    }

    @Override
    public String getSendSmsVcodeUrl(boolean needAppend) {
        return PassportUtil.getSendSmsVcodeUrl(needAppend);
    }

    @Override
    public int getLoginType() {
        return PassportUtil.getLoginType();
    }

    @Override
    public boolean isBaiduSdkLogin() {
        // The SDK-login object reached through Passport.client() also serves initBaiduSapi and
        // sendBaiduAtoken further down.
        return Passport.client().sdkLogin().isBaiduSdkLogin();
    }

    @Override
    public int getRequestCode() {
        // LoginFlow holds per-flow values; the request code, logout code, api and from-plug
        // getters all read that one shared instance.
        return LoginFlow.get().getRequestCode();
    }

    @Override
    public UserInfo cloneUserInfo() {
        return Passport.cloneUserInfo();
    }

    @Override
    public int getVerificationState() {
        return PassportUtil.getVerificationState();
    }

    @Override
    public boolean ifgoAuthrization(String url) {
        return ScanOpt.ifgoAuthrization(url);
    }

    @Override
    public boolean isInsecure_account() {
        // Reads the flag that setInsecure_account writes into LoginFlow, so it reflects the user
        // state at the time that setter last ran.
        return LoginFlow.get().isInsecureAccount();
    }

    @Override
    public String getLogoutCode() {
        return LoginFlow.get().getLogoutCode();
    }

    @Override
    public String appendForH5(String url) {
        // Adds the common parameters to a GET-style URL; appendForPost handles a parameter map
        // instead.
        return CommonParams.appendCommonParams(url);
    }

    @Override
    public String getLogs() {
        // Reads the same PassportLog buffer that addLog appends to, both as one string here and as
        // a queue in getLogQueue.
        return PassportLog.getInstance().getLogs();
    }

    @Override
    public LinkedList<String> getLogQueue() {
        return PassportLog.getInstance().getLogQueue();
    }

    @Override
    public String getPtid() {
        return Passport.getter().getPtid();
    }

    @Override
    public boolean isTennisVip() {
        return PassportUtil.isTennisVip();
    }

    @Override
    public boolean isFunVip() {
        return PassportUtil.isFunVip();
    }

    @Override
    public boolean isSportVip() {
        return PassportUtil.isSportVip();
    }

    @Override
    public boolean isTennisVipExpired() {
        return PassportUtil.isTennisVipExpired();
    }

    @Override
    public boolean isFunVipExpired() {
        return PassportUtil.isFunVipExpired();
    }

    @Override
    public boolean isSportVipExpired() {
        return PassportUtil.isSportVipExpired();
    }

    @Override
    public String getTennisVipDeadline() {
        return PassportUtil.getTennisVipDeadline();
    }

    @Override
    public String getFunVipDeadline() {
        return PassportUtil.getFunVipDeadline();
    }

    @Override
    public String getSportVipDeadline() {
        return PassportUtil.getSportVipDeadline();
    }

    @Override
    public String getQC005() {
        // Taken from LoginManager rather than PassportUtil, unlike most user-related getters here.
        return LoginManager.getInstance().getQC005();
    }

    @Override
    public String getApi() {
        return LoginFlow.get().getApi();
    }

    @Override
    public boolean isTennisVipSuspended() {
        return PassportUtil.isTennisVipSuspended();
    }

    @Override
    public boolean isFunVipSuspended() {
        return PassportUtil.isFunVipSuspended();
    }

    @Override
    public boolean isSportVipSuspended() {
        return PassportUtil.isSportVipSuspended();
    }

    @Override
    public boolean isTennisVIPSuspendedTem() {
        return PassportUtil.isTennisVIPSuspendedTem();
    }

    @Override
    public boolean isFunVIPSuspendedTem() {
        return PassportUtil.isFunVIPSuspendedTem();
    }

    @Override
    public boolean isSportVIPSuspendedTem() {
        return PassportUtil.isSportVIPSuspendedTem();
    }

    @Override
    public boolean isTennisVipSuspendedForever() {
        return PassportUtil.isTennisVipSuspendedForever();
    }

    @Override
    public boolean isFunVipSuspendedForever() {
        return PassportUtil.isFunVipSuspendedForever();
    }

    @Override
    public boolean isSportVipSuspendedForever() {
        return PassportUtil.isSportVipSuspendedForever();
    }

    @Override
    public boolean isReThirdLoginLast() {
        return UserBehavior.isReThirdLoginLast();
    }

    @Override
    public boolean isGetVipFailed() {
        return PassportUtil.isGetVipFailed();
    }

    @Override
    public String getGender() {
        return PassportUtil.getGender();
    }

    @Override
    public String getFromPlug() {
        return LoginFlow.get().getFromPlug();
    }

    @Override
    public String getSportVipSurplus() {
        return PassportUtil.getSportVipSurplus();
    }

    @Override
    public boolean isSportVipAutoRenew() {
        return PassportUtil.isSportVipAutoRenew();
    }

    @Override
    public String getAllVipTypes() {
        return PassportUtil.getAllVipTypes();
    }

    @Override
    public void logout(boolean needGuide) {
        // The flag is inverted before forwarding: needGuide true passes false to Passport.logout,
        // and needGuide false passes true.
        Passport.logout(!needGuide);
    }

    @Override
    public void loginByAuth() {
        // Re-logs in with the stored authcookie and a null callback, so the outcome is not
        // reported to the caller.
        Passport.loginByAuth(PassportUtil.getAuthcookie(), null);
    }

    @Override
    public void setCurrentUser(UserInfo userInfo) {
        Passport.setCurrentUser(userInfo);
    }

    @Override
    public void setVipSuspendNormal() {
        PassportUtil.setVipSuspendNormal();
    }

    @Override
    public void setInsecure_account() {
        if (Passport.isLogin()) {
            // Only an insecure_account of exactly 1 gives true; 0 or any other value gives false.
            // The isLogin guard keeps getCurrentUser from being read when logged out, in which
            // case the stored flag is left as it was.
            LoginFlow.get().setInsecureAccount(Passport.getCurrentUser().getLoginResponse().insecure_account == 1);
        }
    }

    @Override
    public void setModifyPwdCall() {
        MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.fromValue(5));
    }

    @Override
    public void updateUserInfoAfterPay() {
        if (Passport.isLogin()) {
            // Skipped entirely when no user is logged in.
            PayUserHelper.updateUserInfoAfterPay();
        }
    }

    @Override
    public void upgradeAuthcookie(String uid) {
        // RenvaNoManager is the same manager the fingerprint methods below use.
        RenvaNoManager.getInstance().upgradeAuthCookie(uid);
    }

    @Override
    public void loginByAuth(String uid, Callback<UserInfo.LoginResponse> callback) {
        // A null callback is passed on as null instead of being wrapped, so the adapter is only
        // built around a real callback.
        if (callback == null) {
            Passport.loginByAuth(uid, null);
        } else {
            Passport.loginByAuth(uid, new LoginByAuthCallback(this, callback));
        }
    }

    @Override
    public void authentication(Callback<PassportExBean> callback) {
        // authentication and checkAuthCookieAvailable call the same Passport.authentication,
        // differing only in the boolean (true here, false there) and the adapter class.
        Passport.authentication(true, new AuthenticationCallback(this, callback));
    }

    @Override
    public void checkAuthCookieAvailable(Callback<PassportExBean> callback) {
        Passport.authentication(false, new CheckAuthCookieCallback(this, callback));
    }

    @Override
    public void authAndUpdateUserInfo(Callback<Void> callback) {
        Passport.authAndUpdateUserInfo(new AuthAndUpdateUserInfoCallback(this, callback));
    }

    @Override
    public void verifyStrangeLogin(Callback<Void> callback) {
        PassportApi.verifyStrangeLogin(new VerifyStrangeLoginCallback(this, callback));
    }

    @Override
    public void importContacts(String content, Callback<String> callback) {
        PassportApi.importContacts(content, new ImportContactsCallback(this, callback));
    }

    @Override
    public void getBindInfo(Callback<UserBindInfo> callback) {
        PassportApi.getBindInfo(new BindInfoCallback(this, callback));
    }

    @Override
    public void renewAuthcookie(String authCookie, Callback<Void> callback) {
        Passport.renewAuthcookie(authCookie, new RenewAuthcookieCallback(this, callback));
    }

    @Override
    public void baiduBind(Bundle bundle, Callback<PassportExBean> callback) {
        // genCallback turns the module Callback into the binder's own callback type; the
        // application context is used, not one from the caller.
        BaiduPassportBinder.getInstance()
                .bind(Passport.getApplicationContext(), bundle, BaiduPassportBinder.genCallback(callback));
    }

    @Override
    public void loginAndBind(String uid, Callback<PassportExBean> callback) {
        BaiduPassportBinder.getInstance()
                .loginAndBind(uid, Passport.getApplicationContext(), BaiduPassportBinder.genCallback(callback));
    }

    @Override
    public void initBaiduSapi() {
        Passport.client().sdkLogin().initBaiduSapi();
    }

    @Override
    public void showLogoutDialog(Context context, Callback<Void> callback) {
        PassportHelper.showLogoutDialog(context, callback);
    }

    @Override
    public void queryVerificationState(Callback<Void> callback) {
        LoginManager.getInstance().queryVerificationState(new QueryVerificationStateCallback(this, callback));
    }

    @Override
    public void doOPTLoginDirect(String appPrefix, Callback<Void> callback) {
        // The scan/QR methods from here to onAuthorizationResult pass their arguments to ScanOpt
        // unchanged.
        ScanOpt.doOPTLoginDirect(appPrefix, callback);
    }

    @Override
    public void ott_token_bind(String appPrefix, Callback<Void> callback) {
        ScanOpt.ott_token_bind(appPrefix, callback);
    }

    @Override
    public void gotoAuthorization(Context aContext, String action, String token, int fromType, String qrcode) {
        ScanOpt.gotoAuthorization(aContext, action, token, fromType, qrcode);
    }

    @Override
    public void startAuthorizaActivityForResult(Context aContext, int action, String token, String qrcode) {
        ScanOpt.startAuthorizaActivityForResult(aContext, action, token, qrcode);
    }

    @Override
    public void onAuthorizationResult(int resultCode, Callback<String> callback) {
        ScanOpt.onAuthorizationResult(resultCode, callback);
    }

    @Override
    public void setOnLoginSuccessListenerForScan(Callback<Void> callback) {
        // Sets the same LoginFlow login-success listener slot as setOnLoginSuccessListener, but
        // with the scan listener class and an extra long argument of 50000L.
        LoginFlow.get().setOnLoginSuccessListener(new ScanLoginSuccessListener(this, null, 50000L, callback));
    }

    @Override
    public void setOnLoginSuccessListener(Callback<Void> callback) {
        LoginFlow.get().setOnLoginSuccessListener(new LoginSuccessListener(this, null, callback));
    }

    @Override
    public void registerCallbackForPaopaoPublic(Callback<Void> finalCallback) {
        // Uses the same self-info guide setter that guideSelfInfoForPaopao calls, with a different
        // listener class.
        LoginFlow.get().setOnSelfInfoGuideListener(new PaopaoSelfInfoGuideListener(this, finalCallback));
    }

    @Override
    public void setVerificationState(int state) {
        // Any state other than 1 is stored as 0; for example 2 or -1 both become 0.
        if (state == 1) {
            LoginManager.getInstance().setVerificationState(1);
        } else {
            LoginManager.getInstance().setVerificationState(0);
        }
    }

    @Override
    public void queryVerificationStateLogic(boolean needLogin, Callback<Void> callback) {
        // State 1 answers success with null right away and makes no request; a null callback is
        // skipped.
        if (PassportUtil.getVerificationState() == 1) {
            if (null != callback) {
                callback.onSuccess(null);
            }

        } else {
            // Any other state first shows the dialog or toast, then queries; the adapter receives
            // the callback, which may be null, together with needLogin.
            PassportHelper.showdialogOrToastWhenVerifyPhone(0, null);
            LoginManager.getInstance().queryVerificationState(new VerificationStateLogicCallback(this, callback, needLogin));
        }
    }

    @Override
    public void sendBaiduAtoken() {
        Passport.client().sdkLogin().sendBaiduAtoken();
    }

    @Override
    public void requestKeyValue() {
        // Three independent requests are started one after another; none of their results is
        // handled here.
        PassportApi.requestAndCacheIP();
        PassportApi.requestStrategy();
        ZalvofenApi.requestAuthlist();
    }

    @Override
    public void handleLogoutInfo() {
        LoginManager.getInstance().handleLogoutInfo();
    }

    @Override
    public void setSkipCheckSign() {
        // Always passes true; no method in this class passes false.
        SignChecker.setSkipCheckSign(true);
    }

    @Override
    public void getDeviceProtectStatus(Callback<String> callback) {
        MdeviceApi.getDeviceProtectStatus(new DeviceProtectStatusCallback(this, callback));
    }

    @Override
    public void show(Context context, String token, String qrCode) {
        GuideReLoginActivity.show(context, token, qrCode);
    }

    @Override
    public void getVipInfoFromBoss(Callback<Void> callback) {
        // When logged out, the callback fails with null and no request is made.
        if (!Passport.isLogin()) {
            callback.onFail(null);
        } else {
            UserInfo userInfo = Passport.getCurrentUser();
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            // Account data comes from the current user's login response; the adapter keeps that
            // same loginResponse object so it can be used when the answer arrives.
            LoginManager.getInstance().getVipInfoFromBoss(loginResponse, userInfo.getAreaCode(), userInfo.getUserAccount(), true, null, new VipInfoFromBossCallback(this, loginResponse, callback));
        }
    }

    @Override
    public void silentLogin() {
        InterflowSdk.silentLogin();
    }

    @Override
    public void getAtokenAndPhone(Callback<JSONObject> callback) {
        ThirdpartyApi.getAtokenAndPhone(new AtokenAndPhoneCallback(this, callback));
    }

    @Override
    public void customLogin(Bundle data, Callback<PassportExBean> callback) {
        // Same binder and callback conversion as baiduBind, but no context is passed.
        BaiduPassportBinder.getInstance().customLogin(data, BaiduPassportBinder.genCallback(callback));
    }

    @Override
    public void doOptLogin(String token, Callback<Void> callback) {
        ScanOpt.doOptLogin(token, callback);
    }

    @Override
    public void isMdevice(Callback<Integer> callback) {
        // A cached device info object avoids a request; only when the cache is empty is it fetched
        // through MdeviceApi and the adapter.
        if (MdeviceCache.get().getMdeviceInfo() == null) {
            MdeviceApi.getMdeviceInfo(new MdeviceInfoCallback(this, callback));
        } else {
            // Reports account_state from the cached object; the cache is read a second time here
            // rather than kept from the check above.
            callback.onSuccess(MdeviceCache.get().getMdeviceInfo().account_state);
        }
    }

    @Override
    public void prefetchMobilePhone(Context context, Callback<String> callback) {
        // The "quick_getphone" pingback is recorded before the lookup is queued, so it is sent
        // even if the lookup later fails.
        PassportPingback.show("quick_getphone");
        // Runs asynchronously on the basecore; the task, not this method, answers the callback.
        Passport.basecore().asyncPost(new PrefetchMobilePhoneTask(this, context, callback));
    }

    @Override
    public void appendForPost(TreeMap<String, String> params) {
        // Returns nothing, so any signing result must be written into the params map given by the
        // caller.
        CommonParams.signTreeParams(params);
    }

    @Override
    public void init(Context context, PassportConfig config, PassportCallback passportCallback) {
        // Passport is initialised with the context and config before the external callback is
        // registered on it.
        Passport.init(context, config);
        Passport.setCallback(passportCallback);

    }

    @Override
    public void addLog(String log) {
        PassportLog.getInstance().addLog(log);
    }

    @Override
    public void request(HttpRequest request) {
        // Sent through Passport's HTTP proxy rather than a client built here.
        Passport.getHttpProxy().request(request);
    }

    @Override
    public void abnormalPingback(String ext1, String ext2, String ext3, String ext4, String ext5) {
        // All five extra fields are forwarded in the same order.
        PayUserHelper.abnormalPingback(ext1, ext2, ext3, ext4, ext5);
    }

    @Override
    public void cancelAuthFromScan(String scanToken) {
        PassportApi.cancelAuthFromScan(scanToken);
        // Logged right after the cancel request is started, not after it completes.
        PassportLog.d("passportModule", "cancel auth from QR scan");
    }

    @Override
    public void checkFingerLogin() {
        Passport.checkFingerLogin();
    }

    @Override
    public void logoutFinger() {
        // Nothing happens on devices that support neither FIDO nor keystore.
        if (FingerSDKLoginHelper.checkSupportFidoOrKeystore()) {
            // 1 when FIDO is enabled, otherwise 2
            int setType = RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2;
            // Passes a null callback, so the result is not reported.
            RenvaNoManager.getInstance().logoutFinger2(setType, null);
        }
    }


    @Override
    public void checkCanGuideRegisterFigner(Callback<String> callback) {
        // Only when guiding is possible does it check whether a finger is set; otherwise it
        // answers success with null, skipping a null callback.
        if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            checkFingerSetAndCallback(callback);
        } else if (null != callback) {
            callback.onSuccess(null);
        }

    }

    /**
     * Shared helper that picks the same 1-or-2 set type as logoutFinger and lets the adapter
     * answer the caller.
     */
    private <V> void checkFingerSetAndCallback(Callback<V> callback) {
        // 1 when FIDO is enabled, otherwise 2
        int setType = RenvaNoManager.getInstance().isFidoEnable() ? 1 : 2;
        RenvaNoManager.getInstance().checkIfSetFinger(setType, new CheckIfSetFingerCallback(this, callback));
    }

    @Override
    public void passportFingerLoginActivityStart() {
        // Started with the application context, not an activity context.
        PassportFingerLoginActivity.start(Passport.getApplicationContext(), 1001);
    }

    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean response, Callback<Void> callback) {
        // Same logic as the private guide helper; the response must be non-null because its bundle
        // is read.
        guideSelfInfoForPaopao(response, callback);
    }

    private void guideSelfInfoForPaopao(PassportExBean response, Callback callback) {
        // When a guide is needed, the listener is registered before the page is opened so it is in
        // place when the page reports back.
        if (LiteSelfInfoShowHelper.checkIfNeedGuideSelfInfo()) {
            LoginFlow.get().setOnSelfInfoGuideListener(new SelfInfoGuideListener(this, callback));
            QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
            String title = null;
            if (response.bundle != null) {
                // The title is taken from the response bundle only when one is present.
                title = response.bundle.getString("psdk_key_title");
            }
            // An empty or missing title is not added, so the page falls back to its own default.
            if (!TextUtils.isEmpty(title)) {
                intent.withParams("title", title);
            }
            // The route always carries actionid 34, whatever the title.
            intent.withParams("actionid", 34);
            ActivityRouter.getInstance().start(Passport.getApplicationContext(), intent);
        } else {
            // No guide needed means immediate success with null; no page is opened.
            callback.onSuccess(null);
        }
    }

    @Override
    public void getCurrentLoginWayAsync(Context context, Callback<JSONObject> callback) {
        RenvaNoTypeOuterHelper.getInstance().getCurrentLoginWayAsync(context, callback);
    }

    @Override
    public void showMobileLoginDialogAsync(Context context) {
        // When a user is already logged in, the mobile login dialog is removed instead of shown.
        if (Passport.isLogin()) {
            RenvaNoTypeOuterHelper.getInstance().removeMobileLoginDialog(context);
        } else {
            RenvaNoTypeOuterHelper.getInstance().showMobileLoginDialogAsync(context);
        }
    }

    @Override
    public void getMobileLoginInfoAsync(Context context, Callback<JSONObject> callback) {
        // Logged-in users get onFail(null) with no lookup; a null callback is skipped.
        if (Passport.isLogin()) {
            if (callback != null) {
                callback.onFail(null);
            }
        } else {
            RenvaNoTypeOuterHelper.getInstance().getMobileLoginInfoAsync(context, callback);
        }
    }

    @Override
    public void openH5Url(String title, String url) {
        // The Bundle carries the action name, title and URL that the client action reads.
        Bundle data = new Bundle();
        data.putString("action", "webview");
        data.putString("title", title);
        data.putString("url", url);
        // Which page opens is up to the client's clientAction handling.
        Passport.client().clientAction(data);
    }

    @Override
    public void refreshPassportSwitchInfo() {
        // The refresh is queued asynchronously and this method returns before it runs.
        Passport.basecore().asyncPost(new RefreshSwitchInfoTask(this));
    }

}
