package com.iqiyi.pui.lite;

import app.login2.AccountInfoHolder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.FormatStringUtils;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

import app.mobile.auth.MobileLoginHelper;
import fingerprint3.FingerLoginHelper;
import passport.util.PBUtils;

public abstract class LiteBaseFragment extends org.velreren.android.video.ui.account.lite.LiteBaseFragment {

    /** The host page (the base's mActivity) under the names this package's pages use. */
    protected LiteAccountActivity activity;
    protected LiteAccountActivity liteActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = mActivity;
        liteActivity = mActivity;
    }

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

    /** Shows the loading state: the pages' name for the base's showLoading, which runs it. */
    protected void onLoginSuccess() {
    }

    @Override
    protected void showLoading() {
        onLoginSuccess();
    }

    @Override
    protected void dismissLoading() {
        initView();
    }

    /** The verify type a page's phone checks are made for: its page action. */
    protected int getVerifyType() {
        return getPageAction();
    }

    /** The page's loading state while a check or login runs (the base's showLoading). */
    protected void showLoadingState() {
        showLoading();
    }

    /** The page back from its loading state (the base's dismissLoading). */
    protected void showNormalState() {
        dismissLoading();
    }

    /** The request type of the page's SMS requests (the base's getRequestType). */
    protected int getTitleBgColor() {
        return getRequestType();
    }

    /**
     * Whether the page's dialog should move up with the soft keyboard (the pages with inputs say
     * yes); the base's keyboard handling does not read it yet.
     */
    protected boolean shouldOffsetDialog() {
        return false;
    }

    /** Raises the soft keyboard on the given input. */
    protected void showSoftInput(View view) {
        showKeyboard(view);
    }

    /**
     * Fills the phone input with the phone of the account used last, masked in the middle; a page
     * turns the masked text back into that phone when it reads the input.
     */
    protected void fillPhoneNumber(EditText phoneInput) {
        String phone = PassportUtil.getUserPhoneWhenLogout();
        if (phoneInput != null && !PBUtils.isNullOrEmpty(phone)) {
            phoneInput.setText(FormatStringUtils.getFormatNumber("", phone));
        }
    }

    @Override
    protected void onBackKeyEvent() {
        initData();
    }

    @Override
    protected int getPageAction() {
        return getTitleResId();
    }

    /** The request type of the page's SMS requests for its verify type (its page action). */
    protected int getLoginSource() {
        return RequestTypeMapper.getRequestType(getVerifyType());
    }

    /**
     * What a page does when the server will not take its phone step again (P00237): by default
     * the sign-in starts over (see handleRetry); the SMS login page goes back instead.
     */
    protected void retryVerify() {
        handleRetry();
    }

    /** Starts the sign-in over on the one-tap or the SMS login page, closing this one. */
    protected void handleRetry() {
        switchToMobileOrSms();
    }

    /** Leaves this page the way the back key does. */
    protected void returnToPrevious() {
        onBackKeyEvent();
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
