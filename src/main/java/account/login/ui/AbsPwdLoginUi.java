/*
 * Drives a phone-plus-password login page. It wires the password field, the show-password and
 * protocol checkboxes, help, forget-password and the other-way view, then hands the typed area
 * code, phone and password to a PwdLoginPresenter created in onViewCreated. The presenter answers
 * through the IPwdLoginView callbacks here, which turn server codes into dialogs, toasts or page
 * switches, run risk checks that yield a token, and finish a successful login. Token retries come
 * back through loginWithToken, either from onActivityResult or from TokenCallback after an
 * environment check. Subclasses supply the area code, area name, phone number and the fragment
 * shown in the other-way view.
 */
package account.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import passport.http.CryptoUtils;
import account.dialog.ConfirmDialog;
import app.passport.finger.RenvaNoManager;
import app.login.verify.LoginVerifyManager;
import login.SportMergeHelper;
import app.pingback6.LoginPingback;
import app.user3.UserPrefs;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import passport.util.FingerPrintHelper;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import app.ui.verify.SecondVerifyHelper;
import passport2.VipStatusUtil;
import util2.StringUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.IPwdLoginPresenter;
import com.iqiyi.passportsdk.login.IPwdLoginView;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.utils.EnvCheckHelper;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * Abstract so each concrete page decides where the phone and area values come from; onAttach casts
 * the host to PhoneAccountActivity, so only that activity can host these pages.
 */
