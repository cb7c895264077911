package com.iqiyi.pui.lite;

import app.login2.AccountInfoHolder;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;

import org.velreren.android.video.ui.account.base.PBActivity;

import app.mobile.auth.MobileLoginHelper;
import fingerprint3.FingerLoginHelper;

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
        return FingerLoginHelper.isFingerLoginEnabled();
    }

    public void enableFingerprintLogin(PBActivity pbActivity) {
        setFingerprintLogin(pbActivity, true);
    }

    public void setFingerprintLogin(PBActivity pbActivity, boolean enable) {
        FingerLoginHelper.setFingerAutoShowDialog(enable);
    }

    public void disableFingerprintLogin(PBActivity pbActivity) {
        setFingerprintLogin(pbActivity, false);
    }

    /**
     * The lite pages of this package name the base's hooks differently: initView hides the
     * loading, initData is what the back key does, getTitleResId is the page action. The base's
     * hooks run them.
     */
    protected void initView() {
    }

    protected void initData() {
    }

    protected int getTitleResId() {
        return super.getPageAction();
    }

    @Override
    protected void dismissLoading() {
        initView();
    }

    @Override
    protected void onBackKeyEvent() {
        initData();
    }

    @Override
    protected int getPageAction() {
        return getTitleResId();
    }

    /**
     * Uses one-tap mobile login when its prefetch succeeded, and SMS login otherwise. Either way
     * this dialog is dismissed.
     */
    protected void switchToMobileOrSms() {
        if (MobileLoginHelper.canUsePrefetch()) {
            LiteMobileLoginUI.show((FragmentActivity) mActivity);
            dismiss();
        } else {
            LiteSmsLoginUI.show2(mActivity);
            dismiss();
        }
    }
}
