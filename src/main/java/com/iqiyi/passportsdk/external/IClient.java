package com.iqiyi.passportsdk.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;

import org.velreren.video.module.icommunication.Callback;

/**
 * The host app's side of passport: its region, its pages passport opens (online service, tips,
 * feedback), its hooks on passport's pages ({@link IListener}) and the sign-in services it offers
 * ({@link ISdkLogin}).
 */
public interface IClient {

    void initPassport();

    boolean isMainlandIP();

    boolean isTaiwanMode();

    /** Asks the host for the device fingerprint; it answers through its own fingerprint module. */
    void getFingerPrint();

    void pingback(String s);

    void startOnlineServiceActivity(Activity activity);

    void showBillboard(Activity activity);

    /** The user's bound third-party accounts, posted to handler. */
    void getSNSBindList(Context context, Handler handler);

    IListener listener();

    ISdkLogin sdkLogin();

    void handleWeixinShareResp(int errCode);

    void handleWeixinShareReq(String switchCode);

    void clientAction(Bundle bundle);

    void sendFeedback(Context context, String s, String s1);

    void showTipsDialog(Activity activity, String s, int i);

    /** The host's hooks on passport's pages. */
    interface IListener {

        void onActivityResume(Context context);

        void onActivityPause(Context context);

        void onAccountActvityCreate(Activity activity);

        /** A login page was created; ptid is its page id for the host's pingbacks. */
        void onLoginUiCreated(Intent intent, String ptid);

        void onPwdLoginSuccess();

        void onRequestPermissionsResult_camera(Context context, boolean grantResult, boolean isNeverAskAgainChecked);

        void onNeverAskAgainChecked_camera(Context context, boolean grantResult, boolean isNeverAskAgainChecked);

        void onRequestPermissionsResult_storage(Context context, boolean grantResult, boolean isNeverAskAgainChecked);

        void onNeverAskAgainChecked_storage(Context context, boolean grantResult, boolean isNeverAskAgainChecked);
    }

    /** The sign-in services the host offers, and which login ways its pages show. */
    interface ISdkLogin {

        boolean isXiaomiSdkLoginEnable();

        boolean isHuaweiSdkLoginEnable(Context context);

        boolean isFacebookSdkLoginEnable(Context context);

        void facebook_init(ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter);

        void doFacebookLogin(Fragment context);

        void onFacebookLoginResult(int requestCode, int resultCode, Intent data);

        void xiaomiSSO(long uid, String slat, Activity activity, Handler handler);

        void initBaiduSapi();

        void sendBaiduAtoken();

        /** Logs in with the Baidu app's session (bduss, ptoken, BAIDUID). */
        void baiduSSO(String bduss, String ptoken, String BAIDUID, Bundle dataBundle, java.lang.ref.WeakReference<Context> weakReference, com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback baiduBindCallback);

        /** Syncs the Baidu account's info for the given auth way; the answer goes to iCallback. */
        void baiduSyncInfo(int authWay, com.iqiyi.passportsdk.model.PassportExBean passportExBean, ICallback<com.iqiyi.passportsdk.model.PassportExBean> iCallback);

        /** The Baidu bind or login page returned OK. */
        void onBaiduSSOSuccess(com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback callback);

        /** Baidu login with the user's own name and password. */
        void baiduCustomLogin(String userName, String password, Bundle data, com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback callback);

        void logout_baidu();

        void logout_xiaomi();

        void logout_huawei();

        void logout_facebook();

        boolean isPassportPluginEnable();

        boolean isWeiboSdkEnable(Context context);

        boolean isQQSdkEnable(Context context);

        void doWeiboSDKLogin(Context context, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter);

        void doQQSDKLogin(Context context, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter);

        boolean isMobileSdkEnable(Context context);

        /** Asks the phone operator for the SIM's number; the answer goes to callback. */
        void prefetchMobilePhone(Context context, Callback callback);

        /** Asks the phone operator to authorize a one-tap login within timeout ms. */
        void mobileAuthorize(Context context, int timeout, ThirdLoginContract.Presenter presenter, Callback callback);

        String getWeixinAppid();

        void getQQUserInfo(ICallback<Bundle> callback);

        boolean isMailLoginEnable();

        /** Whether signing in with this passport's own app (app-to-app login) is offered. */
        boolean isIqiyiLoginEnable();

        boolean isQrLoginEnable();

        boolean isWxLoginEnable();

        boolean isQQLoginEnable();

        boolean isWeiboLoginEnable();

        boolean isBaiduSdkLoginEnable();

        boolean isImproveInfoAferRegister();

        void sendDataToFido(String clientId, boolean showLoading, int loadingResID, Callback<String> callback);

        void startPassportPluginActivity(String clientId, boolean showLoading, int loadingResID, Callback<String> callback);

        boolean isBaiduSdkLogin();

        boolean isMobileLoginEnable();

        boolean isShareLoginPluginInstalled(Context context);

        boolean isFingerLoginEnable();
    }
}
