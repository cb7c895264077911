/*
 * Shared logic for pages where the user types a phone number with an area code and asks for an SMS
 * code. initViews wires the region picker, phone field and clear icon, and initRegion fills the
 * area code from the saved choice or the config mode; both need contentView. sendSmsCode checks
 * whether the account exists, then its security status, and only then calls requestSmsCode.
 * requestSmsCode hands getBizType, the phone and the area code to RenvaNoManager along with
 * smsCallback. smsCallback turns each answer into dialogs and pingbacks or, on success, opens the
 * SMS verify page with a bundle of the shared fields.
 */
package app.login.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;

import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import passport2.VipStatusUtil;
import app.passport2.PassportBridge;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import passport.util.PBUtils;
import passport.util.LoginTypeProvider;
import passport.util.PingbackSender;

import app.login.verify.LoginVerifyManager;

import passport.auth.PassportAuthApi;

import login.SportMergeHelper;

import iqiyi.errcode.ErrorCodeMapper;

import http3.Callback2;

import app.ui.verify.SecondVerifyHelper;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import uipage.BasePage;

/**
 * Base class for phone number input UI pages.
 * Handles region selection, phone number validation, and SMS code sending.
 */
public abstract class PhoneInputUI extends BasePage {
    protected ImageView deleteIcon;
    protected TextView regionView;
    protected TextView submitButton;
    protected EditText phoneInput;
    /**
     * Last region returned by AreaCodeListActivity; it stays null until a pick comes back.
     */
    protected Region region;

    /**
     * Dial code without the plus sign, such as "86". It drives isPhoneValid and is sent with every
     * SMS request.
     */
    protected String areaCode;
    /**
     * Snapshot of the phone field taken when a request is made, so the callbacks and the verify
     * bundle use the number that was actually sent.
     */
    protected String phoneNumber;
    /**
     * Inverse of the boolean answer from checkAccount2. When it is true, getActionType returns 1
     * for both the SMS request and the verify page.
     */
    protected boolean newAccount;

    /**
     * Only read in this class; it is passed to the verify page and to handleOverLimit.
     */
    protected boolean inspectFlag;

    public boolean isMdeviceChangePhone() {
        return false;
    }

    protected int getAreaType() {
        return 1;
    }

    public boolean isSkipVerify() {
        return false;
    }

    protected boolean isBaseLine() {
        return false;
    }

    /**
     * Whether this page handles an SMS over-limit answer itself (then handleOverLimit is called
     * instead of the default message dialog); none does by default.
     */
    protected boolean canHandleOverLimit(int baseAction) {
        return false;
    }

    /** Handles an SMS over-limit answer on a page whose canHandleOverLimit says so. */
    protected void handleOverLimit(boolean inspectFlag, String phoneNumber, String areaCode, int baseAction, String message) {
    }

    protected abstract int getBaseAction();

    /**
     * A new account overrides the subclass action: when newAccount is true the result is 1,
     * whatever getBaseAction returns.
     */
    private int getActionType() {
        if (newAccount) {
            return 1;
        }
        return getBaseAction();
    }

    protected void onPhoneChanged() {
        // Default: no-op. Subclasses override if needed (e.g. clear sms status).
    }

    /**
     * Shows the clear icon only while the field has text. Submit is enabled only when both the
     * length rule in isPhoneValid and the subclass gate in isSubmitAllowed pass.
     */
    protected void updateSubmitState(Editable s) {
        boolean allowInput = s != null && s.length() > 0;
        if (allowInput) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
        submitButton.setEnabled(isPhoneValid() && isSubmitAllowed());
    }

    protected String getPhoneText() {
        return phoneInput.getText().toString();
    }

    protected boolean isSubmitAllowed() {
        return true;
    }

