/*
 * Base page for entering a phone number and requesting an SMS verification code for it. initViews
 * wires the region picker, phone field and clear button through includeView, which a subclass must
 * assign first. initRegion then fills areaCode and the region label from the last saved region or
 * a default. The chosen areaCode and the typed phone feed both isPhoneValid and every code
 * request, and the shared callback receives results of both requestCode and the token-based
 * request. Subclasses supply getBizType, which getAction and getRequestType turn into the request
 * code sent with the SMS request.
 */
package com.iqiyi.pui.register;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.account.GetSmsCodeCallback;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.psdk.base.record.PageRecorder;
import com.iqiyi.psdk.base.request.SmsLoginRequest;
import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.util.ActionCodeUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

public abstract class AbsGetSmsCodeUI extends AccountBaseUIPage {
    protected EditText phoneInput;
    protected TextView submitButton;
    protected TextView regionText;
    protected ImageView clearButton;
    protected boolean becomesInvalid;

    protected Region region;
    /**
     * Calling code sent with every SMS request and checked by isPhoneValid; set by initRegion or
     * by a region picked in onActivityResult.
     */
    public String areaCode;
    protected String regionName;
    protected String phone;
    protected boolean inspectMode;
    /**
     * One callback instance shared by requestCode and the token-based request in onActivityResult,
     * so both paths report to the same handler.
     */
    private GetSmsCodeCallback callback = new SmsCodeCallback(this);

    protected abstract int getBizType();

    protected int getVerifyType() {
        return 1;
    }

    /**
     * Requires includeView to be set already, since every lookup here resolves against it.
     */
    protected void initViews() {
        submitButton = (TextView) includeView.findViewById(R.id.tv_submit);
        regionText = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        regionText.setOnClickListener(new RegionClickListener(this));

        phoneInput = (EditText) includeView.findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

        clearButton = (ImageView) includeView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new ClearPhoneListener(this));

    }

    protected boolean needRegion() {
        return false;
    }

    protected boolean isOnlyOneRegion() {
        return false;
    }

    protected boolean isSubmitAllowed() {
        return true;
    }

    /**
     * If either stored value is missing, the default region is used instead, so a saved code is
     * never paired with a missing name. The isAdded check guards getString, which needs the page
     * attached to its activity.
     */
    protected void initRegion() {
        String code = LoginSpUtils.getLastRegionCode();
        String name = LoginSpUtils.getLastRegionName();
        if (StringUtils.isEmpty(code) || StringUtils.isEmpty(name)) {
            if (!isAdded()) {
                return;
            }
            boolean taiwan = PassportConfig.client().isTaiwanMode();
            regionName = taiwan
                    ? getString(R.string.psdk_phone_my_setting_region_taiwan)
                    : getString(R.string.psdk_phone_my_setting_region_mainland);
            regionText.setText(regionName);
            // Taiwan mode gives "886", otherwise "86", matching the regionName chosen just above.
            areaCode = taiwan ? "886" : "86";
        } else {
            areaCode = code;
            regionName = name;
            regionText.setText(regionName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is RESULT_OK. Request code 0 returns a picked region, which is also saved
        // so that initRegion restores it next time.
        if (requestCode == 0 && resultCode == -1) {
            region = (Region) data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                regionText.setText(region.regionName);
                // Validity depends on areaCode, so the button state is recomputed after the region
                // changes.
                submitButton.setEnabled(isPhoneValid() && isSubmitAllowed());
                LoginSpUtils.saveLastRegionCode(areaCode);
                LoginSpUtils.saveLastRegionName(region.regionName);
            }
        } else if ((requestCode == 2 || requestCode == 3) && resultCode == -1) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            phone = getPhoneText();
            String token = data != null ? data.getStringExtra("token") : null;
            AccountManager.getInstance().requestSmsCodeWithToken(getRequestType(), phone, areaCode, token, callback);
        }
    }

    /**
     * inspectMode overrides the subclass business type with action 1; getRequestType converts the
     * result with ActionCodeUtil.
     */
    private int getAction() {
        int action;
        if (inspectMode) {
            action = 1;
        } else {
            action = getBizType();
        }
        return action;
    }

    /**
     * Uses the login SMS request with its own SendCodeCallback rather than the shared callback,
     * and disables submit before sending.
     */
    protected void requestSmsCode() {
        PageRecorder.record("LoginBySMSUI");
        setSubmitEnabled(false);
        phone = getPhoneText();
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        SmsLoginRequest.sendLoginSmsCode(areaCode, phone, new SendCodeCallback(this));
    }

    protected void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Disables submit, then starts a code request with the loading bar shown.
     */
    public void disableSubmit() {
        setSubmitEnabled(false);
        requestCode(true);
    }

    /**
     * Re-reads the phone from the field so the request always sends the current text.
     */
    protected void requestCode(boolean showLoading) {
        PassportHelper.hideSoftkeyboard(getActivity());
        if (showLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        phone = getPhoneText();
        AccountManager.getInstance().requestSmsCode(getRequestType(), phone, areaCode, callback);
    }

    /**
     * Only the length is checked. Area code "86" needs exactly 11 characters and "886" exactly 10,
     * so 10 characters under "86" fails. Any other area code accepts any non-empty text.
     */
    protected boolean isPhoneValid() {
        String phone = getPhoneText();
        if ("86".equals(areaCode)) {
            return phone.length() == 11;
        } else if ("886".equals(areaCode)) {
            return phone.length() == 10;
        } else {
            return phone.length() != 0;
        }
    }

    private int getRequestType() {
        return ActionCodeUtil.toRequestCode(getAction());
    }

    protected String getPhoneText() {
        return phoneInput.getText().toString();
    }
}
