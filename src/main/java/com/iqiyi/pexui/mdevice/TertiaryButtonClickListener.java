package com.iqiyi.pexui.mdevice;

import android.view.View;

import com.iqiyi.passportsdk.Passport;

/** "Other ways": the online service page. */
class TertiaryButtonClickListener implements View.OnClickListener {
    private final PhoneNumberUI page;

    TertiaryButtonClickListener(PhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Passport.client().startOnlineServiceActivity(page.mActivity);
    }
}