    /**
     * Checks length only, not digits. Code 86 needs exactly 11 characters, 886 exactly 10, and any
     * other code one or more; for example, a 10-character number passes under 886 but fails under
     * 86.
     */
    protected boolean isPhoneValid() {
        if ("86".equals(areaCode)) {
            return getPhoneText().length() == 11;
        } else if ("886".equals(areaCode)) {
            return getPhoneText().length() == 10;
        } else {
            return getPhoneText().length() != 0;
        }
    }

    /**
     * Maps the action type to the business type sent with SMS requests, so a new account uses the
     * mapping of 1 instead of the page's base action.
     */
    protected int getBizType() {
        return ErrorCodeMapper.mapErrorCode(getActionType());
    }

    protected void setSubmitEnabled(boolean enable) {
        if (submitButton != null) {
            submitButton.setEnabled(enable);
        }
    }

    /**
     * Skips the account checks done in sendSmsCode. Submit stays disabled until smsCallback
     * re-enables it.
     */
    protected void startSmsRequest() {
        setSubmitEnabled(false);
        requestSmsCode(true);
    }

    protected void sendSmsCode() {
        // Clears any earlier verify tip and records this page as the last login page before the
        // network calls start.
        LoginVerifyManager.INSTANCE.setTips("");
        LoginTypeProvider.saveLastLoginPage("LoginBySMSUI");
        setSubmitEnabled(false);
        // Captured once so that both checks and the later request use the same number.
        phoneNumber = getPhoneText();
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        PassportAuthApi.checkAccount2(areaCode, phoneNumber, new Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                newAccount = !bool;

                PassportAuthApi.checkAccountSecurityStatus(areaCode, phoneNumber, new SimpleCallback() {
                    @Override
                    public void onFailed(String s, String email) {
                        setSubmitEnabled(true);
                        activity.dismissLoadingBar();
                        // P00950 sets the verify source to "psms" and starts second verification
                        // through SecondVerifyHelper. Other codes show a dialog when a message is
                        // present and a network toast when it is not.
                        if ("P00950".equals(s)) {
                            LoginManager.getInstance().setVerifySource("psms");
                            new SecondVerifyHelper(activity).handleVerifyCode("P00950", email, null);
                        } else if (!PBUtils.isEmpty(email)) {
                            PassportDialogs.showSignInFailedDialog(activity, email, null);
                        } else {
                            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        setSubmitEnabled(true);
                        activity.dismissLoadingBar();
                        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onSuccess() {
                        // Only a passed security check leads to the SMS request. Passing false
                        // keeps the loading bar from the first step instead of opening another.
                        requestSmsCode(false);
                    }
                }, VipStatusUtil.getBoundPhone());
            }

            @Override
            public void onFailed(Object instruction) {
                // P00159 is treated as a go-ahead: submit stays disabled and the SMS request goes
                // out. Every other code re-enables submit.
                setSubmitEnabled(!"P00159".equals(instruction));
                if ("P00159".equals(instruction)) {
                    requestSmsCode(false);
                } else if ("P02040".equals(instruction)) {
                    activity.dismissLoadingBar();
                    // P02040 opens the merge confirmation. Merge results are handled in
                    // onActivityResult under request code 7000.
                    SportMergeHelper.openMergeConfirm(activity, activity.getCurrentUIPage(), "P02040", 2);
                } else {
                    activity.dismissLoadingBar();
                    // A String instruction is shown as the failure message; any other object gets
                    // the generic network toast.
                    if (instruction instanceof String) {
                        PassportDialogs.showSignInFailedDialog(activity, (String) instruction, null);
                    } else {
                        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Rereads the phone field, so the number sent is the field's current text. showLoading is
     * false when the caller already shows the loading bar.
     */
    protected void requestSmsCode(boolean showLoading) {
        PBUIHelper.hideSoftkeyboard(getActivity());
        if (showLoading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        phoneNumber = getPhoneText();
        // The answer arrives in smsCallback, whose branches all check isAdded before touching the
        // UI.
        RenvaNoManager.getInstance().requestAction(getBizType(), phoneNumber, areaCode, smsCallback);
    }

    /**
     * Expects contentView to be set already. Every text change first runs the
     * onPhoneChanged hook and then refreshes the submit state, so subclasses see the new text
     * before the button state is recomputed.
     */
    protected void initViews() {
        submitButton = contentView.findViewById(R.id.tv_submit);
        regionView = contentView.findViewById(R.id.phone_my_account_region_choice);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender.sendPassportPingback("psprt_region", getRpage());
                PBUIHelper.hideSoftkeyboard(activity);
                Intent intent = new Intent(activity, AreaCodeListActivity.class);
                // Passes getAreaType, which is 1 unless overridden. The pick comes back under
                // request code 0.
                intent.putExtra("KEY_AREA_TYPE", getAreaType());
                startActivityForResult(intent, 0);
            }
        });

        phoneInput = contentView.findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onPhoneChanged();
                updateSubmitState(editable);
            }
        });

        deleteIcon = contentView.findViewById(R.id.img_delete_t);
        PBUtils.setImageResourceByMode(deleteIcon, R.drawable.psdk_close_gray_icon_dark,
                R.drawable.psdk_close_gray_icon);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, and updateSubmitState then hides this
                // icon and disables submit, because an empty number fails every length rule.
                phoneInput.setText(null);
            }
        });
    }

    /**
     * The saved region is used only when both its code and its name are non-empty. Otherwise the
     * code falls back to 886 in Taiwan mode and to 86 elsewhere; for example, a saved code with no
     * name still gets the default.
     */
    protected void initRegion() {
        String areaCode = LoginTypeProvider.getLastRegionCode();
        String regionName = LoginTypeProvider.getLastRegionName();
        if (!PBUtils.isEmpty(areaCode) && !PBUtils.isEmpty(regionName)) {
            this.areaCode = areaCode;
            this.regionName = regionName;
            regionView.setText("+" + this.areaCode);
            return;
        }
        // getString needs an attached fragment, so a detached page returns here and leaves
        // areaCode unchanged.
        if (!isAdded()) {
            return;
        }
        boolean inTW = PassportBridge.getConfigApi().isTaiwanMode();
        this.regionName = inTW ?
                getString(R.string.psdk_phone_my_setting_region_taiwan) :
                getString(R.string.psdk_phone_my_setting_region_mainland);
        this.areaCode = inTW ? "886" : "86";
        regionView.setText("+" + this.areaCode);
    }

    /**
     * Set only in initRegion. A region picked later stores its name through LoginTypeProvider
     * instead of here.
     */
    protected String regionName;
    /**
     * Shared handler for every SMS request, including the token retry in onActivityResult. Each
     * branch ignores the answer once the page is detached. Every failure branch re-enables submit
     * and dismisses the loading bar.
     */
    protected ActionCallback smsCallback = new ActionCallback() {
        @Override
        public void onProgressed(Object o) {
            // Handled as a timeout: it sends a psprt_timeout pingback and shows the network toast.
            if (isAdded()) {
                setSubmitEnabled(true);
                activity.dismissLoadingBar();
                PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onCheckFailed(String s, String s1) {
            if (isAdded()) {
                setSubmitEnabled(true);
                activity.dismissLoadingBar();
                PingbackSender.sendPassportPingback("psprt_P00174", getRpage());
                if ("VerificationPhoneEntranceUI".equals(computePageCode())) {
                    PingbackSender.sendPingbackNoExtra("ver_smstop");
                }
                // A page that handles over-limit itself gets the raw message and the shared state.
                // Otherwise an empty message is replaced by the default over-limit tip before the
                // dialog is shown.
                if (canHandleOverLimit(getBaseAction())) {
                    handleOverLimit(inspectFlag, phoneNumber, areaCode, getBaseAction(), s1);
                    return;
                }
                if (PBUtils.isEmpty(s1)) {
                    s1 = activity.getString(R.string.psdk_sms_over_limit_tips);
                }
                ConfirmDialog.showMessageDialog(activity, s1, s, getRpage());
            }
        }

        @Override
        public void onFailed(final String s, final String s1) {
            if (isAdded()) {
                // Calls submitButton directly instead of setSubmitEnabled, so submitButton has to
                // be set by now.
                submitButton.setEnabled(true);
                activity.dismissLoadingBar();
                PingbackSender.sendPsprtPingback(getRpage(), false, s);
                // A switch on a String throws on null, so the code s is expected to be non-null.
                switch (s) {
                    case "P00421": {
                        ConfirmDialog.createSimpleDialog(activity, s1,
                                getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PingbackSender.sendPassportPingback("psprt_P00421_1/1", getRpage());
                                    }
                                });
                        PingbackSender.sendPingbackNoExtra("ver_versmstop");
                        break;
                    }
                    case "P00422": {
                        ConfirmDialog.createSimpleDialog(activity, s1,
                                getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PingbackSender.sendPassportPingback("psprt_P00422_1/1", getRpage());
                                    }
                                });
                        PingbackSender.sendPingbackNoExtra("ver_vercounttop");
                        break;
                    }
                    case "P00223": {
                        CheckEnvResult info = LoginManager.getInstance().getCheckEnvResult();
                        // Level 3 shows only the message. Any other level starts slide inspection
                        // with the env token, the mapped base action and the phone number.
                        if (info.getLevel() == 3) {
                            ConfirmDialog.showMessageDialog(activity, s1, s, getRpage());
                        } else {
                            PBUIHelper.toSlideInspection(activity, activity.getCurrentUIPage(), 3,
                                    info.getToken(), ErrorCodeMapper.mapErrorCode(getBaseAction()), phoneNumber);
                        }
                        break;
                    }
                    default:
                        ConfirmDialog.showMessageDialog(activity, s1, s, getRpage());
                        break;
                }
            }
        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
                PBUIHelper.hideSoftkeyboard(activity);
                // When isSkipVerify is true the page stays where it is: submit stays disabled and
                // no verify page opens.
                if (!isSkipVerify()) {
                    setSubmitEnabled(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("areaCode", areaCode);
                    bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
                    bundle.putBoolean("isBaseLine", isBaseLine());
                    bundle.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone());
                    // Carries action type 1 for a new account, which matches the biz type used for
                    // the request.
                    bundle.putInt("page_action_vcode", getActionType());
                    LoginManager.getInstance().setVerifyFlag(false);
                    // The PhoneVerifyPhoneNum page opens VERIFY_SMS_CODE2; every other page opens
                    // VERIFY_SMS_CODE.
                    if ("PhoneVerifyPhoneNum".equals(computePageCode())) {
                        activity.openUIPage(UiId.VERIFY_SMS_CODE2.ordinal(), bundle);
                    } else {
                        activity.openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 7000 is a merge result, 0 is an area code pick, and 2 or 3 is a result
        // carrying a token that retries the SMS request.
        if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            region = data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                regionView.setText("+" + areaCode);
                // Re-runs the submit check because validity depends on the area code; for example,
                // 10 digits pass under 886 but fail under 86.
                submitButton.setEnabled(isPhoneValid() && isSubmitAllowed());
                // Persisted so that initRegion restores this choice the next time.
                LoginTypeProvider.setLastRegionCode(areaCode);
                LoginTypeProvider.setLastRegionName(region.regionName);
            }
        } else if ((requestCode == 2
                || requestCode == 3)
                && resultCode == Activity.RESULT_OK) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            phoneNumber = getPhoneText();
            // A missing intent gives a null token, which is still passed on.
            String token = data != null ? data.getStringExtra("token") : null;
            RenvaNoManager.getInstance().requestActionWithToken(getBizType(), phoneNumber, areaCode, token, smsCallback);
        }
    }
}
