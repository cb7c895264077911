/*
 * Runs the phone step of the password change. When the account has both a phone and an area code
 * bound, the number is shown as read-only text and the inherited input is hidden. Otherwise the
 * user types it. Submit goes through PhoneBindClickListener, and getAction opens the inspect-safe
 * page with the phone, area code and biz type 8. The becomesInvalid flag comes from
 * KEY_INSPECT_FLAG, taken from the activity's transform data on first creation and from saved
 * state after recreation.
 */
package com.iqiyi.pui.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class ModifyPwdPhoneUI extends AbsGetSmsCodeUI {
    private TextView phoneTextView;

    @Override
    protected String getPageTag() {
        return "ModifyPwdPhoneUI";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modify_pwd_verify_phone_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.includeView = view;
        // A fresh page reads the flag from the transform data. A recreated page restores the saved
        // value instead, so the flag survives recreation.
        if (bundle == null) {
            getRequestType();
        } else {
            this.becomesInvalid = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
        initViews();
        initRegion();
        PassportHelper.showSoftKeyboard(this.phoneInput, this.mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pairs with the restore in onViewCreated.
        bundle.putBoolean("KEY_INSPECT_FLAG", this.becomesInvalid);
    }

    private void getRequestType() {
        Object transformData = this.mActivity.getTransformData();
        // Transform data that is null or not a Bundle leaves the flag at its current value.
        if (transformData instanceof Bundle) {
            this.becomesInvalid = ((Bundle) transformData).getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.phoneTextView = (TextView) this.includeView.findViewById(R.id.tv_modifypwd_phone);
        String userPhone = AccountInfo.getUserPhone();
        String userAreaCode = AccountInfo.getUserAreaCode();
        // A bound phone is shown as text instead of the input field
        if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(userAreaCode)) {
            this.phoneTextView.setVisibility(0);
            this.phoneInput.setVisibility(8);
            this.regionText.setVisibility(8);
            this.clearButton.setVisibility(8);
            this.phoneInput.setVisibility(8);
            this.includeView.findViewById(R.id.line_phone).setVisibility(8);
            this.phoneTextView.setText(Html.fromHtml(String.format(getString(R.string.psdk_modify_pwd_phone_bind), PBProtocolUtils.getFormatNumber(userAreaCode, userPhone))));
            // Submit is enabled at once, because there is nothing to type.
            this.submitButton.setEnabled(true);
        }
        this.submitButton.setOnClickListener(new PhoneBindClickListener(this));
    }

    final void getAction() {
        Bundle bundle = new Bundle();
        // The phone comes from getPhoneText, so a bound number wins over the input. areaCode is
        // the inherited field.
        bundle.putString("phoneNumber", getPhoneText());
        bundle.putString("areaCode", this.areaCode);
        bundle.putInt("page_action_vcode", getBizType());
        this.mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    protected String getPhoneText() {
        String userPhone = AccountInfo.getUserPhone();
        // The bound phone takes priority over whatever is in the input field, which is hidden when
        // both the phone and its area code are bound.
        return !TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(AccountInfo.getUserAreaCode()) ? userPhone : super.getPhoneText();
    }

    @Override
    protected int getVerifyType() {
        return 4;
    }

    @Override
    protected int getBizType() {
        return 8;
    }

    @Override
    protected String getRpage() {
        return "al_findpwd_phone";
    }
}
