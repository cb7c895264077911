package com.iqiyi.pexui.verify;

import android.view.View;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * First choice of the verify-device appeal dialog: the appeal system when it is open, else the
 * online feedback page (as the account module's verify page does).
 */
class AppealChoice1Listener implements View.OnClickListener {

    private final PhoneVerifyPhoneNum page;

    AppealChoice1Listener(PhoneVerifyPhoneNum page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (PassportHelper.isOpenAppealSys()) {
            PassportHelper.jump2Appeal();
            return;
        }
        PassportPingback.click("psprt_go2feedback", page.getRpage());
        Passport.client().startOnlineServiceActivity(page.mActivity);
    }
}
