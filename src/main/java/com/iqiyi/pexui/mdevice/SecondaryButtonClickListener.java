package com.iqiyi.pexui.mdevice;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.PassportUtil;

import org.velreren.android.video.ui.account.UiId;

/** "Verify the phone": opens the verify page with the signed-in user's own number. */
class SecondaryButtonClickListener implements View.OnClickListener {
    private final PhoneNumberUI page;

    SecondaryButtonClickListener(PhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        page.mActivity.openUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), bundle);
    }
}
