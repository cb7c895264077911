/*
 * Shows a device-verification page for a known phone number. The area code and number come from
 * the activity's transfer Bundle on a fresh start, or from saved state after a restore, and are
 * displayed formatted by PBProtocolUtils. The first button calls the base class's disableSubmit.
 * The second logs an appeal click and opens a two-choice dialog whose listeners each receive this
 * page.
 */
package com.iqiyi.pexui.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;

import org.velreren.android.video.ui.account.R;

/**
 * 短信验证码页面
 */
public class PhoneVerifyPhoneNum extends AbsGetSmsCodeUI implements View.OnClickListener {

    private TextView prompt2, prompt3;

    private TextView submitSecondButton;

    private TextView newDeviceMsg;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public void onViewCreated(View include, Bundle savedInstanceState) {
        super.onViewCreated(include, savedInstanceState);
        includeView = include;
        // Data must be loaded before initTexts, which formats areaCode and phone.
        if(savedInstanceState == null)
        {
            readTransformData();
        }
        else
        {
            areaCode = savedInstanceState.getString("areaCode");
            phone = savedInstanceState.getString("phoneNumber");
        }
        // initViews2 must run before initTexts, because the prompt views are null until bound.
        initViews2();
        initTexts();
        onUICreated();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onViewCreated reads back.
        outState.putString("areaCode",areaCode);
        outState.putString("phoneNumber",phone);
    }

    private void initTexts()
    {
        prompt2.setText(getString(R.string.psdk_account_verify_phone));
        prompt3.setText(formatPhone());
        newDeviceMsg.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }


    private String formatPhone()
    {
        return PBProtocolUtils.getFormatNumber(areaCode,phone);
    }



    private void initViews2()
    {
        // Binds submitButton here and routes both buttons to onClick.
        submitButton = (TextView)includeView.findViewById(R.id.tv_submit);
        submitSecondButton = (TextView)includeView.findViewById(R.id.tv_submit2);
        newDeviceMsg = (TextView)includeView.findViewById(R.id.tv_newdevice_msg);

        prompt2 = (TextView) includeView.findViewById(R.id.tv_prompt2);
        prompt3 = (TextView) includeView.findViewById(R.id.tv_prompt3);

        submitButton.setOnClickListener(this);
        submitSecondButton.setOnClickListener(this);
    }



    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            disableSubmit();
        } else if (id == R.id.tv_submit2) {
            // Logs the appeal click under this page's rpage before the dialog opens.
            PassportPingback.click("psprt_appeal", getRpage());
            showAppealDialog();
        }
    }

    private void showAppealDialog() {
        DialogHelper.showChoiceDialog(mActivity, mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title),
                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1),
                new AppealChoice1Listener(this),
                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2),
                new AppealChoice2Listener(this));
    }

    private void readTransformData()
    {
        Object data = mActivity.getTransformData();
        // Missing or non-Bundle data leaves areaCode and phone as they were.
        if (data == null) {
            return;
        }
        if(data instanceof Bundle)
        {
            Bundle bundle = (Bundle) data;
            areaCode = bundle.getString("areaCode");
            phone = bundle.getString("phoneNumber");
        }
    }

    @Override
    protected String getPhoneText() {
        return phone;
    }

    @Override
    protected int getVerifyType() {
        return 4;
    }

    @Override
    protected int getBizType() {
        return 12;
    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyPhoneNum";
    }

    @Override
    protected String getRpage() {
        return "";
    }


}
