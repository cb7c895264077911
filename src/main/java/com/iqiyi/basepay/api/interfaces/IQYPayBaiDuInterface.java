/*
 * Baidu account hooks that PayBaiDuInfoUtils forwards to once an implementation is registered with
 * QYPayManager. They cover reading the account as a Parcelable, its login state and identifiers,
 * SDK setup, binding, login and an install check.
 */
package com.iqiyi.basepay.api.interfaces;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basepay.api.PayCallback;

public interface IQYPayBaiDuInterface {
    Parcelable getBaiDudAccount();
    void initBaiDuSapi();
    boolean isBaiDuLogin();
    String getBaiDuUss();
    String getBaiDuUid();
    void bindBaiDu(PayCallback callback);
    void toCustomLogin(String type, PayCallback callback);
    void loginBaiDu(String userName, String password, String verifyCode, String verifyKey, Context context);
    boolean hasInstallBaiDuSdk(Context context);
}
