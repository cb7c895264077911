/*
 * Base for password login pages. Subclasses supply the area code, area name, phone number and the
 * fragment for other login ways, and this class wires up the password field and the login, help,
 * forget-password and clear buttons. A login click clears tokens and passes the credentials to a
 * LoginPresenterImpl. Its callbacks (success, failure, device or phone verification, security
 * check) send the user to the next page or dialog. On success the page may force a password change
 * or phone binding before reaching the inherited linked-account check, and verification pages
 * return through onActivityResult, which retries the login with the returned token.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.bean.LoginResponse;
import com.iqiyi.passportsdk.login.LoginContract;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.LoginPresenterImpl;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.v.OWV;

/**
 * 密码登录基类
 */
public abstract class AbsPwdLoginUI extends AbsMultiAccountUI implements View.OnClickListener,
        LoginContract.LoginView {
    /**
     * Gets its fragment from getOtherWayFragment, receives forwarded activity results and is
     * released in onDestroyView.
     */
    protected OWV otherWayView;
    protected EditText passwordEdit;
    protected TextView tvLogin, tvHelp;
    protected ImageView clearButton;
    /**
     * Created in onViewCreated; onClick and onActivityResult depend on it, so they assume the view
     * has been created.
     */
    private LoginContract.LoginPresenter loginPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this page can only attach to a PhoneAccountActivity; any other context
        // throws ClassCastException.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // includeView has to be set before initViews, because every view lookup there goes through
        // it.
        includeView = view;
        loginPresenter = new LoginPresenterImpl(this);
        initViews();

        // The tracker is told the page is shown only after the views are built.
        PassportConfig.getClient().getLoginTracker().onLoginPageShow(mActivity.getIntent(), getRpage());
    }

    public void initViews() {
        otherWayView = includeView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(getOtherWayFragment());
        tvHelp = includeView.findViewById(R.id.tv_help);
        tvLogin = includeView.findViewById(R.id.tv_login);
        passwordEdit = includeView.findViewById(R.id.et_pwd);
        CheckBox showPassword = includeView.findViewById(R.id.cb_show_passwd);
        TextView forgetPassword = includeView.findViewById(R.id.tv_forget_pwd);
        clearButton = includeView.findViewById(R.id.img_delete_b);

        tvLogin.setOnClickListener(this);

        if (PassportConfig.getUiConfig().isHelpEnabled()) {
            tvHelp.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tvHelp.setVisibility(View.GONE);
        }
        if (PassportConfig.getUiConfig().isForgetPwdEnabled()) {
            forgetPassword.setOnClickListener(this);
        } else {
            // Both the help branch and this one hide the shared line_help divider, so it shows
            // only when help and forget-password are both enabled.
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            forgetPassword.setVisibility(View.GONE);
        }

        clearButton.setOnClickListener(this);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type is followed by moving the cursor to the end of the
                // current text.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
        // The starting visibility comes from the stored preference. setChecked then fires the
        // listener above when it changes the box state, which applies the same input type again.
        boolean isShowPwd = LoginSpUtils.isShowPassword();
        if(isShowPwd) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPassword.setChecked(isShowPwd);
    }

    protected abstract Fragment getOtherWayFragment();

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_login) {
            // The button is disabled before the request so a second tap cannot start another
            // login; dismissLoading enables it again.
            setLoginEnabled(false);
            doLogin();
        } else if (vId == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            PassportConfig.getClient().openHelpPage(mActivity);
        } else if (vId == R.id.tv_forget_pwd) {
            forgetPassword();
        } else if (vId == R.id.img_delete_b) {
            passwordEdit.setText(null);
        }
    }

    private void doLogin() {
        // Clears stored tokens and records the area name before the presenter receives the area
        // code, phone number and current password text; the keyboard is hidden after the request
        // starts.
        PassportHelper.clearAllTokens();
        PassportPingback.click("login_btn", getRpage());
        LoginManager.getInstance().setAreaName(getAreaName());
        loginPresenter.login(getAreaCode(), getPhoneNumber(), passwordEdit.getText().toString());
        PassportHelper.hideSoftkeyboard(mActivity);
    }

    private void showWrongPwdDialog(String msg, final String rpage) {
        // A null msg falls back to the default wrong-password text. The three buttons lead to
        // another login page, find-password and cancel, and each sends a pingback with the given
        // rpage.
        if (msg == null) {
            msg = mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        DialogHelper.showThreeButtonDialog(mActivity, msg,
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_go2sms", rpage);
                        PassportHelper.hideSoftkeyboard(mActivity);
                        String pageTag = getPageTag();
                        // From LoginByPhoneUI the first button goes to LOGIN_SMS, from
                        // LoginBySmsUI it goes to LOGIN_PHONE, and any other tag goes to
                        // LOGIN_SMS.
                        switch (pageTag) {
                            case "LoginByPhoneUI":
                                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                                break;
                            case "LoginBySmsUI":
                                mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                                break;
                            default:
                                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                                break;
                        }
                    }
                },
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_findpwd", rpage);
                        forgetPassword();
                    }
                },
                mActivity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_cncl", rpage);
                    }
                });
    }

    private void forgetPassword() {
        PassportPingback.click("psprt_findpwd", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        String pageTag = getPageTag();
        // LoginByPhoneUI stores ModifyPwdCall value 1 and every other tag stores 0; both then open
        // the modify-password entrance.
        switch (pageTag) {
            case "LoginByPhoneUI":
                AccountManager.getInstance().setModifyPwdCall(ModifyPwdCall.fromValue(1));
                openModifyPwdPage();
                break;
            default:
                AccountManager.getInstance().setModifyPwdCall(ModifyPwdCall.fromValue(0));
                openModifyPwdPage();
                break;
        }
    }

    private void openModifyPwdPage() {
        mActivity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 验证返回后带上 token 重新登录
        if ((resultCode == Activity.RESULT_OK) && ((requestCode == 2) || (requestCode == 3))) {
            // A missing result intent gives a null token, which is still passed to the retry.
            String e = data == null ? null : data.getStringExtra("token");
            loginPresenter.loginWithToken(getAreaCode(), getPhoneNumber(), passwordEdit.getText().toString(), e);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            onLoginSuccess();
        }
        // Forwarded for every result, including the ones handled above.
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void setLoginEnabled(boolean enable) {
        if (tvLogin != null) {
            tvLogin.setEnabled(enable);
        }
    }

    @Override
    public void showLoading() {
        // Like the other presenter callbacks here, it does nothing once the fragment is detached.
        if (!isAdded()) return;
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        if (!isAdded()) return;
        setLoginEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onNetworkError() {
        if (!isAdded()) return;

        PassportPingback.click("psprt_timeout", getRpage());
        ToastUtils.showToast(mActivity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoginSuccess() {
        // Recording the login way, setting type 0, the pingback and the tracker call all happen
        // before the isAdded check, so they run even when the page is detached. Only the
        // navigation below is skipped then.
        LoginSpUtils.saveLastLoginWay(getPageTag());
        AccountInfo.setLastLoginType(0);
        PassportPingback.show("mbapwdlgnok");
        PassportConfig.getClient().getLoginTracker().onLoginSuccess();

        if (!isAdded()) return;
        PassportHelper.hideSoftkeyboard(mActivity);
        // Checked in order: a forced password change first, then phone binding (H5 or native
        // page), and only then the linked-account check.
        if (LoginManager.getInstance().isNeedChangePwd()) {
            showMustChangePwdDialog();
        } else if (PassportHelper.isNeedToBindPhoneAfterLogin()) {
            if (AccountInfo.isBindPhoneByH5()) {
                mActivity.replaceUIPage(UiId.BIND_PHONE_H5.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
        } else {
            isSatisfyMultiAccount();
        }
    }

    @Override
    protected void endLogin() {
        // Action id -2 shows the under-login page instead of finishing login.
        if (LoginManager.getInstance().getActionId() == -2) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerprintHelper.finishLogin(mActivity);
        }
    }

    private void showMustChangePwdDialog() {
        // For action ids 7, 17 and 30 the activity finishes with no dialog. For other ids a
        // two-button dialog offers the modify-password entrance or finishing the activity.
        if (LoginManager.getInstance().getActionId() == 7 || LoginManager.getInstance().getActionId() == 17 || LoginManager.getInstance().getActionId() == 30) {
            mActivity.finish();
        } else {
            DialogHelper.showTwoButtonDialog(mActivity, getString(R.string.psdk_phone_my_account_mustchangepsw0),
                    getString(R.string.psdk_phone_my_account_mustchangepsw), getString(R.string.psdk_phone_my_account_mustchangepsw1), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
                        }
                    }, getString(R.string.psdk_phone_my_account_mustchangepsw3), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.finish();
                        }
                    });
            // The pingback is sent once the dialog has been requested.
            PassportPingback.show("CoAttack_tip");
        }
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        if (!isAdded()) return;
        handleLoginError(code, msg);
    }

    @Override
    public void onNeedVerifyDevice() {
        if (!isAdded()) return;
        PassportPingback.click("psprt_P00801", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        // QR-code verification is chosen when LoginManager asks for it; otherwise device
        // verification opens with isSetPrimaryDevice false.
        if (LoginManager.getInstance().isVerifyByQrCode()) {
            mActivity.openUIPage(UiId.VERIFY_QR_CODE.ordinal());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    @Override
    public void onNeedVerifyDeviceH5() {
        if (!isAdded()) return;
        PassportPingback.click("psprt_P00803", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String uname) {
        if (!isAdded()) return;
        DialogHelper.showLoginProtectDialog(mActivity, uname, getRpage());
    }

    @Override
    public void onNeedVerifyPhone() {
        if (!isAdded()) return;
        PassportPingback.click("psprt_P00807", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        // Marks the flow as coming from password login, not third-party login, before opening
        // phone verification.
        LoginManager.getInstance().setFromThirdLogin(false);
        LoginManager.getInstance().setFromPwdLogin(true);
        mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onSystemPreserve(String contacts) {
        if (!isAdded()) return;
        // The only action attached is hiding the keyboard when the positive button is clicked.
        DialogHelper.showConfirmDialog(mActivity,
                getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve),
                getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportHelper.hideSoftkeyboard(mActivity);
                    }
                }, true);
    }

    @Override
    public void onSecurityCheck(LoginResponse response) {
        if (!isAdded()) return;
        // A null response is ignored, so the user stays on this page.
        if (response != null) {
            // 3 为需要安全验证，其余走滑块验证
            if (response.getLevel() == 3) {
                jumpToSecurityVerify();
            } else {
                // The slide check gets the response token along with the current page.
                PassportHelper.toSlideInspection(mActivity, mActivity.getCurrentUIPage(), 3, response.getToken(), 0);
            }
        }
    }

    private void handleLoginError(String code, String msg) {
        // The error code is reported before it is mapped to a case. Examples: P00119 gives case 2,
        // the wrong-password dialog with default text, and P00125 gives case 3, the same dialog
        // with the server msg. P00108 opens registration prefilled with area and phone, P00117
        // toasts msg, and P00159 opens security verification. An unknown code X with msg m shows
        // the toast "m(X)".
        PassportPingback.sendErrorCodes(getRpage(), new String[]{code});
        int index = -1;
        switch (code) {
            case "P00108":
                index = 0;
                break;
            case "P00117":
                index = 1;
                break;
            case "P00119":
                index = 2;
                break;
            case "P00125":
                index = 3;
                break;
            case "P00159":
                index = 4;
                break;
        }

        switch (index) {
            case 0:
                PassportPingback.click("psprt_go2reg", "al_noreg");
                ToastUtils.showToast(mActivity, R.string.psdk_account_not_register);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                bundle.putString("phoneNumber", getPhoneNumber());
                mActivity.openUIPage(UiId.REGISTER.ordinal(), bundle);
                break;
            case 1:
                PassportPingback.show("al_ronpwd");
                ToastUtils.showToast(mActivity, msg);
                break;
            case 2:
                PassportPingback.show("al_fgtpwd");
                showWrongPwdDialog(null, "al_fgtpwd");
                break;
            case 3:
                PassportPingback.show("al_fgtpwd");
                showWrongPwdDialog(msg, "al_fgtpwd");
                break;
            case 4:
                jumpToSecurityVerify();
                break;
            default:
                ToastUtils.showToast(mActivity, msg + "(" + code + ")");
        }
    }

    private void jumpToSecurityVerify() {
        // The entered phone number is passed both as the account to verify and as the phone
        // number, along with the area and the security flag.
        Bundle bundle = new Bundle();
        bundle.putString("to_verify_account", getPhoneNumber());
        bundle.putString("phoneNumber", getPhoneNumber());
        bundle.putString("areaCode", getAreaCode());
        bundle.putString("areaName", getAreaName());
        bundle.putBoolean("security", true);
        mActivity.jumpToPageId(6100, false, false, bundle);
    }

    /**
     * Read by doLogin, onActivityResult, handleLoginError and jumpToSecurityVerify to build
     * requests and page bundles.
     */
    protected abstract String getAreaCode();
    protected abstract String getAreaName();
    protected abstract String getPhoneNumber();
}
