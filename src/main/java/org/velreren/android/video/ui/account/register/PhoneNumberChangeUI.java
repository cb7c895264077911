/*
 * Phone-entry page, on the same SMS-code base class, for changing an account's phone number. It
 * carries three values: the inspection flag, the page action, and an M-device change flag. These
 * come from the activity's transfer bundle on first creation and from saved state after
 * recreation. A submit click either changes the number through the inspection helper or requests a
 * verification code from the base class. It also overrides region display to keep an area already
 * chosen, and reports page action 7 and the M-device flag back to the base class.
 */
package org.velreren.android.video.ui.account.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneNumberChangeUI extends AbsGetSmsCodeUI {

    public static final String PAGE_TAG = "PhoneNumberChangeUI";

    /**
     * Package-private so the anonymous click listener in initView reads the current values at
     * click time.
     */
    boolean isInspect;
    int mPageAction;
    /** M设备修改手机号 */
    private boolean isMdeviceChangePhone;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_get_sms_code;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;

        // Restored under the same keys written in onSaveInstanceState; renaming a key on one side
        // loses that value after recreation.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            mPageAction = savedInstanceState.getInt("page_action_vcode");
        }

        initView();

        setRegion();
        PassportHelper.showSoftKeyboard(et_phone, mActivity);
        onUICreated();
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        // A missing or non-Bundle object leaves both flags false and mPageAction 0.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            isInspect = bundle.getBoolean("KEY_INSPECT_FLAG");
            mPageAction = bundle.getInt("page_action_vcode");
        }
    }

    @Override
    public void initView() {
        super.initView();

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pingback is logged on every submit click, before the inspect or SMS branch
                // is chosen.
                PassportPingback.click("btn_change_phone", getRpage());
                if (isInspect) {
                    // The label changes to the inspection text before the helper call and is not
                    // reset afterwards.
                    tv_submit.setText(R.string.psdk_inspect_change_phone);
                    InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, getPhoneNumber(), area_code,
                            mPageAction, true, getRpage());
                } else {
                    getVerifyCodeNew();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspect);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", mPageAction);
    }

    @Override
    protected void setRegion() {
        // A non-empty area_code means a region is already set, so its stored areaName is shown. An
        // empty or null area_code falls back to the base class's region setup.
        if (!TextUtils.isEmpty(area_code)) {
            tv_region.setText(areaName);
        } else {
            super.setRegion();
        }
    }

    @Override
    protected int getPageAction() {
        // Fixed action reported to the base class for changing a number, distinct from the 2 used
        // by PhoneBindPhoneNumberUI.
        return 7;
    }

    @Override
    protected boolean getIsMdeviceChangePhone() {
        // Hands the base class the flag restored from the bundle or saved state, false by default.
        return isMdeviceChangePhone;
    }

    @Override
    public String getRpage() {
        return "change_phone";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }
}
