/*
 * Declares the entry points a host implements to start each third-party or carrier login. Most
 * methods take a Context or Activity, while thirdpartyLogin takes ids and tokens that were already
 * obtained.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.app.Activity;
import android.content.Context;

public interface ThirdPartyLoginLauncher {

    /**
     * QQ SDK 登录
     */
    void doQQSdkLogin(Context context);

    void mobileAuthorize(Context context);

    void identityAppLogin(Context context,String type);

    /**
     * 微信登录
     */
    void doWeixinLogin(Activity activity);

    /**
     * 微博登录
     */
    void doSinaWeiboSdkLogin(Context context);

    /**
     * 抖音登录
     */
    void doDouYinLogin(Context context);

    void thirdpartyLogin(int reqsrc, String uid, String token, String unionid, String refresh_tok);


}
