/*
 * Page that verifies a device by phone SMS code, built on AbsGetSmsCodeUI. onViewCreated takes
 * areaCode, phone and isSetPrimaryDevice from saved state, or else from the activity's transform
 * data. It then finds the views, fills a missing phone or area code from the current account, and
 * shows the formatted number before onUICreated. The isSetPrimaryDevice flag survives recreation
 * through onSaveInstanceState and switches both the extra message text and the biz type given to
 * the base class. The submit button either shows an SMS-limit toast or calls disableSubmit, and
 * the second button leads to appeal, feedback or a no-SMS tip.
 */
package com.iqiyi.pui.verify;

import app.login2.AccountInfoHolder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.interflow.InterflowHelper;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyDeviceUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    private TextView appealButton;
    private TextView newDeviceMsgView;
    private TextView promptView2;
    private TextView promptView3;
    // To distinguish "set primary device" and "verify new device"
    private boolean isSetPrimaryDevice;

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        // includeView is stored before findViews, because every view lookup goes through it.
        this.includeView = includeView;
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            phone = savedInstanceState.getString("phoneNumber");
            isSetPrimaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            readTransformData();
        }
        // findViews must run before getRequestType, which writes into promptView2, promptView3 and
        // newDeviceMsgView.
        findViews();
        getRequestType();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phone);
        outState.putBoolean("isSetPrimaryDevice", isSetPrimaryDevice);
    }

    /**
     * phone and areaCode fall back to the account values only when they are still empty after
     * restore. For set-primary-device mode the new-device message is replaced; otherwise the
     * layout's own text stays.
     */
    private void getRequestType() {
        if (TextUtils.isEmpty(phone)) {
            phone = AccountInfoHolder.getInstance().getPhoneNumber();
        }
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = LoginManager.getInstance().getAreaCode();
        }
        promptView2.setText(getString(R.string.psdk_account_verify_phone));
        promptView3.setText(getAction());
        if (isSetPrimaryDevice) {
            newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }

    @Override
    protected String getPhoneText() {
        return phone;
    }

    private String getAction() {
        return PBProtocolUtils.getFormatNumber(areaCode, phone);
    }

    private void findViews() {
        submitButton = includeView.findViewById(R.id.tv_submit);
        appealButton = includeView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = includeView.findViewById(R.id.tv_newdevice_msg);
        promptView2 = includeView.findViewById(R.id.tv_prompt2);
        promptView3 = includeView.findViewById(R.id.tv_prompt3);
        submitButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.click("xsb_yzsjh_yz", getRpage());
            // At the SMS limit a pingback and a toast are shown in place of the request, and
            // disableSubmit is not called.
            if (LoginManager.getInstance().isSmsOverLimit()) {
                PassportPingback.send("psprt_xsbgo2upsms");
                ToastUtils.show(mActivity, getString(R.string.psdk_sms_over_limit_tips));
            } else {
                disableSubmit();
            }
        } else if (id == R.id.tv_submit2) {
            PassportPingback.click("psprt_appeal", getRpage());
            // Appeal or feedback is offered only when the device can receive codes by SMS or
            // zalvofen; otherwise a tip dialog explains that SMS is unavailable.
            if (InterflowHelper.isZalvofenAvailable(mActivity) || StringUtils.isSmsSupported(mActivity)) {
                // With the appeal system open the user goes to appeal; otherwise a feedback
                // pingback is sent and the client's feedback screen opens.
                if (PassportHelper.isOpenAppealSys()) {
                    PassportHelper.jump2Appeal();
                } else {
                    PassportPingback.click("psprt_go2feedback", getRpage());
                    PassportConfig.getClient().openFeedback(mActivity);
                }
            } else {
                DialogHelper.showTipDialog(mActivity, getString(R.string.psdk_phone_my_account_no_sms_tip),
                        new NoSmsDialogListener(this));
            }
        }
    }

    @Override
    protected int getBizType() {
        // Example: isSetPrimaryDevice true returns 6, false returns 3.
        return isSetPrimaryDevice ? 6 : 3;
    }

    private void readTransformData() {
        Object transformData = mActivity.getTransformData();
        // Anything other than a Bundle leaves the defaults in place: null strings and false.
        // getRequestType then fills phone and areaCode from the account.
        if (transformData != null && transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            areaCode = bundle.getString("areaCode");
            phone = bundle.getString("phoneNumber");
            isSetPrimaryDevice = bundle.getBoolean("isSetPrimaryDevice");
        }
    }

    @Override
    protected int getVerifyType() {
        return 4;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyDeviceUI";
    }

    @Override
    protected String getRpage() {
        return "xsb_yzsjh";
    }
}
