/*
 * Base page for the steps that ask for an SMS code for a phone number. It collects the number and
 * a dialing code, can first check whether an account exists, and then asks RenvaNoManager for a
 * code. All three request paths (plain, with an image code, with a slide token) report to
 * needVcodeCallback. That callback hides the loading bar and then opens the code-entry page, shows
 * the image-code dialog, starts slide verification or shows an error. The dialing code comes from
 * the remembered region, the client default or AreaCodeListActivity, and together with the typed
 * number it decides whether submit is enabled.
 */
package org.velreren.android.video.ui.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.basecore.widget.ToastUtils;

public abstract class AbsGetSmsCodeUI extends AccountBaseUIPage implements VcodeEnterDialog.IVcodeGetter {

    /**
     * Request code for slide verification; it differs from the 0 used for the region picker so
     * onActivityResult can tell the two results apart.
     */
    public static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;
    protected EditText et_phone;
    protected TextView tv_region;
    /**
     * Last region returned by the picker; stays null until one is picked.
     */
    protected Region region;
    /**
     * Dialing code without a plus sign, such as "86"; read by the length rule and passed to every
     * SMS request.
     */
    public String area_code;
    protected TextView tv_submit;
    /**
     * Created only on the first onNeedVcode; once it exists, getVerifyCodeNew shows it again
     * instead of sending a request.
     */
    VcodeEnterDialog vcodeEnterDialog;
    /**
     * Taken from et_phone just before each request, so the bundle built on success carries the
     * number that was actually sent.
     */
    public String phoneNumber;
    protected String areaName;
    /**
     * Forwarded as KEY_INSPECT_FLAG; when true, the upstream-SMS dialog is always offered and its
     * cancel button finishes the activity.
     */
    protected boolean isInspectFlow;
    protected ImageView img_delete_t;
    /**
     * Set by checkAccount; when true, getRealPageAction reports 1 instead of the subclass action.
     */
    protected boolean isRegister;

    /**
     * Subclass action id, used for the request type and the next page unless isRegister is set.
     */
    protected abstract int getPageAction();

