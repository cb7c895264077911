/*
 * Shows the one-tap mobile login page for the number that LoginManager supplies, with an avatar, a
 * protocol text and other login ways. A submit click asks a ThirdLoginPresenter to run mobile
 * authorization, and the presenter reports back through the ThirdLoginView callbacks. Success
 * finishes login, while failure, the back key and the change-login button fall back to SMS or
 * password login. Verification callbacks open device or phone verification pages. The rpage used
 * in pingbacks depends on LoginManager's mobile-login source value.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.v.OWV;
import psdk.view.PDV;

/**
 * 移动认证登录界面
 */
public class LoginByMobileUI extends AbsMultiAccountUI implements View.OnClickListener,
        ThirdLoginContract.ThirdLoginView {
    private PDV avatarView;
    private TextView reloginNameText;
    private TextView protocolText;
    private OWV otherWayView;
    private ThirdLoginPresenter thirdLoginPresenter;

    @Override
    protected int getContentLayoutId() {
        // Requesting the layout also stores this page's tag in LoginManager as a side effect.
        LoginManager.getInstance().setPageTag("LoginByMobileUI");
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // The presenter and views are set up before updateAccountInfo, which writes into those
        // views.
        thirdLoginPresenter = new ThirdLoginPresenter(this);
        initViews();
        updateAccountInfo();

        // The tracker gets LoginManager's rpage, not the value from this class's getRpage.
        PassportConfig.getClient().getLoginTracker().onLoginPageShow(mActivity.getIntent(),LoginManager.getInstance().getRpage());
        onUICreated();
        int type = LoginManager.getInstance().getSimOperator();
        String account = LoginManager.getInstance().getSecurityPhone();
        // The mobile login helper gets the SIM operator type and the security phone stored in
        // LoginManager.
        PassportConfig.getClient().getMobileLoginHelper().onMobileLoginPageShow(mActivity, type, account, 0, null, null);
        showFingerLoginGuide((PhoneAccountActivity) mActivity);
    }

    private void showFingerLoginGuide(PhoneAccountActivity activity) {
        FingerprintHelper.checkFingerLogin(activity, true);
    }

    private void updateAccountInfo() {
        UserInfo userInfo = PassportConfig.getUserInfo();
        // The stored user's area code and phone are formatted and compared with the displayed
        // phone. The last icon is used only when they match and the icon is non-empty; every other
        // case shows the default image.
        String phoneNum = PBProtocolUtils.getFormatNumber(userInfo.getAreaCode(),
                userInfo.getUserPhoneNum());
        String showPhNumber = LoginManager.getInstance().getDisplayPhone();
        // 仅当展示的号码与上次登录的号码一致时使用上次的头像
        if (phoneNum.equals(showPhNumber)) {
            if (!StringUtils.isEmpty(userInfo.getLastIcon())) {
                avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
            } else {
                avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        // The name line always shows the displayed phone, whether or not it matches the stored
        // user.
        reloginNameText.setText(showPhNumber);
        PassportHelper.buildMobileLinkedProtocolText(mActivity, protocolText);
    }

    public void initViews() {
        avatarView = includeView.findViewById(R.id.phone_avatar_icon);
        reloginNameText = includeView.findViewById(R.id.tv_relogin_name);
        TextView submitBtn = includeView.findViewById(R.id.tv_submit);
        TextView changeLoginBtn = includeView.findViewById(R.id.tv_chg_login);
        protocolText = includeView.findViewById(R.id.psdk_tv_protocol);
        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(true);
        changeLoginBtn.setOnClickListener(this);
        otherWayView = includeView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) after the pingbacks and a switch to SMS or
        // password login, whichever is the default; other keys return false so the caller handles
        // them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.sendQuickLoginClick(1);
            sendSwitchLoginPingback();
            if (PassportHelper.isSmsLoginDefault()) {
                if (mActivity != null) {
                    mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                }
            } else {
                if (mActivity != null) {
                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_submit) {
            PassportPingback.sendQuickLoginClick(0);
            // Starts authorization; the outcome arrives through onThirdLoginSuccess or
            // onThirdLoginFailed.
            thirdLoginPresenter.mobileAuthorize(mActivity);
        } else if (vId == R.id.tv_chg_login) {
            PassportPingback.click("psprt_other", getRpage());
            if (PassportHelper.isSmsLoginDefault()) {
                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
            sendSwitchLoginPingback();
        }
    }

    private void sendSwitchLoginPingback() {
        // The SIM operator value, turned into a string, is sent as the pingback value together
        // with "A6".
        String lastLoginType = String.valueOf(LoginManager.getInstance().getSimOperator());
        PassportPingback.show(lastLoginType, "A6");
    }

    @Override
    protected void endLogin() {
        // The action id comes from the activity intent with a default of 1, so a missing extra
        // always ends in finishLogin.
        if (mActivity.getIntent().getIntExtra("actionid", 1) ==
                -2) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerprintHelper.finishLogin(mActivity);
        }
    }

    @Override
    protected String getRpage() {
        // Source 1 gives quick_login2, 2 gives quick_login3, 3 gives quick_login4, and any other
        // value gives quick_login1.
        if (LoginManager.getInstance().getMobileLoginFrom() == 1) {
            return "quick_login2";
        } else if (LoginManager.getInstance().getMobileLoginFrom() == 2) {
            return "quick_login3";
        } else if (LoginManager.getInstance().getMobileLoginFrom() == 3) {
            return "quick_login4";
        }
        return "quick_login1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            // Forwarded so the other-login-ways view can finish its own flows.
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void showLoading() {
        // The login loading bar stays up until dismissLoading.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onThirdLoginFailed(int index) {
        PassportLog.log("LoginByMobileUI", "onThirdLoginFailed");
        ToastUtils.showToast(mActivity, mActivity.getString(R.string.psdk_mobile_login_failed));

        // Source 3 falls back to the register page; other sources go to SMS or password login,
        // whichever is the default.
        if (LoginManager.getInstance().getMobileLoginFrom() == 3) {
            mActivity.replaceUIPage(UiId.REGISTER.ordinal(), true, null);
        } else if (PassportHelper.isSmsLoginDefault()) {
            mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
        } else {
            mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
        }
    }

    @Override
    public void onThirdLoginSuccess(int userId) {
        // The same userId is stored as the last login type and, as a string, as the last login
        // way.
        AccountInfo.setLastLoginType(userId);
        LoginSpUtils.saveLastLoginWay(String.valueOf(userId));
        ToastUtils.showToast(mActivity, mActivity.getString(R.string.psdk_login_success));
        // Login finishes here directly after the success toast.
        FingerprintHelper.finishLogin(mActivity);
    }

    @Override
    public void onNeedVerifyDevice() {
        Bundle bundle = new Bundle();
        // Opens device verification with isSetPrimaryDevice false.
        bundle.putBoolean("isSetPrimaryDevice", false);
        mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
    }

    @Override
    public void onNeedVerifyDeviceH5() {
        mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String uname) {
        DialogHelper.showLoginProtectDialog(mActivity, uname, getRpage());
    }

    @Override
    public void onNeedVerifyPhone() {
        // Marks the flow as coming from third-party login, not password login, before opening
        // phone verification.
        LoginManager.getInstance().setFromThirdLogin(true);
        LoginManager.getInstance().setFromPwdLogin(false);
        mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onShowMessage(String code, String msg) {
        // The dialog shows msg with no click listener.
        DialogHelper.showMessageDialog(mActivity, msg, null);
    }

    @Override
    public void onLoginTip(String code, String token) {
        DialogHelper.showLoginTipDialog(mActivity);
    }

    @Override
    protected String getPageTag() {
        // Matches the tag stored in getContentLayoutId.
        return "LoginByMobileUI";
    }
}