public abstract class AbsPwdLoginUi extends LoginPageBase
        implements View.OnClickListener, IPwdLoginView {
    protected ImageView deleteIcon;
    protected TextView helpView;
    protected TextView loginButton;
    protected EditText pwdInput;
    private PCheckBox protocolCheckBox;
    /**
     * Null until onViewCreated; doLogin, loginWithToken and onActivityResult call it without a
     * check, so they need the view to have been created first.
     */
    private IPwdLoginPresenter presenter11;
    protected OtherWayView otherWayView;

    /**
     * For login actions 7, 17 and 30 the activity just closes; any other action shows a two-button
     * dialog whose buttons each send a pingback under the CoAttack_tip block.
     */
    private void showMustChangePwdTip() {
        if (LoginManager.getInstance().getLoginAction() == 7
                || LoginManager.getInstance().getLoginAction() == 17 || LoginManager.getInstance().getLoginAction() == 30) {
            activity.finish();
        } else {
            ConfirmDialog.show(activity, getString(R.string.psdk_phone_my_account_mustchangepsw0),
                    getString(R.string.psdk_phone_my_account_mustchangepsw),
                    getString(R.string.psdk_phone_my_account_mustchangepsw1), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendPassportPingback("CoAttack_tip_chgpwd", "CoAttack_tip");
                            // The pwd call value 5 is recorded before this page is replaced by the
                            // change-password entrance.
                            RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(5));
                            activity.replaceUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                        }
                    }, getString(R.string.psdk_phone_my_account_mustchangepsw3),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendPassportPingback("CoAttack_tip_cancel", "CoAttack_tip");
                            activity.finish();
                        }
                    });
            // Counts the dialog being shown; it is sent once, right after the dialog is built.
            PingbackSender.sendPingbackNoExtra("CoAttack_tip");
        }
    }

    /**
     * Each failure code is first reported by pingback, then picks one reaction; an unknown code
     * falls to the default toast, so msg "Busy" with code "X1" shows "Busy(X1)".
     */
    private void handleServerCode(String code, String msg) {
        PingbackSender.sendPsprtPingback(getRpage(), false, code);
        switch (code) {
            case "P00119":
                PingbackSender.sendPingbackNoExtra("al_fgtpwd");
                // The null tip makes the dialog use its default wrong-password text, while P00125
                // below shows the server message instead.
                showPwdWrongDialog(null, "al_fgtpwd");
                break;
            case "P00125":
                PingbackSender.sendPingbackNoExtra("al_fgtpwd");
                showPwdWrongDialog(msg, "al_fgtpwd");
                break;
            case "P00108":
                PingbackSender.sendPassportPingback("psprt_go2reg", "al_noreg");
                ToastUtils.toast(activity, R.string.psdk_account_not_register);
                // Prefills the register page with the typed area and phone.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                bundle.putString("phoneNumber",
                        getPhoneNumber());
                activity.openUIPage(UiId.REGISTER.ordinal(), bundle);
                break;
            case "P00117":
                PingbackSender.sendPingbackNoExtra("al_ronpwd");
                ToastUtils.toastText(activity, msg);
                break;
            case "P02040":
                // Hands the code and current page to the merge flow; onActivityResult passes
                // request 7000 results to the same helper.
                SportMergeHelper.openMergeConfirm(activity, activity.getCurrentUIPage(), code, 1);
                break;
            case "P00159":
                jumpToVerifyAccount();
                break;
            default:
                ToastUtils.toastText(activity, msg + "(" + code + ")");
                break;
        }
    }

    private void openModifyPwd() {
        activity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

    /**
     * Opens page id 6100 with the phone under both to_verify_account and phoneNumber, plus the
     * area and a security flag; reached for code P00159 and for an environment check at level 3.
     */
    private void jumpToVerifyAccount() {
        Bundle bundle = new Bundle();
        bundle.putString("to_verify_account", getPhoneNumber());
        bundle.putString("phoneNumber", getPhoneNumber());
        bundle.putString("areaCode", getAreaCode());
        bundle.putString("areaName", getAreaName());
        bundle.putBoolean("security", true);
        activity.jumpToPageId(6100, false, false, bundle);
    }

    /**
     * Clears the verify tips and all stored tokens, records the login pingback and a session
     * tagged ppwd, then starts the presenter login with the raw password text; the keyboard is
     * hidden only after the request is started.
     */
    private void doLogin() {
        LoginVerifyManager.INSTANCE.setTips("");
        PassportHelper.clearAllTokens();
        PingbackSender.sendPassportPingback("login_btn", getRpage());
        LoginPingback.setLoginSession(getRpage(), "ppwd");
        presenter11.login(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString());
        PBUIHelper.hideSoftkeyboard(activity);
    }

    /**
     * Retries the same area, phone and password with a token from a risk check;
     * TokenSuccessRunnable calls it on the main thread.
     */
    final void loginWithToken(String token) {
        presenter11.loginWithToken(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), token);
    }

    /**
     * rseat tags the pingback of every button, and a null tipMessage falls back to the default
     * wrong-password text.
     */
    private void showPwdWrongDialog(String tipMessage, String rseat) {
        if (tipMessage == null) {
            tipMessage = activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showRetrievePasswordDialog(activity,
                tipMessage, activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("psprt_go2sl", rseat);
                        Bundle bundle = new Bundle();
                        bundle.putString("areaCode", getAreaCode());
                        bundle.putString("areaName", getAreaName());
                        // The phone is passed on only when it is valid for the area code, so the
                        // SMS page is never prefilled with an invalid number.
                        if (PBUtils.isValidPhoneNumber(getAreaCode(), getPhoneNumber())) {
                            bundle.putString("phoneNumber", getPhoneNumber());
                        }
                        activity.openUIPage(UiId.LOGIN_SMS.ordinal(), bundle);
                    }
                }, activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("lost_pwd", rseat);
                        findPassword();
                    }
                }, activity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only records a pingback.
                        PingbackSender.sendPassportPingback("psprt_cncl", rseat);
                    }
                });
    }

    private void findPassword() {
        PingbackSender.sendPassportPingback("psprt_findpwd", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        // Only the page code LoginByPhoneUI sets pwd call 1; every other page sets 0, and both
        // then open the same change-password entrance.
        switch (computePageCode()) {
            case "LoginByPhoneUI":
                RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(1));
                openModifyPwd();
                break;
            default:
                RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(0));
                openModifyPwd();
                break;
        }
    }

    final void showLoginFailToast() {
        // Posted to the main handler so TokenCallback may call this from whatever thread runs it;
        // the application context keeps the toast usable even if the page is gone.
        PBUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(activity.getApplicationContext(), R.string.psdk_login_failure);
            }
        });
    }

    @Override
    public void onShowMessage(String code, String msg) {
        // Presenter callbacks can arrive after the fragment is detached; this and the other
        // callbacks return early then, since getString needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        handleServerCode(code, msg);
    }

    @Override
    protected void proceedLogin() {
        // Login action -2 replaces this page with the under-login page; any other action goes to
        // the fingerprint-registration guide.
        if (LoginManager.getInstance().getLoginAction() == -2) {
            activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister(activity);
        }
    }

    @Override
    public void onTimeout() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
        ToastUtils.toast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoadingDismissed() {
        if (!isAdded()) {
            return;
        }
        // Re-enables the button that onClick disabled, so a finished request lets the user try
        // again.
        setLoginButtonEnabled(true);
        activity.dismissLoadingBar();
    }

    @Override
    public void onLoadingShown() {
        if (!isAdded()) {
            return;
        }
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    public void onCheckEnvResult(CheckEnvResult resultData) {
        if (!isAdded()) {
            return;
        }
        // A null result is ignored and no retry starts.
        if (resultData == null) {
            return;
        }

        // Level 3 skips the token path and goes straight to account verification.
        if (resultData.getLevel() == 3) {
            jumpToVerifyAccount();
            return;
        }
        int authType = resultData.getAuthType();
        String token = resultData.getToken();
        PassportLog.debug("AbsPwdLoginUI-->", "onP00223 token received");
        // Auth type 11 runs an environment check with the device fingerprint, and TokenCallback
        // then retries login with the returned or original token; any other type opens the slide
        // inspection with the token instead.
        if (authType == 11) {
            String deviceFingerprint = FingerPrintHelper.getDeviceFingerprint();
            EnvCheckHelper.checkEnv(activity, token, deviceFingerprint, new TokenCallback(this, token), getPhoneNumber());
        } else {
            PBUIHelper.toSlideInspection(activity, activity.getCurrentUIPage(), 3,
                    resultData.getToken(), 0, getPhoneNumber());
        }
    }

    @Override
    public void onShowVerifyDialog(String firstLoginSmsContent) {
        if (!isAdded()) {
            return;
        }
        // Shows fixed texts; the confirm listener adds no action of its own.
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showdialogWhenVerifyPhone(activity, getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve), getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true);
    }

    /**
     * Must run after contentView is set in onViewCreated; the help and forget-password views and the
     * login button are assumed present in the layout.
     */
    public void initViews() {
        otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
        // The other-way view shows whatever fragment the subclass supplies.
        otherWayView.setFragment(getOtherWayFragment());
        helpView = (TextView) contentView.findViewById(R.id.tv_help);
        loginButton = (TextView) contentView.findViewById(R.id.tv_login);
        pwdInput = (EditText) contentView.findViewById(R.id.et_pwd);
        protocolCheckBox = (PCheckBox) contentView.findViewById(R.id.psdk_cb_protocol_info);
        // The protocol checkbox is optional in the layout; when present it shares the activity's
        // check listener and select icon.
        if (protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) activity)
                    .onCheckedChangeListener);
            ((PhoneAccountActivity) activity).initSelectIcon(protocolCheckBox);
        }
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb_show_passwd);
        View forgetPwdView = (TextView) contentView.findViewById(R.id.tv_forget_pwd);
        deleteIcon = (ImageView) contentView.findViewById(R.id.img_delete_b);
        PBUtils.setImageResourceByMode(deleteIcon, R.drawable.psdk_close_gray_icon_dark, R.drawable.psdk_close_gray_icon);
        loginButton.setOnClickListener(this);
        // Help and forget-password are each shown only when the platform allows them, and hiding
        // either one also hides the shared line_help divider.
        if (PassportBridge.getPlatformApi().isHelpEnabled()) {
            helpView.setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        }
        if (PassportBridge.getPlatformApi().isForgetPwdEnabled()) {
            forgetPwdView.setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.line_help).setVisibility(View.GONE);
            forgetPwdView.setVisibility(View.GONE);
        }
        deleteIcon.setOnClickListener(this);
        checkBox.setChecked(PassportPrefs.isShowPassword());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PingbackSender.sendPassportPingback("psprt_swvisi", getRpage());
                    // 145 and 129 are InputType text flags with the visible-password and password
                    // variations; the choice is saved so later pages start the same way.
                    pwdInput.setInputType(145);
                } else {
                    pwdInput.setInputType(129);
                }
                // Switching the input type can move the cursor, so it is put back at the end of
                // the text.
                pwdInput.setSelection(pwdInput.getText().length());
                PassportPrefs.setShowPassword(isChecked);
            }
        });
        // The saved show-password choice sets the input type; the checkbox took it before its
        // listener was set, so no click pingback is sent. The listener saves each change.
        boolean showPasswd = PassportPrefs.isShowPassword();
        if (showPasswd) {
            pwdInput.setInputType(145);
        } else {
            pwdInput.setInputType(129);
        }
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onNewDeviceLogin() {
        if (!isAdded()) {
            return;
        }
        // Hides the keyboard before opening the new-device page, tagged with this page's rpage.
        PingbackSender.sendPassportPingback("psprt_P00801", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        PassportHelper.showLoginNewDevicePage(activity, getRpage(), true);
    }

    protected void setLoginButtonEnabled(boolean enabled) {
        // Null-checked because presenter callbacks may call this before initViews has run.
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    @Override
    public void onVerifyDeviceH5() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendPassportPingback("psprt_P00803", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        activity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 2 and 3 with RESULT_OK (-1) retry login with the returned token extra, which
        // stays null when no data came back; request 7000 goes to the merge helper for any result
        // code; request 102 with RESULT_OK counts as a finished login.
        if ((requestCode == 2
                || requestCode == 3)
                && resultCode == -1) {
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            presenter11.loginWithToken(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), token);
        } else if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        } else if (resultCode == -1 && requestCode == 102) {
            this.onLoginSuccess();
        }
        // Every result, whether handled above or not, is also passed to the other-way view.
        if (otherWayView != null) {
            otherWayView.onFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a PhoneAccountActivity; every page switch here relies
        // on this field.
        activity = (PhoneAccountActivity) context;
    }

    protected abstract Fragment getOtherWayFragment();

    /** This page's rpage, for its callbacks in this package. */
    String rpage() {
        return getRpage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // Without the protocol box ticked the login is blocked and a tip anchors on
            // protocolCheckBox; otherwise the button stays disabled until onLoadingDismissed turns
            // it back on.
            if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                PBUIHelper.hideSoftkeyboard(activity);
                ToastUtils.showAnchorTip(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            } else {
                setLoginButtonEnabled(false);
                doLogin();
            }
        } else if (id == R.id.tv_help) {
            PingbackSender.sendPassportPingback("psprt_help", getRpage());
            PassportBridge.getConfigApi().openHelp(activity);
        } else if (id == R.id.tv_forget_pwd) {
            findPassword();
        } else if (id == R.id.img_delete_b) {
            // Clears the typed password.
            pwdInput.setText(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            // Lets the other-way view free what it holds once this view is gone.
            otherWayView.release();
        }
    }

    @Override
    public void onLoginSecondVerify(String token, String title) {
        new SecondVerifyHelper(activity).verify(token, title);
    }

    @Override
    public void onLoginSuccess() {
        // This bookkeeping runs before the isAdded check, so a detached page still records the
        // login: the SNS type is reset to 0, then the pingback, tracker and toast follow.
        app.login2.LoginManager.getInstance().setSnsLoginType(0);
        PingbackSender.sendPingbackNoExtra("mbapwdlgnok");
        PassportBridge.getConfigApi().getLoginTracker().onPwdLoginSuccess();
        ToastUtils.toastText(activity, activity.getString(R.string.psdk_login_success));
        if (PassportBridge.isLoggedIn()) {
            String uid = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
            // The phone is stored encrypted under a per-user preference name, and the area code
            // saved, only when each is all digits and the uid is non-empty.
            if (PBUtils.isDigitsOnly(getPhoneNumber()) && !StringUtils.isNullOrEmpty(uid)) {
                UserPrefs.putStringWithType("SUCCESS_LOGIN_USER_PHONE",
                        CryptoUtils.encrypt(getPhoneNumber()), PassportPrefs.buildSpName(uid));
            }
            if (PBUtils.isDigitsOnly(getAreaCode()) && !StringUtils.isNullOrEmpty(uid)) {
                PassportPrefs.saveLoginUserArea(uid, getAreaCode());
            }
        }
        if (!isAdded()) {
            return;
        }

        PBUIHelper.hideSoftkeyboard(activity);
        // An insecure account stops at the change-password tip; otherwise the page goes to phone
        // binding, as an H5 page when the email is activated, or continues with startLogin.
        if (LoginManager.getInstance().isInsecureAccount()) {
            showMustChangePwdTip();
            return;
        }
        if (PassportHelper.isNeedToBindPhoneAfterLogin()) {
            if (VipStatusUtil.isEmailActivated()) {
                activity.replaceUIPage(UiId.BIND_PHONE_H5.ordinal(), true, null);
            } else {
                activity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
        } else {
            startLogin();
        }
    }

    protected abstract String getAreaName();

    protected abstract String getPhoneNumber();

    protected abstract String getAreaCode();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // contentView must be set before initViews looks up views in it, and the presenter is made
        // before any click can reach doLogin.
        presenter11 = new PwdLoginPresenter(this);
        initViews();
        PassportBridge.getConfigApi().getLoginTracker().onLoginPageCreated(activity.getIntent(), getRpage());
    }

    @Override
    public void onVerifyPhoneEntrance() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendPassportPingback("psprt_P00807", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        // Marks the phone check as coming from login and not by SMS before opening the
        // verification entrance.
        LoginManager.getInstance().setVerifyPhoneBySms(false);
        LoginManager.getInstance().setVerifyPhoneFromLogin(true);
        activity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onShowToast(String msg) {
        if (!isAdded()) {
            return;
        }
        // Stores the typed phone and opens the login-protect page carrying msg; no toast is shown
        // here.
        AccountInfoHolder.getInstance().setPhoneNumber(getPhoneNumber());
        PassportHelper.showLoginProtectPage(activity, msg, getRpage());
    }
}