    /**
     * Needs includeView to be inflated, and must run before setRegion, which writes to tv_region.
     */
    protected void initView() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_region = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        tv_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_region", getRpage());
                PassportHelper.hideSoftkeyboard(mActivity);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                // Request code 0 matches the region branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        et_phone = (EditText) includeView.findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // img_delete_t is assigned below, but it is read only when text changes, so it is
                // set by then.
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }
                // Submit is enabled only when the length rule and the subclass hook both pass.
                tv_submit.setEnabled(isPhoneLengthValid() && isButtonEnableEx());
            }
        });

        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the icon and disables submit.
                et_phone.setText("");
            }
        });

    }

    /**
     * Uses the remembered region only when both its code and name are non-empty; if either is
     * missing, both fall back to the default.
     */
    protected void setRegion() {
        final String code = UserBehavior.getLastRegionCode();
        final String name = UserBehavior.getLastRegionName();
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            area_code = code;
            areaName = name;
            tv_region.setText(areaName);
        } else {
            // No remembered region: fall back to the client's default region
            boolean isTaiwan = Passport.client().isTaiwanMode();

            areaName = isTaiwan ? getString(R.string.psdk_phone_my_setting_region_taiwan) : getString(
                    R.string.psdk_phone_my_setting_region_mainland);
            tv_region.setText(areaName);

            // The default code matches the default name, and isPhoneLengthValid checks these codes
            // exactly.
            area_code = isTaiwan ? "886" : "86";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The region result needs data to be non-null; the slide branch allows a missing Intent.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // If the picker returns no region, the previous code and label are kept.
            region = data.getParcelableExtra("region");
            if (region != null) {
                area_code = region.regionCode;
                tv_region.setText(region.regionName);
                // Checked again because the length rule depends on area_code: a 10-digit number
                // becomes valid when the code changes from 86 to 886.
                tv_submit.setEnabled(isPhoneLengthValid() && isButtonEnableEx());
                // Saved so that setRegion restores this region the next time.
                UserBehavior.setLastRegionCode(area_code);
                UserBehavior.setLastRegionName(region.regionName);
            }
        } else if (requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION && resultCode == Activity.RESULT_OK) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            phoneNumber = getPhoneNumber();
            // With no Intent, the token is null and the request still goes out.
            String token = data != null ? data.getStringExtra("token") : null;
            // Uses the shared callback, so slide-token results are handled like other requests.
            RenvaNoManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, area_code,
                    token, needVcodeCallback);
        }
    }

    /**
     * Shows the loading bar, then asks whether an account exists for area_code and the typed
     * number.
     */
    protected void checkAccount() {
        phoneNumber = getPhoneNumber();
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        passport.auth.PassportAuthApi.checkAccount2(area_code, phoneNumber, new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isExist) {
                if (isExist) {
                    // Passes false because the loading bar is already showing from checkAccount.
                    getVerifyCodeNew(false);
                    isRegister = false;
                } else {
                    isRegister = true;
                    // The bar is hidden while the protocol dialog is up; confirming calls
                    // getVerifyCodeNew(), which shows it again.
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.showRegisterProtocolDialog(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getVerifyCodeNew();
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object obj) {
                mActivity.dismissLoadingBar();
                // A String failure is shown as a message dialog; any other object gets the
                // network-failure toast.
                if (obj instanceof String) {
                    ConfirmDialog.show(mActivity, (String) obj, null);
                } else {
                    ToastUtils.showResourceToast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }

        });
    }

    /**
     * Same as the overload with true, so the loading bar is shown before the request.
     */
    public void getVerifyCodeNew() {
        getVerifyCodeNew(true);
    }

    protected void getVerifyCodeNew(boolean isShowConfirmDialog) {
        // Once an image code has been asked for, a new attempt reopens that dialog, and onVcodeGet
        // sends the request with the entered code.
        if (vcodeEnterDialog != null) {
            vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), getPageTag());
        } else {
            PassportHelper.hideSoftkeyboard(getActivity());
            if (isShowConfirmDialog) {
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            }
            phoneNumber = getPhoneNumber();
            RenvaNoManager.getInstance().getSmsCode(getRequestType(), phoneNumber, area_code, needVcodeCallback);
        }
    }

    /**
     * Called by the dialog with the entered image code; the argument after vcode is passed as
     * null.
     */
    @Override
    public void onVcodeGet(String vcode) {
        PassportHelper.hideSoftkeyboard(getActivity());
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        phoneNumber = getPhoneNumber();
        RenvaNoManager.getInstance()
                .getSmsCodeWithVcode(getRequestType(), phoneNumber, area_code, vcode, null, needVcodeCallback);
    }

    /**
     * Every handler checks isAdded first, so a reply that arrives after the page is detached does
     * not touch the activity or resources.
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                // For P00159 an extra pingback is recorded; the error dialog below is still shown.
                if ("P00159".equals(code)) {
                    PassportPingback.show("ar_hrisk_block");
                }
                // Only on the VerificationPhoneEntranceUI page do P00421 and P00422 get an OK
                // dialog with their own click pingbacks; other codes and pages use the generic
                // dialog with code and rpage.
                if ("VerificationPhoneEntranceUI".equals(getPageTag())) {
                    if ("P00421".equals(code)) {
                        ConfirmDialog.show(mActivity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("psprt_P00421_1/1", getRpage());
                            }
                        });
                        PassportPingback.show("ver_versmstop");
                    } else if ("P00422".equals(code)) {
                        ConfirmDialog.show(mActivity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("psprt_P00422_1/1", getRpage());
                            }
                        });
                        PassportPingback.show("ver_vercounttop");
                    } else {
                        ConfirmDialog.show(mActivity, msg, code, getRpage());
                    }
                } else {
                    ConfirmDialog.show(mActivity, msg, code, getRpage());
                }
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onNeedVcode(String vcodeurl) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00107", getRpage());
                // The dialog is not dismissed here: a repeat request only refreshes it through
                // onVcodeError with the new URL.
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.onVcodeError(vcodeurl);
                } else {
                    vcodeEnterDialog = VcodeEnterDialog.newInstance(getPageTag(), getRpage());
                    vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), getPageTag());
                }
            }
        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                PassportHelper.hideSoftkeyboard(mActivity);

                // Keys read by the code-entry page; page_action_vcode uses getRealPageAction, so a
                // new registration sends 1.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("areaCode", area_code);
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                bundle.putBoolean("isBaseLine", getIsBaseLine());
                bundle.putBoolean("isMdeviceChangePhone", getIsMdeviceChangePhone());
                bundle.putInt("page_action_vcode", getRealPageAction());
                LoginFlow.get().setThirdpartyLogin(false);
                // The PhoneVerifyPhoneNum tag goes to VERIFY_SMS_CODE2; every other tag goes to
                // VERIFY_SMS_CODE.
                if ("PhoneVerifyPhoneNum".equals(getPageTag())) {
                    mActivity.openUIPage(UiId.VERIFY_SMS_CODE2.ordinal(), bundle);
                } else {
                    mActivity.openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
                }
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                // The two-button dialog appears in the inspect flow or when the action is 2 to 5;
                // otherwise only a toast is shown.
                if (isInspectFlow || canVerifyUpSMS()) {
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips),
                            getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("psprt_P00174_1/2", getRpage());
                                    // Cancel finishes the activity only in the inspect flow;
                                    // otherwise it just records the click.
                                    if (isInspectFlow) {
                                        mActivity.finish();
                                    }
                                }
                            }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike onSuccess, this bundle leaves out isBaseLine and
                                    // isMdeviceChangePhone.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", phoneNumber);
                                    bundle.putString("areaCode", area_code);
                                    bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                                    bundle.putInt("page_action_vcode", getRealPageAction());
                                    LoginFlow.get().setThirdpartyLogin(false);
                                    mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
                                    PassportPingback.click("psprt_P00174_2/2", getRpage());
                                }
                            }
                    );
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
                }
                // Recorded on this page whether the dialog or the toast was shown.
                if ("VerificationPhoneEntranceUI".equals(getPageTag())) {
                    PassportPingback.show("ver_smstop");
                }
            }
        }

        @Override
        public void onSlideVerification() {
            // Guarded by isAdded like the other callbacks. The result comes back through
            // onActivityResult with REQUEST_CODE_TO_SLIDE_VERIFICTION.
            if (!isAdded()) {
                return;
            }
            // The result comes back through onActivityResult, which shows the loading bar again
            // and sends the token.
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_P00107", getRpage());
            PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION);
        }
    };

    // Page actions for which verifying by upstream SMS is offered
    final boolean canVerifyUpSMS() {
        int current_action_id = getRealPageAction();
        // Compares the effective action, so a new registration (1) never qualifies; for example,
        // action 3 returns true.
        if (current_action_id == 4 ||
                current_action_id == 5
                || current_action_id == 3
                || current_action_id == 2) {
            return true;
        }
        return false;
    }

    protected boolean isPhoneLengthValid() {
        // For example, with "86" an 11-digit number passes and a 10-digit one fails; with "886"
        // exactly 10 digits are needed.
        if ("86".equals(area_code)) {
            return getPhoneNumber().length() == 11;
        } else if ("886".equals(area_code)) {
            return getPhoneNumber().length() == 10;
        } else {
            // Any other code accepts any non-empty number.
            return getPhoneNumber().length() != 0;
        }
    }

    private int getRequestType() {
        // Maps the effective action, so request type and next page agree on whether this is a
        // registration.
        return RequestTypeMapper.getRequestType(getRealPageAction());
    }

    public String getPhoneNumber() {
        // Returns the raw text, with no trimming or removal of separators.
        return et_phone.getText().toString();
    }

    final int getRealPageAction() {
        // For example, after checkAccount finds no account, a subclass action of 3 is reported as
        // 1.
        return isRegister ? 1 : getPageAction();
    }

    /**
     * Subclass hook; the default true lets the length rule alone decide whether submit is enabled.
     */
    protected boolean isButtonEnableEx() {
        return true;
    }

    /**
     * Forwarded as isBaseLine in the success bundle; false unless a subclass overrides it.
     */
    protected boolean getIsBaseLine() {
        return false;
    }

    /**
     * Forwarded as isMdeviceChangePhone in the success bundle; false unless a subclass overrides
     * it.
     */
    protected boolean getIsMdeviceChangePhone() {
        return false;
    }
}
