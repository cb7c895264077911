/*
 * Shows a device-verification screen with the account's formatted phone number, from which the
 * user can request an SMS code or open a problem dialog that leads to an appeal or online help.
 * Area code and phone number come from the saved instance state on re-creation, or from the host
 * activity's transfer bundle on a fresh start. They are written back under the same "areaCode" and
 * "phoneNumber" keys on save. The views must be looked up before the texts are filled in, because
 * the text fields stay null until findViews assigns them. One click listener handles both buttons
 * by view id.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyPhoneNum extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneVerifyPhoneNum";
    private TextView tv_newdevice_msg;
    private TextView tv_prompt2;
    private TextView tv_prompt3;
    private TextView tv_submit2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews reads every view from includeView, so it has to be stored before the lookup
        // runs.
        this.includeView = view;
        // Saved state wins over transfer data, so the number survives re-creation even if the
        // activity's transfer object has changed since.
        if (savedInstanceState != null) {
            this.area_code = savedInstanceState.getString("areaCode");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            getTransformData();
        }
        findViews();
        setOldPhoneNumInfo();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", this.area_code);
        outState.putString("phoneNumber", this.phoneNumber);
    }

    private void setOldPhoneNumInfo() {
        this.tv_prompt2.setText(getString(R.string.psdk_account_verify_phone));
        // The number shown is built from both the area code and the phone number by
        // FormatStringUtils.getFormatNumber.
        this.tv_prompt3.setText(getFormatPhone());
        this.tv_newdevice_msg.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }

    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(this.area_code, this.phoneNumber);
    }

    private void findViews() {
        // tv_submit is an inherited field; it is assigned here so both submit buttons report to
        // this page's onClick.
        this.tv_submit = (TextView) this.includeView.findViewById(R.id.tv_submit);
        this.tv_submit2 = (TextView) this.includeView.findViewById(R.id.tv_submit2);
        this.tv_newdevice_msg = (TextView) this.includeView.findViewById(R.id.tv_newdevice_msg);
        this.tv_prompt2 = (TextView) this.includeView.findViewById(R.id.tv_prompt2);
        this.tv_prompt3 = (TextView) this.includeView.findViewById(R.id.tv_prompt3);
        this.tv_submit.setOnClickListener(this);
        this.tv_submit2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the two submit buttons is ignored.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            getVerifyCodeNew();
        } else if (id == R.id.tv_submit2) {
            PassportPingback.click("psprt_appeal", getRpage());
            showProblemDialog();
        }
    }

    private void showProblemDialog() {
        // The first choice goes to the appeal system when it is enabled, and otherwise logs a
        // feedback pingback and opens online service. The second choice only shows a confirmation
        // dialog with no action listener.
        ConfirmDialog.showChoice(this.mActivity, this.mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title), this.mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PassportHelper.isOpenAppealSys()) {
                    PassportHelper.jump2Appeal();
                    // The return keeps an appeal jump from also opening the online service page.
                    return;
                }
                PassportPingback.click("psprt_go2feedback", PhoneVerifyPhoneNum.this.getRpage());
                Passport.client().startOnlineServiceActivity(PhoneVerifyPhoneNum.this.mActivity);
            }
        }, this.mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.show(PhoneVerifyPhoneNum.this.mActivity, PhoneVerifyPhoneNum.this.mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm), null, "");
            }
        });
    }

    @Override
    public String getRpage() {
        return "";
    }

    @Override
    public String getPageTag() {
        return "PhoneVerifyPhoneNum";
    }

    @Override
    protected int getPageAction() {
        return 12;
    }

    private void getTransformData() {
        Object obj = this.mActivity.getTransformData();
        // If the transfer data is absent or not a Bundle, area_code and phoneNumber keep whatever
        // values they already held.
        if (obj != null && (obj instanceof Bundle)) {
            Bundle bundle = (Bundle) obj;
            this.area_code = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    public String getPhoneNumber() {
        return this.phoneNumber;
    }
}
