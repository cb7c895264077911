package com.iqiyi.pui.lite;

import app.login2.AccountInfoHolder;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.fingerprint.FingerprintUtils;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

public abstract class LiteBaseFragment extends org.velreren.android.video.ui.account.lite.LiteBaseFragment {

    /**
     * Finishes the activity, then reports a null result to any registered login callback.
     */
    public void dismissWithCallback() {
        finishActivity();
        LoginCallback callback = AccountInfoHolder.getInstance().getLoginCallback();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }


    public boolean isFingerprintAvailable() {
        return FingerprintUtils.isFingerprintLoginEnabled();
    }

    public void enableFingerprintLogin(PBActivity pbActivity) {
        setFingerprintLogin(pbActivity, true);
    }

    public void setFingerprintLogin(PBActivity pbActivity, boolean enable) {
        FingerprintHelper.setFingerprintEnabled(pbActivity, enable);
    }

    public void disableFingerprintLogin(PBActivity pbActivity) {
        FingerprintHelper.clearFingerprint(pbActivity, true);
    }

    /**
     * Uses one-tap mobile login when its prefetch succeeded, and SMS login otherwise. Either way
     * this dialog is dismissed.
     */
    protected void switchToMobileOrSms() {
        if (PassportHelper.isMobilePrefechSuccess()) {
            LiteMobileLoginUI.show((FragmentActivity) mActivity);
            dismiss();
        } else {
            LiteSmsLoginUI.show2(mActivity);
            dismiss();
        }
    }
}
