/*
 * VIP user hooks: login type, avatar, and VIP validity, suspension and visibility flags. It also
 * has actions that register or switch users, open online service or sharing, update user info
 * after payment and log in by auth.
 */
package com.iqiyi.basepay.api.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IQYPayVipInterface {
    void      registerUser(Activity context);
    int       getUserLoginType();
    void      changeUser(Activity activity);
    String    getUserIcon();
    void      toSuspendActivity();
    void      updateUserInfoAfterPay();
    boolean   isAllVisible();
    boolean   isVipValid();
    boolean   isVipSuspended();
    void      toOnlineService(Activity context, String source);
    void      toShare(Context context, String title, String text, String shareUrl, final String imgUrl, String wbTitle, boolean isScreen);
    void      loginByAuth();
    boolean   isTwMode();
    String    getBossPlatform();
}
