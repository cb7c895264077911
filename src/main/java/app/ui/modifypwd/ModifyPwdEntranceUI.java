/*
 * Entry page of the password change flow; it chooses between one-tap mobile verification and the
 * normal phone and email entry buttons. On view creation both layouts are hidden. Outside
 * switch-login mode, it fetches a verify token and passes it to an environment check. The result
 * picks the forbidden page, the mobile layout or the normal layout, and each failure along the way
 * falls back to the normal layout. The one-tap path needs the protocol box checked, then requests
 * a token and moves to the apply page. onStart handles the pwd-call value 5, which the token fetch
 * skips.
 */
package app.ui.modifypwd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.utils.PassportEnv;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import http3.Callback2;

import iqiyi.errcode.ErrorCodeMapper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import account.phone.AccountBridgeDelegate;

import app.login.phone.PhoneInputUI;
import app.mobile.auth.MobileLoginHelper;
import app.passport.finger.RenvaNoManager;
import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

import passport2.VipStatusUtil;

import psdk.view.PCheckBox;

public class ModifyPwdEntranceUI extends PhoneInputUI implements View.OnClickListener {
    /**
     * verify header content
     */
    private TextView modifyPwdTextView;
    /**
     * Email entry button; showEntryButtons makes it visible, labels it and registers this page as
     * its click listener.
     */
    private TextView emailSubmitView;

    /**
     * normal verify
     */
    private View normalVerifyLayout;

    /**
     * mobile verify
     */
    private View mobileVerifyLayout;
    private TextView tipsView;
    private TextView securePhoneView;
    private TextView onKeyVerifyView;
    private TextView protocolView;
    private TextView changeAccountView;
    /**
     * Inflated at most once, by showForbiddenPage.
     */
    private ViewStub forbiddenStub;
    private PCheckBox protocolCheckBox;

    /**
     * verify presenter
     */
    private PhoneVerifyHelper verifyPresenter;
    /**
     * Token from fetchVerifyToken. It is shown as the secure phone text on the mobile layout and
     * passed to the apply page under psdk_hidden_phoneNum.
     */
    private String verifyToken;

    // -------------------------------------------------------------
    // private
    // -------------------------------------------------------------
    private void findViews() {
        // Both verify layouts start hidden, so nothing shows until the env check, a failure or
        // switch mode picks one; findViews must run before any show method, because those methods
        // read these fields.
        normalVerifyLayout = contentView.findViewById(R.id.psdk_normal_verify_layout);
        submitButton = contentView.findViewById(R.id.tv_submit);
        emailSubmitView = contentView.findViewById(R.id.tv_submit2);
        modifyPwdTextView = contentView.findViewById(R.id.tv_modifypwd_text);
        normalVerifyLayout.setVisibility(View.GONE);

        mobileVerifyLayout = contentView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = contentView.findViewById(R.id.psdk_tips);
        securePhoneView = contentView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyView = contentView.findViewById(R.id.psdk_on_key_verify);
        protocolView = contentView.findViewById(R.id.psdk_tv_protocol);
        changeAccountView = contentView.findViewById(R.id.psdk_tv_change_accout);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_select_icon);
        mobileVerifyLayout.setVisibility(View.GONE);

