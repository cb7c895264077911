/*
 * Supplies the passport SDK's third-party login hooks for this app. For Weibo and QQ, it stores a
 * callback in ThirdPartLoginCallbackHolder and then launches WbAuthActivity or QQAuthActivity,
 * which report back through that callback. Hooks for the other providers, the passport plugin and
 * mobile login are empty or return false. The boolean flags decide which login entries are
 * reported as enabled, and isSinaAppInstalled gates the Weibo SDK path.
 */
package com.velreren.video.child.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.passport.sdklogin.QQAuthActivity;
import com.velreren.video.child.passport.sdklogin.ThirdPartLoginCallbackHolder;
import com.velreren.video.child.passport.sdklogin.WbAuthActivity;

import java.lang.ref.WeakReference;

import logging.DebugLog;
import org.velreren.video.module.icommunication.Callback;

public class CartoonPassportSdkLogin implements IClient.ISdkLogin {
    @Override
    public boolean isXiaomiSdkLoginEnable() {
        // Fixed false, in line with the empty xiaomiSSO and logout_xiaomi bodies below; the
        // Huawei, Facebook and Baidu checks follow the same pattern.
        return false;
    }

    @Override
    public boolean isHuaweiSdkLoginEnable(Context context) {
        return false;
    }

    @Override
    public boolean isFacebookSdkLoginEnable(Context context) {
        return false;
    }

    @Override
    public void facebook_init(ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter) {

    }

    @Override
    public void doFacebookLogin(Fragment context) {
    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void xiaomiSSO(long uid, String slat, Activity activity, Handler handler) {

    }

    @Override
    public void initBaiduSapi() {

    }

    @Override
    public void sendBaiduAtoken() {

    }

    @Override
    public void baiduSSO(String bduss, String ptoken, String BAIDUID, Bundle dataBundle, WeakReference<Context> weakReference, BaiduBindCallback baiduBindCallback) {

    }

    @Override
    public void baiduSyncInfo(int authWay, PassportExBean passportExBean, ICallback<PassportExBean> iCallback) {

    }

    @Override
    public void onBaiduSSOSuccess(BaiduBindCallback callback) {

    }

    @Override
    public void logout_baidu() {
    }

    @Override
    public void logout_xiaomi() {

    }

    @Override
    public void logout_huawei() {

    }

    @Override
    public void logout_facebook() {

    }

    @Override
    public boolean isPassportPluginEnable() {
        // The plugin is reported off, and startPassportPluginActivity and sendDataToFido have no
        // body, so their callbacks are never invoked.
        return false;
    }

    @Override
    public boolean isWeiboSdkEnable(Context context) {
        // Enabled only when debug logging is on and the Weibo package is found; the &&
        // short-circuits, so when isDebug() is false the package manager is never queried.
        return DebugLog.isDebug() && isSinaAppInstalled(context);
    }

    @Override
    public boolean isQQSdkEnable(Context context) {
        // Returns true without calling isQQAppInstalled, so the QQ SDK path is reported enabled
        // even when the QQ app is absent.
        return true;
    }

    @Override
    public void doWeiboSDKLogin(Context context, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter) {
        // Weak references stop the callback stored in the shared holder from keeping the view and
        // presenter reachable after their screen is released; either may read back as null later.
        WeakReference<ThirdLoginContract.View> viewWeakReference = new WeakReference<>(view);
        WeakReference<ThirdLoginContract.Presenter> presenterWeakReference = new WeakReference<>(presenter);
        // Set before the activity starts so the callback is in place when the auth activity runs;
        // the holder has one callback field, so a second login request replaces the first one's
        // callback.
        ThirdPartLoginCallbackHolder.get().callback = new WeiboLoginCallback(presenterWeakReference, viewWeakReference);
        Intent intent = new Intent(context, WbAuthActivity.class);
        // NEW_TASK is needed because context may be a non-Activity context, and starting an
        // activity from one without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void doQQSDKLogin(Context context, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter) {
        WeakReference<ThirdLoginContract.View> viewWeakReference = new WeakReference<>(view);
        WeakReference<ThirdLoginContract.Presenter> presenterWeakReference = new WeakReference<>(presenter);
        // Same pattern as the Weibo flow, with a QQ callback and QQAuthActivity.
        ThirdPartLoginCallbackHolder.get().callback = new QQLoginCallback(presenterWeakReference, viewWeakReference);
        Intent intent = new Intent(context, QQAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isMobileSdkEnable(Context context) {
        return false;
    }

    @Override
    public void prefetchMobilePhone(Context context, Callback callback) {
    }

    @Override
    public void mobileAuthorize(Context context, int timeout, ThirdLoginContract.Presenter presenter, Callback callback) {
    }

    @Override
    public String getWeixinAppid() {
        return APPConfiguration.getWeixinAppId();
    }

    @Override
    public void getQQUserInfo(ICallback<Bundle> callback) {
    }

    @Override
    public boolean isMailLoginEnable() {
        // Login entry flags: mail, QR, Weixin, QQ and Weibo are on, while isIqiyiLoginEnable and
        // isBaiduSdkLoginEnable return false.
        return true;
    }

    @Override
    public boolean isIqiyiLoginEnable() {
        return false;
    }

    @Override
    public boolean isQrLoginEnable() {
        return true;
    }

    @Override
    public boolean isWxLoginEnable() {
        return true;
    }

    @Override
    public boolean isQQLoginEnable() {
        return true;
    }

    @Override
    public boolean isWeiboLoginEnable() {
        return true;
    }

    @Override
    public boolean isBaiduSdkLoginEnable() {
        return false;
    }

    @Override
    public boolean isImproveInfoAferRegister() {
        return false;
    }

    @Override
    public void sendDataToFido(String clientId, boolean showLoading, int loadingResID, Callback<String> callback) {

    }

    @Override
    public void startPassportPluginActivity(String clientId, boolean showLoading, int loadingResID, Callback<String> callback) {

    }

    public static boolean isSinaAppInstalled(Context context) {
        try {
            // GET_SIGNATURES only widens the returned info; a missing package makes getPackageInfo
            // throw NameNotFoundException, which is swallowed so the method falls through to
            // false.
            return context.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static boolean isQQAppInstalled(Context context) {
        try {
            // Same lookup for the QQ package; a missing package also ends in false.
            return context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public void baiduCustomLogin(String userName, String password, Bundle data, BaiduBindCallback callback) {

    }

    @Override
    public boolean isBaiduSdkLogin() {
        return false;
    }

    @Override
    public boolean isMobileLoginEnable() {
        // Mobile login is off, matching isMobileSdkEnable returning false and the empty
        // prefetchMobilePhone and mobileAuthorize.
        return false;
    }

    @Override
    public boolean isShareLoginPluginInstalled(Context context) {
        return false;
    }

    @Override
    public boolean isFingerLoginEnable() {
        return false;
    }
}
