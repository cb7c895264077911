/*
 * Phone step of password recovery, built on the inherited SMS-code page and its layout. When the
 * account already has a phone and area code, the entry field, region picker and clear icon are
 * hidden. A masked form of the bound number is shown instead, with the submit button enabled.
 * Submitting either opens the safety inspect page with the phone, area code and page action (when
 * RenvaNoManager reports value 1) or requests the code directly via getVerifyCodeNew. The inspect
 * flag comes from the opening bundle on first creation and from saved state afterwards.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class ModifyPwdPhoneUI extends AbsGetSmsCodeUI {

    public static final String PAGE_TAG = "ModifyPwdPhoneUI";
    private TextView tv_modifypwd_phone;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_get_sms_code;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        // First creation reads the flag from the opening bundle; recreation reads it from saved
        // state under the same key.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }
        initView();
        setRegion();
        PassportHelper.showSoftKeyboard(et_phone, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
    }

    private void getTransformData() {
        Object object = mActivity.getTransformData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    public void initView() {
        super.initView();
        tv_modifypwd_phone = (TextView) includeView.findViewById(R.id.tv_modifypwd_phone);

        String userPhone = PassportUtil.getUserPhone();
        String displayCode = PassportUtil.getUserPhoneAreaCode();
        // The bound-number view needs both parts; if either is empty, the normal entry field stays
        // visible for the user to type a number.
        if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(displayCode)) {
            tv_modifypwd_phone.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.GONE);
            tv_region.setVisibility(View.GONE);
            img_delete_t.setVisibility(View.GONE);
            et_phone.setVisibility(View.GONE);
            includeView.findViewById(R.id.line_phone).setVisibility(View.GONE);
            String tipInfo = String.format(getString(R.string.psdk_modify_pwd_phone_bind), FormatStringUtils.getFormatNumber(displayCode, userPhone));
            tv_modifypwd_phone.setText(Html.fromHtml(tipInfo));
            // No typing is required in this case, so submit is enabled at once, and getPhoneNumber
            // then returns the bound number.
            tv_submit.setEnabled(true);
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassportPingback.click("get_sms", getRpage());
                // Value 1 from RenvaNoManager routes through the safety inspect page, hiding the
                // keyboard before leaving; any other value requests the code here.
                if (app.passport.finger.RenvaNoManager.getInstance().getPwdCall().value == 1) {
                    PassportHelper.hideSoftkeyboard(getActivity());
                    jumpToSaftyInspectPage();
                } else {
                    getVerifyCodeNew();
                }

            }
        });
    }

    /**
     * Passes the number from getPhoneNumber, the inherited area_code and the page action 8 to the
     * safety inspect page.
     */
    final void jumpToSaftyInspectPage() {
        Bundle data = new Bundle();
        data.putString("phoneNumber", getPhoneNumber());
        data.putString("areaCode", area_code);
        data.putInt("page_action_vcode", getPageAction());
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), data);
    }

    @Override
    public String getPhoneNumber() {
        // The bound phone takes priority over typed input, matching the masked display shown when
        // both the phone and its area code exist.
        String ph = PassportUtil.getUserPhone();
        return TextUtils.isEmpty(ph) || TextUtils.isEmpty(PassportUtil.getUserPhoneAreaCode()) ? super.getPhoneNumber() : ph;
    }

    @Override
    protected int getPageAction() {
        return 8;
    }

    @Override
    public String getRpage() {
        return "al_findpwd_phone";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }
}
