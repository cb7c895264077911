/*
 * Runs the entry page of the password-change flow, which shows one of three states: one-tap mobile
 * verification, the normal phone or email options, or a forbidden notice. After the views are
 * found, the page asks SmsCodeHelper to prefetch the mobile number unless the modify-pwd call's
 * `from` is 5, in which case onStart shows the normal options at once. The package-visible methods
 * handleCheckResult, sendSms, openModifyPwdApply and showVerifyFailure are reachable from the
 * callback objects built with this page. Those callbacks connect the verifier's results back to
 * the layout changes here.
 */
package com.iqiyi.pui.modifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.bean.LoginResponse;
import com.iqiyi.passportsdk.login.AccountManager;
import com.iqiyi.passportsdk.utils.EmailMasker;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.LoginFlowManager;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;
import com.iqiyi.pui.util.ActionCodeUtil;
import com.iqiyi.pui.verification.SmsCodeHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

public class ModifyPwdEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    private TextView emailButton;
    private View mobileVerifyLayout;
    private View normalVerifyLayout;
    private TextView onKeyVerifyView;
    /**
     * Masked phone that is shown on the mobile-verify layout and passed to the apply page as
     * "psdk_hidden_phoneNum". It is package-visible, and this class only reads it.
     */
    String phoneNumber;
    private TextView protocolView;
    private TextView securePhoneView;
    private TextView tipsView;
    private TextView modifyPwdText;
    private TextView changeAccountView;
    private ViewStub forbiddenStub;
    /**
     * A new helper is made on each view creation. Prefetch, mobile check, one-tap verify and
     * protocol display all go through it.
     */
    private SmsCodeHelper verifier;

    @Override
    protected String getPageTag() {
        return "ModifyPwdEntranceUI";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // includeView must be set before initViews3, because every view lookup there reads from
        // it.
        this.includeView = view;
        this.verifier = new SmsCodeHelper();
        initViews3();
        onUICreated();
        // Runs last, so the views and base setup are ready before any verifier callback can
        // arrive.
        getRequestType();
    }

    private void getRequestType() {
        // When `from` is 5 there is no prefetch, and onStart drives the page instead.
        if (AccountManager.getInstance().getModifyPwdCall().from != 5) {
            this.mActivity.showLoginLoadingBar(null);
            this.verifier.prefetchMobile(this.mActivity, new EntranceVerifyCallback(this));
        }
    }

    void sendSms(String str) {
        // Checks whether the given number can use mobile verification for biz type 8. The result
        // goes to EntranceSmsCallback.
        this.verifier.checkMobileVerify(this.mActivity, str, getBizType(), new EntranceSmsCallback(this));
    }

    void handleCheckResult(LoginResponse loginResponse) {
        // Level 3 overrides everything else: the forbidden page is shown and the token is not
        // stored.
        if (loginResponse.getLevel() == 3) {
            showForbiddenPage();
            return;
        }
        // The token is saved before a layout is chosen. Auth type 10 selects one-tap mobile
        // verification with phoneNumber, and any other value falls back to the normal options.
        AccountManager.getInstance().setToken(loginResponse.getToken());
        if (loginResponse.getAuthType() == 10) {
            showMobileVerify(this.phoneNumber);
        } else {
            showNormalVerify();
        }
    }

    /**
     * Reveals and wires the normal-option buttons, then fills in their labels. phone and areaCode
     * are copied even when the fragment is detached. The labels use getString, so they are set
     * only while the page is added.
     */
    private void getAction() {
        this.modifyPwdText.setVisibility(0);
        this.submitButton.setVisibility(0);
        this.emailButton.setVisibility(0);
        this.submitButton.setOnClickListener(this);
        this.emailButton.setOnClickListener(this);
        this.phone = AccountInfo.getUserPhone();
        this.areaCode = AccountInfo.getUserAreaCode();
        if (!isAdded()) {
            return;
        }
        String email = AccountInfo.getUserEmail();
        // Each label is replaced only when the matching data exists. Otherwise the layout's
        // default text stays.
        if (!TextUtils.isEmpty(this.phone) && !TextUtils.isEmpty(this.areaCode)) {
            this.submitButton.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), PBProtocolUtils.getFormatNumber(this.areaCode, this.phone)));
        }
        if (!TextUtils.isEmpty(email)) {
            this.emailButton.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), EmailMasker.mask(email)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start for the `from` 5 entry. If the flow already reports
        // verification passed, the page is replaced by the apply page. In both cases the loading
        // bar is dismissed and the normal options are shown.
        if (AccountManager.getInstance().getModifyPwdCall().from == 5) {
            this.mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            if (LoginFlowManager.getInstance().isVerifyPassed()) {
                this.mActivity.dismissLoadingBar();
                this.mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                this.mActivity.dismissLoadingBar();
            }
            showNormalVerify();
        }
    }

    @Override
    protected int getBizType() {
        // Biz type 8 feeds the SMS check, the one-tap action code and the apply-page bundle.
        return 8;
    }

    @Override
    protected String getRpage() {
        return "al_findpwd";
    }

    private void initViews3() {
        this.normalVerifyLayout = this.includeView.findViewById(R.id.psdk_normal_verify_layout);
        this.submitButton = (TextView) this.includeView.findViewById(R.id.tv_submit);
        this.emailButton = (TextView) this.includeView.findViewById(R.id.tv_submit2);
        this.modifyPwdText = (TextView) this.includeView.findViewById(R.id.tv_modifypwd_text);
        // Both verify layouts start hidden (GONE), so neither one shows until a result picks one.
        this.normalVerifyLayout.setVisibility(8);
        this.mobileVerifyLayout = this.includeView.findViewById(R.id.psdk_mobile_verify_layout);
        this.tipsView = (TextView) this.includeView.findViewById(R.id.psdk_tips);
        this.securePhoneView = (TextView) this.includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        this.onKeyVerifyView = (TextView) this.includeView.findViewById(R.id.psdk_on_key_verify);
        this.protocolView = (TextView) this.includeView.findViewById(R.id.psdk_tv_protocol);
        this.changeAccountView = (TextView) this.includeView.findViewById(R.id.psdk_tv_change_accout);
        this.mobileVerifyLayout.setVisibility(8);
        // The forbidden layout stays uninflated until showForbiddenPage needs it.
        this.forbiddenStub = (ViewStub) this.includeView.findViewById(R.id.psdk_forbidden_layout);
    }

    /**
     * Also reached from the change-account link, so a user can leave one-tap verification for the
     * normal options.
     */
    final void showNormalVerify() {
        this.mobileVerifyLayout.setVisibility(8);
        this.normalVerifyLayout.setVisibility(0);
        getAction();
    }

    private void showMobileVerify(String str) {
        this.normalVerifyLayout.setVisibility(8);
        this.mobileVerifyLayout.setVisibility(0);
        this.tipsView.setText(R.string.psdk_modify_pwd_entrance_text);
        this.securePhoneView.setText(str);
        this.onKeyVerifyView.setOnClickListener(this);
        this.changeAccountView.setOnClickListener(this);
        this.verifier.showProtocol(this.mActivity, this.protocolView);
    }

    private void showForbiddenPage() {
        this.normalVerifyLayout.setVisibility(8);
        this.mobileVerifyLayout.setVisibility(8);
        View view = null;
        // The stub has no parent once it has been inflated
        if (this.forbiddenStub.getParent() != null) {
            view = this.forbiddenStub.inflate();
        }
        // On a repeat call the stub is already detached, so nothing is inflated and no listener is
        // attached again.
        if (view != null) {
            view.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new ForbiddenButtonClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.sendClickPingback("psprt_go2sms", getRpage());
            // Logged-in users with no phone go to binding. Otherwise a missing phone or area code
            // opens phone entry, for example a logged-out user with a phone but an empty area
            // code. Only when both are present is an SMS code requested directly.
            if (PassportConfig.isLogin() && TextUtils.isEmpty(AccountInfo.getUserPhone())) {
                this.mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal());
            } else if (TextUtils.isEmpty(AccountInfo.getUserPhone()) || TextUtils.isEmpty(AccountInfo.getUserAreaCode())) {
                this.mActivity.openUIPage(UiId.MODIFY_PWD_PHONE.ordinal());
            } else {
                requestSmsCode();
            }
        } else if (id == R.id.tv_submit2) {
            PassportPingback.sendClickPingback("psprt_go2mil", getRpage());
            // Only logged-in users without a bound email get the dialog. Logged-out users always
            // go to the email page.
            if (PassportConfig.isLogin() && !AccountInfo.isEmailBound()) {
                DialogHelper.showMessageDialog(this.mActivity, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
            } else {
                Bundle bundle = new Bundle();
                // The bundle carries the inspect flag and action code to the email page.
                bundle.putBoolean("KEY_INSPECT_FLAG", true);
                bundle.putInt("page_action_vcode", 8);
                this.mActivity.openUIPage(UiId.MODIFY_PWD_EMAIL.ordinal(), bundle);
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            startOnKeyVerify();
        }
    }

    private void startOnKeyVerify() {
        this.mActivity.showLoginLoadingBar(null);
        // The action code is derived from biz type 8, and the result goes to OnKeyVerifyCallback.
        this.verifier.verifyMobile(this.mActivity, ActionCodeUtil.getActionCode(getBizType()), new OnKeyVerifyCallback(this));
    }

    /**
     * Replaces this page rather than stacking on it. The bundle marks the entry as coming from
     * mobile verification and carries the masked phone.
     */
    final void openModifyPwdApply() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("is_from_mobile_verify", true);
        bundle.putString("psdk_hidden_phoneNum", this.phoneNumber);
        bundle.putInt("page_action_vcode", getBizType());
        this.mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    final void showVerifyFailure(String str) {
        String str2;
        // An empty message falls back to the default suggestion to change the verification way.
        if (StringUtils.isEmpty(str)) {
            str2 = this.mActivity.getString(R.string.psdk_mobile_verify_failed_and_change_way);
        } else {
            str2 = str;
        }
        DialogHelper.showConfirmDialog(this.mActivity, str2, new EntranceDialogCallback(this));
    }

    @Override
    protected String getPhoneText() {
        return AccountInfo.getUserPhone();
    }
}
