/*
 * Runs the change-phone-number page. It reads its flags and an optional masked number, either from
 * the activity's transfer Bundle or from saved state, binds the views, and then takes one of three
 * paths. If the bound phone equals the device number, it shows the manual number input at once.
 * Otherwise it sends an SMS code to the masked number when one was passed, or asks SmsCodeHelper
 * to prefetch the device number. Each callback object built here is handed this page.
 */
package com.iqiyi.pexui.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.sms.SmsRequestManager;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;
import com.iqiyi.pui.util.ActionCodeUtil;
import com.iqiyi.pui.verification.SmsCodeHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

//更换手机号

public class PhoneNumberChangeUI extends AbsGetSmsCodeUI implements View.OnClickListener{

    /**
     * Only one of the two verify layouts is shown at a time; initViews hides both until a path is
     * chosen.
     */
    private View normalVerifyLayout;
    private View mobileVerifyLayout;

    private TextView tips;
    private TextView securePhoneNum;
    private TextView onKeyVerify;
    private TextView protocolText;
    private TextView changeAccountText;
    private ViewStub forbiddenLayout;
    /**
     * When true, showNormalVerify relabels the submit button with the inspect text.
     */
    boolean inspectFlag ;
    /**
     * needRegion returns this value.
     */
    private boolean mDeviceChangePhone;

    private SmsCodeHelper verifyHelper;

    private int pageActionVcode;
    /**
     * True sends the page straight to the manual number input, with no SMS request or device
     * verification.
     */
    private boolean bindPhoneEqualsMobile;

    /**
     * Masked number from the transfer Bundle. It is not written to saved state, so after a restore
     * it stays null and requestVerify takes the device path.
     */
    String hiddenPhoneNum;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onViewCreated(View include, Bundle savedInstanceState) {
        super.onViewCreated(include, savedInstanceState);
        // includeView is the field that every later findViewById call uses, so it must be set
        // before initViews.
        includeView = include;

        // A null state means a fresh start, so inputs come from the activity's transfer data;
        // otherwise the same keys are read back from what onSaveInstanceState wrote.
        if(savedInstanceState == null)
        {
            readTransformData();
        }
        else
        {
            mDeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            bindPhoneEqualsMobile = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
        verifyHelper = new SmsCodeHelper();

        // Views must be bound before either branch below touches them.
        initViews();


        onUICreated();

        if(bindPhoneEqualsMobile){
            showNormalVerify();
        }else{
            requestVerify();
        }
    }







    /**
     * A non-empty masked number gets an SMS code straight away; an empty or null one falls back to
     * device-number prefetch.
     */
    private void requestVerify() {
        if (!TextUtils.isEmpty(hiddenPhoneNum)) {
            requestSmsCode(mActivity, hiddenPhoneNum);
        } else {
            requestDeviceVerify();
        }
    }

    private void requestDeviceVerify(){
        // The loading bar is shown before the asynchronous prefetch starts.
        mActivity.showLoginLoadingBar(null);
        verifyHelper.prefetchMobilePhone(mActivity, new SmsVerifyCallback(this));
    }

    /**
     * Shows a wait message, then requests an SMS for the given number using the manager's current
     * ticket and request type, two empty extra fields, and an action code derived from getBizType
     * (7 here).
     */
    final void requestSmsCode(final AccountBaseActivity accountBaseActivity, final String showPhoneNum) {
        accountBaseActivity.showLoginLoadingBar(accountBaseActivity
                .getString(R.string.psdk_loading_wait));

        String fTicket = SmsRequestManager.getInstance().getTicket();
        SmsRequestManager.getInstance().requestSmsCode(
                SmsRequestManager.getInstance().getRequestType(),
                showPhoneNum, "", "", fTicket,
                ActionCodeUtil.getActionCode(getBizType()), new RequestSmsCallback(this, accountBaseActivity, showPhoneNum));
    }

    /**
     * If the transfer data is not a Bundle, every field keeps its default; keys missing from the
     * Bundle read as false, 0 or null.
     */
    private void readTransformData()
    {
        Object data = mActivity.getTransformData();
        if(data instanceof Bundle)
        {
            Bundle bundle = (Bundle) data;
            mDeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = bundle.getInt("page_action_vcode");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
            bindPhoneEqualsMobile = bundle.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
    }


    /** Initialize views */
    @Override
    public void initViews() {
        super.initViews();
        normalVerifyLayout = includeView.findViewById(R.id.psdk_normal_verify_layout);
        mobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        // The forbidden layout is a ViewStub, inflated only when showForbiddenLayout runs.
        forbiddenLayout = (ViewStub) includeView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        tips = (TextView) includeView.findViewById(R.id.psdk_tips);
        securePhoneNum = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerify = (TextView) includeView.findViewById(R.id.psdk_on_key_verify);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = (TextView) includeView.findViewById(R.id.psdk_tv_change_accout);
        
        // Both are hidden so nothing shows before onViewCreated picks a path.
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    /** Show the normal phone input layout */
    final void showNormalVerify() {
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        // Each call replaces any earlier submit listener with a new PendantChosenTask.
        submitButton.setOnClickListener(new PendantChosenTask(this));
        initRegion();
        PassportHelper.showSoftKeyboard(phoneInput, mActivity);
        if (inspectFlag) {
            submitButton.setText(R.string.psdk_inspect_change_phone);
        }
    }

    /**
     * Shows the one-tap layout with the given number; its two clickable texts route to onClick.
     */
    private void showMobileVerify(String number) {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tips.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        securePhoneNum.setText(number);
        onKeyVerify.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        verifyHelper.initProtocolText(mActivity, protocolText);
    }

    final void showForbiddenLayout() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View view = null;
        // A ViewStub has a parent only until it is inflated, so inflation happens on the first
        // call; later calls get null and return without binding the button again.
        if (forbiddenLayout.getParent() != null) {
            view = forbiddenLayout.inflate();
        }
        if (view == null) {
            return;
        }
        view.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new ForbidButtonClickListener(this));
    }

    private void requestOneKeyVerify() {
        mActivity.showLoginLoadingBar(null);
        // The constant 4 is passed through unchanged, and AvatarLoadCallback receives this page.
        verifyHelper.verifyMobilePhone(mActivity, 4, new AvatarLoadCallback(this));
    }

    private void showVerifyFailedDialog(String msg) {
        // A null or empty message falls back to the default mobile-verify-failed text.
        if (StringUtils.isEmpty(msg)) {
            msg = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        DialogHelper.showConfirmDialog(mActivity, msg, new PendantListCallback(this));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onViewCreated.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("isMdeviceChangePhone", mDeviceChangePhone);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", bindPhoneEqualsMobile);
    }


    @Override
    protected void initRegion() {
        // When an area code is already set, only the stored region name is displayed; otherwise
        // the base setup runs.
        if (!TextUtils.isEmpty(areaCode)) {
            regionText.setText(regionName);
        } else {
            super.initRegion();
        }
    }

    @Override
    protected boolean needRegion()
    {
        return mDeviceChangePhone;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The change-account text drops to manual input; the one-tap text starts device
        // verification.
        if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            requestOneKeyVerify();
        }
    }

    @Override
    protected int getVerifyType() {
        return 3;
    }


    @Override
    protected int getBizType() {
        return 7;
    }

    @Override
    protected String getPageTag() {
        return "PhoneNumberChangeUI";
    }

    @Override
    protected String getRpage() {
        return "change_phone";
    }
}
