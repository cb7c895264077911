/*
 * Picks a fingerprint authenticator by OS level and forwards requests to it. The system-prompt
 * version is chosen on API 28+ only if the device level also reaches a threshold read from
 * passport prefs. Otherwise API 23+ falls back to FingerprintAuthHelper, and below 23 no
 * authenticator is set.
 */
package com.iqiyi.pui.login.finger;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;

import passport.util.PassportLog;

import passport.util.PassportPrefs;

/**
 * 根据系统版本适配指纹管理类
 */
public class BiometricPromptManager {

    private FingerAuthController authenticator;

    private BiometricPromptManager(Activity activity) {
        if (isApi28OrHigher() && isSdkLevelReached()) {
            PassportLog.log("BiometricPromptManager-->", "show BiometricPromptApi28");
            this.authenticator = new BiometricPromptApi28(activity);
        } else if (isApi23OrHigher()) {
            PassportLog.log("BiometricPromptManager-->", "show BiometricPromptApi23");
            this.authenticator = new FingerprintAuthHelper(activity);
        }
    }

    public static BiometricPromptManager create(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    private boolean isApi23OrHigher() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private boolean isApi28OrHigher() {
        return Build.VERSION.SDK_INT >= 28;
    }

    // 最低创建dialog的SDK版本
    private boolean isSdkLevelReached() {
        // The threshold comes from stored prefs. For example, a stored level of 29 keeps an API 28
        // device on the FingerprintAuthHelper path, even though isApi28OrHigher() is true.
        int maxSDK = PassportPrefs.getNewFingerDialogMaxApiLevel();
        return Build.VERSION.SDK_INT >= maxSDK;
    }

    public void authenticateWithSignal(CancellationSignal signal, ResultCallback resultCallback) {
        authenticator.show(signal, resultCallback);
    }

    /**
     * Supplies a fresh signal that the caller never holds, so the prompt can only be ended from
     * inside the authenticator.
     */
    public void authenticateWithoutSignal(ResultCallback resultCallback) {
        authenticateWithSignal(new CancellationSignal(), resultCallback);
    }

    public interface ResultCallback {
        void onSuccess();

        void onUserCancel();

        void onCancel();

        void onError(int code, String msg);
    }
}
