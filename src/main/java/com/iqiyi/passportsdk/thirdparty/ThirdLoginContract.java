/*
 * Pairs the view and the presenter of the third-party login screen. The presenter starts a login
 * either through one of several SDKs or directly with an open id and access token. The view shows
 * loading and then one outcome: success or failure by login type, login protection, an
 * untrusted-device step, phone verification, the register prompt, or a notice that the remote
 * switch is off.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;

public interface ThirdLoginContract {
    interface View {
        void showLoading();
        void dismissLoading();
        void onThirdLoginSuccess(int loginType);
        void onThirdLoginFailed(int loginType);
        void onLoginProtect(String token);
        void onLoginNewDevice();
        void onLoginNewDeviceH5();
        void onLoginMustVerifyPhone();
        void onShowReigsterProtocol(String code, String errorMsg);
        void onShowDialogWhenRemoteSwiterOff(String code, String errorMsg);
    }

    interface Presenter {
        void thirdpartyLogin(int loginType, String openId, String accessToken, String nickName, String iconUrl);
        void doQQSdkLogin(Context context);
        void doWeixinLogin(Activity context);
        void doSinaWeiboSdkLogin(Context context);
        void initFacebookSdk();
        void doFacebookLogin(Fragment fragment);
        void onFacebookLoginResult(int requestCode, int resultCode, Intent data);
        void initHuaweiLogin(Activity context);
        void doHuaweiLogin();
        void doMobileSdkLogin(String token);
        void mobileAuthorize(Context context);
    }
}
