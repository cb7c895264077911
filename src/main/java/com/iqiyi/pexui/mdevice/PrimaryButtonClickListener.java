package com.iqiyi.pexui.mdevice;

import android.os.Bundle;
import android.view.View;

import org.velreren.android.video.ui.account.UiId;

/** "Change phone": opens the change-phone page as a main-device phone change. */
class PrimaryButtonClickListener implements View.OnClickListener {
    private final PhoneNumberUI page;

    PrimaryButtonClickListener(PhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMdeviceChangePhone", true);
        page.mActivity.openUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }
}
