/*
 * Runs a third-party login in a web view for the SNSType passed by the hosting activity, and
 * routes each result the login reports to the next page or dialog. onViewCreated finishes the
 * activity when no SNSType was passed. Otherwise it sets the back button and title, hands
 * mThirdpartyLoginCallback to the web view and starts the login. Success records the login type,
 * sends a pingback for some types, toasts, and then opens phone binding or defers to
 * isSatisfyMultiAccount from the base class. Failure opens the phone login page, while protection,
 * new-device, must-verify, register and remote-switch results each open their own page or dialog.
 */
package org.velreren.android.video.ui.account.sns;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyWebView;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneSNSLogin extends AbsMultiAccountUI {
    private static final String TAG = "PhoneSNSLogin";
    /**
     * Set only from an SNSType in the transfer data. The callback branches read its login type,
     * which is why onViewCreated finishes the activity instead of starting a login without it.
     */
    SNSType mSnsType;
    private ThirdPartyWebView thirdpartyWebView;

    public PhoneSNSLogin() {
    }

    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the base-class field so initView can look up its views.
        this.includeView = view;
        Object obj = this.mActivity.getTransformData();
        if(obj instanceof SNSType) {
            this.mSnsType = (SNSType)obj;
        }

        if(this.mSnsType == null) {
            this.mActivity.finish();
        } else {
            this.initView();
            this.thirdpartyWebView = (ThirdPartyWebView)this.includeView.findViewById(R.id.thirdpartyWebView);
            // The callback is set before the login starts, so beforeLogin's loading bar and every
            // result reach this page.
            this.thirdpartyWebView.setThirdpartyLoginCallback(this.mThirdpartyLoginCallback);
            this.thirdpartyWebView.login(this.mSnsType.login_type, false);
            PViewConfig.apply(this.mActivity);
        }
    }

    public void initView() {
        TextView front = (TextView)this.includeView.findViewById(R.id.phoneTopMyAccountBack);
        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneSNSLogin.this.mActivity.sendBackKey();
            }
        });
        TextView mainText = (TextView)this.includeView.findViewById(R.id.phoneTitle);
        // If the name lookup for this login type throws, a fixed fallback title is used and the
        // error is only logged, so the page still opens.
        try {
            mainText.setText(this.mActivity.getString(PassportHelper.getNameByLoginType(this.mSnsType.login_type)));
        } catch (Exception e) {
            PassportLog.d(TAG, "getNameByLoginType:%s", e.getMessage());
            mainText.setText("三方登录");
        }

    }

    @Override
    public String getPageTag() {
        // The page tag and rpage are both empty; getRpage is also what onProtect passes to the
        // protect-tips dialog.
        return "";
    }

    @Override
    public String getRpage() {
        return "";
    }

    @Override
    protected void endLogin() {
        FingerLoginHelper.showFingerGuideDialog(this.mActivity);
    }

    private ThirdPartyLoginCallback mThirdpartyLoginCallback = new ThirdPartyLoginCallback() {
        public void beforeLogin() {
            PhoneSNSLogin.this.mActivity.showLoginLoadingBar(PhoneSNSLogin.this.mActivity.getString(R.string.psdk_loading_login));
        }

        @SuppressLint({"StringFormatInvalid"})
        public void onSuccess() {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            // The login type is stored both as the current login type and, as a string, as the
            // last login way, before any page change.
            PassportUtil.setLoginType(PhoneSNSLogin.this.mSnsType.login_type);
            UserBehavior.setLastLoginWay(String.valueOf(PhoneSNSLogin.this.mSnsType.login_type));
            String toastText;
            // Only login types 2, 4, 5, 28 and 32 send a pingback; any other type goes straight to
            // the toast.
            switch (PhoneSNSLogin.this.mSnsType.login_type) {
                case 2:
                    PassportPingback.show("mba3rdlgnok_wb");
                    break;
                case 4:
                    PassportPingback.show("mba3rdlgnok_QQ");
                    break;
                case 5:
                    PassportPingback.show("mba3rdlgnok_zfb");
                    break;
                case 28:
                    PassportPingback.show("mba3rdlgnok_fb");
                    break;
                case 32:
                    PassportPingback.show("mba3rdlgnok_gg");
                    break;
            }
            toastText = PhoneSNSLogin.this.mActivity.getString(R.string.psdk_sns_login_success,
                    PhoneSNSLogin.this.mActivity.getString(PassportHelper.getNameByLoginType(PhoneSNSLogin.this.mSnsType.login_type)));
            Passport.basecore().toast(PhoneSNSLogin.this.mActivity, toastText);
            // A verification state other than 1, together with the need to bind a phone, sends the
            // user to phone binding and skips the multi-account check. Otherwise
            // isSatisfyMultiAccount decides what follows.
            if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                PhoneSNSLogin.this.mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
                return;
            }
            PhoneSNSLogin.this.isSatisfyMultiAccount();
        }

        // A second verification was not a case of the page's callback: like any other refusal it
        // is a failed login.
        public void onLoginSecondVerify(String code, String message) {
            onFailed(code, message);
        }

        @SuppressLint({"StringFormatInvalid"})
        public void onFailed(String code, String msg) {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            String toastText = PhoneSNSLogin.this.mActivity.getString(R.string.psdk_sns_login_fail,
                    PhoneSNSLogin.this.mActivity.getString(PassportHelper.getNameByLoginType(PhoneSNSLogin.this.mSnsType.login_type)));
            Passport.basecore().toast(PhoneSNSLogin.this.mActivity, toastText);

            // Opening the phone login page is wrapped so an exception there is logged and not
            // thrown out of the callback.
            try {
                PhoneSNSLogin.this.mActivity.openUIPage(UiId.LOGIN_PHONE.ordinal());
            } catch (Exception e1) {
                PassportLog.d(TAG, "openUIPage:%s", e1.getMessage());
            }

        }

        public void onProtect(String phone) {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            ConfirmDialog.showLoginProtectTipsDialog(PhoneSNSLogin.this.mActivity, phone, PhoneSNSLogin.this.getRpage());
        }

        public void onNewDevice() {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            Bundle bundle = new Bundle();
            // The verify-device page receives a bundle with isSetPrimaryDevice set to false; the
            // H5 variant below gets no bundle.
            bundle.putBoolean("isSetPrimaryDevice", false);
            PhoneSNSLogin.this.mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }

        public void onNewDeviceH5() {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            PhoneSNSLogin.this.mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
        }

        public void onMustVerifyPhone() {
            // Acts only while the page is added; otherwise the loading bar stays and nothing
            // opens. It marks the flow as third-party and not password before opening the
            // phone-verification entrance.
            if(PhoneSNSLogin.this.isAdded()) {
                PhoneSNSLogin.this.mActivity.dismissLoadingBar();
                LoginFlow.get().setThirdpartyLogin(true);
                LoginFlow.get().setPwdLogin(false);
                PhoneSNSLogin.this.mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            }

        }

        public void onShowRegisterDialog(String phone, String runType2) {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            ConfirmDialog.showRegisterProtocolDialog(PhoneSNSLogin.this.mActivity);
        }

        public void onRemoteSwitchOff(String phone, String msg) {
            PhoneSNSLogin.this.mActivity.dismissLoadingBar();
            // The message from the result is shown in the dialog, with no listener passed.
            ConfirmDialog.showWhenRemoteSwiterOff(PhoneSNSLogin.this.mActivity, msg, null);
        }
    };
}