        forbiddenStub = contentView.findViewById(R.id.psdk_forbidden_layout);
    }

    /**
     * The loading bar shown here is dismissed in both callbacks; the error code passed is
     * ErrorCodeMapper's mapping of base action 8.
     */
    private void startOnKeyVerify() {
        activity.showLoginLoadingBar(null);
        verifyPresenter.requestVerifyToken(activity, ErrorCodeMapper.mapErrorCode(getBaseAction()), new ResultCallback() {
            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                showVerifyFailed(msg);
            }

            @Override
            public void onSuccess(String data) {
                activity.dismissLoadingBar();
                openModifyPwdApply();
            }
        });
    }

    private void checkEnv(String verifyToken) {
        // The loading bar left up by requestVerifyToken is dismissed in both callbacks here, and a
        // failed check falls back to the normal buttons.
        verifyPresenter.requestCheckEnv(activity, verifyToken, getBaseAction(), new Callback2<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult data) {
                activity.dismissLoadingBar();
                handleCheckEnvResult(data);
            }

            @Override
            public void onFailed(Object data) {
                activity.dismissLoadingBar();
                showNormalVerify();
            }
        });
    }

    private void openModifyPwdApply() {
        // The bundle marks the apply page as coming from mobile verification and carries the
        // verify token under psdk_hidden_phoneNum, together with action 8.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("is_from_mobile_verify", true);
        bundle.putString("psdk_hidden_phoneNum", verifyToken);
        bundle.putInt("page_action_vcode", getBaseAction());
        activity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    /**
     * Returns the stored area code from PassportUtil, or an empty string in switch-login mode;
     * onClick uses it as the area-code check.
     */
    private String getPhoneNumber() {
        if (shouldSkipInspect()) {
            return "";
        }

        return PassportUtil.getAreaCode();
    }

    private String getEmail() {
        if (shouldSkipInspect()) {
            return "";
        }

        return PassportUtil.getEmail();
    }

    private void showEntryButtons() {
        modifyPwdTextView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        emailSubmitView.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        emailSubmitView.setOnClickListener(this);
        // Labels are filled only while the fragment is attached (getString needs that) and not in
        // switch-login mode; otherwise the buttons keep their layout text.
        if (isAdded() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            // Writes the inherited phoneNumber and areaCode fields, not locals.
            phoneNumber = getPhoneText();
            areaCode = getPhoneNumber();
            String email = getEmail();
            // The phone label needs both a number and an area code; the email label is filled
            // separately, whenever an email is stored.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
                String formatNumber = PBUIHelper.getFormatNumber(areaCode, phoneNumber);
                submitButton.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), formatNumber));
            }
            if (!TextUtils.isEmpty(email)) {
                String formattedEmail = FormatStringUtils.getFormatEmail(email);
                emailSubmitView.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), formattedEmail));
            }
            if (PassportEnv.isLargeFont()) {
                PassportEnv.applyLargeFont(submitButton);
                PassportEnv.applyLargeFont(emailSubmitView);
            }
        }
    }

    private boolean shouldSkipInspect() {
        return PsdkSwitchLoginManager.INSTANCE.isEnabled();
    }

    private void handleCheckEnvResult(CheckEnvResult result) {
        // Level 3 ends the flow on the forbidden page, before the refresh token is stored.
        if (result.getLevel() == 3) {
            showForbiddenPage();
            return;
        }

        RenvaNoManager.getInstance().setRefreshToken(result.getToken());
        // Auth type 10 shows the mobile layout, with the verify token as the displayed number; any
        // other type shows the normal buttons.
        if (result.getAuthType() == 10) {
            showMobileVerify(verifyToken);
        } else {
            showNormalVerify();
        }
    }

    private void showMobileVerify(String securePhone) {
        // Reports the current time each time the mobile layout is shown.
        MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsView.setText(R.string.psdk_modify_pwd_entrance_text);
        securePhoneView.setText(securePhone);
        onKeyVerifyView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        verifyPresenter.setOperatorProtocolText(activity, protocolView);

        if (PassportEnv.isLargeFont()) {
            PassportEnv.applyLargeFont(onKeyVerifyView);
        }
    }

    private void showNormalVerify() {
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        showEntryButtons();
    }

    private void showForbiddenPage() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);

        View forbiddenView = null;
        // A ViewStub has no parent after its first inflate, so a repeat call gets null here and
        // returns before adding another listener.
        if (forbiddenStub.getParent() != null) {
            forbiddenView = forbiddenStub.inflate();
        }
        if (forbiddenView == null) {
            return;
        }

        View forbiddenBtn = forbiddenView.findViewById(R.id.psdk_forbid_btn);
        forbiddenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forbidden page's only button finishes the whole activity.
                activity.finish();
            }
        });
    }

    private void showVerifyFailed(String msg) {
        // An empty message falls back to the psdk_mobile_verify_failed_and_change_way string;
        // dismissing the dialog in any way shows the normal buttons.
        if (PBUtils.isNullOrEmpty(msg)) {
            msg = activity.getString(R.string.psdk_mobile_verify_failed_and_change_way);
        }

        PassportDialogs.showSignInFailedDialog(activity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerify();
            }
        });
    }

    private void requestVerifyToken() {
        // Skipped when getPwdCall().value is 5, the case onStart handles; on success the loading
        // bar shown here stays up until checkEnv's callback dismisses it.
        if (RenvaNoManager.getInstance().getPwdCall().value != 5) {
            activity.showLoginLoadingBar(null);
            verifyPresenter.fetchVerifyToken(activity, new ResultCallback() {
                @Override
                public void onFailed(String code, String msg) {
                    activity.dismissLoadingBar();
                    showNormalVerify();
                }

                @Override
                public void onSuccess(String data) {
                    // Kept in the field so handleCheckEnvResult and openModifyPwdApply can use it
                    // later.
                    verifyToken = data;
                    checkEnv(data);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    protected String computePageCode() {
        return "ModifyPwdEntranceUI";
    }

    @Override
    protected int getBaseAction() {
        // The same action 8 is also written directly into the email-page bundle in onClick.
        return 8;
    }

    @Override
    protected String getPhoneText() {
        // Returns empty in switch-login mode, so in that mode the phone checks in onClick never
        // pass.
        if (shouldSkipInspect()) {
            return "";
        }

        return PassportUtil.getPhone();
    }

    @Override
    protected String getRpage() {
        return "al_findpwd";
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // A logged-in account with no stored phone goes to binding, and a stored phone with an
        // area code starts the SMS at once. Otherwise the phone entry page opens; in switch-login
        // mode, for example, both values are empty and this last branch is taken.
        if (vid == R.id.tv_submit) {
            PingbackSender.sendPassportPingback("psprt_go2sms", getRpage());
            if (PassportBridge.isLoggedIn() && TextUtils.isEmpty(getPhoneText()) && !shouldSkipInspect()) {
                activity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal());
            } else if (!TextUtils.isEmpty(getPhoneText()) && !TextUtils.isEmpty(getPhoneNumber())) {
                startSmsRequest();
            } else {
                activity.openUIPage(UiId.MODIFY_PWD_PHONE.ordinal());
            }
            return;
        }

        if (vid == R.id.tv_submit2) {
            PingbackSender.sendPassportPingback("psprt_go2mil", getRpage());
            // A logged-in account whose email is not activated only gets a message dialog;
            // logged-out users go straight to the email page.
            if (PassportBridge.isLoggedIn() && !VipStatusUtil.isEmailActivated()) {
                ConfirmDialog.showMessageDialog(activity, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
                return;
            }

            // The bundle carries the inspect flag and action code to the email page.
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_INSPECT_FLAG", true);
            bundle.putInt("page_action_vcode", 8);
            activity.openUIPage(UiId.MODIFY_PWD_EMAIL.ordinal(), bundle);
            return;
        }

        if (vid == R.id.psdk_tv_change_accout) {
            showNormalVerify();
            return;
        }

        if (vid == R.id.psdk_on_key_verify) {
            // A null check box counts as agreed; an unchecked one shows a tip instead of starting
            // verification.
            if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
                ToastUtils.showProtocolTip(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            } else {
                startOnKeyVerify();
            }
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With pwd-call value 5 the token fetch in onViewCreated was skipped, so this path shows
        // the normal buttons instead. A bound phone also leads to the apply page, and on both
        // branches the loading bar is dismissed right after being shown. onStart runs on every
        // restart, so this repeats each time.
        if (RenvaNoManager.getInstance().getPwdCall().value == 5) {
            activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            if (AccountBridgeDelegate.getInstance().isPhoneBound()) {
                activity.dismissLoadingBar();
                activity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                activity.dismissLoadingBar();
            }
            showNormalVerify();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // contentView must be set before findViews, which looks up every view in it.
        contentView = view;
        verifyPresenter = new PhoneVerifyHelper();

        findViews();

        logPageShow();

        // Switch-login mode skips both the token fetch and the env check.
        if (shouldSkipInspect()) {
            showNormalVerify();
        } else {
            requestVerifyToken();
        }
    }
}
