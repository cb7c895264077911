package com.iqiyi.pexui.mdevice;

import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.psdk.base.R;

import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * The main-device info asked for on entries 4 and 5 (as the in-build account PhoneNumberUI handles
 * it): cached, then either the change-phone page replaces this one (editing the phone and the main
 * device allowed) or the page shows the not-main-device state; on failure a toast and no state.
 */
class VerifyStateCallback implements ICallback<MdeviceInfo> {
    private final PhoneNumberUI page;

    VerifyStateCallback(PhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onSuccess(MdeviceInfo info) {
        if (info == null) {
            onFailed(null);
            return;
        }
        MdeviceCache.getInstance().setMdeviceInfo(info);
        if (!page.isAdded()) {
            return;
        }
        page.mActivity.dismissLoadingBar();
        if (PassportHelper.isOpenEditPhoneAndMDevice()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMdeviceChangePhone", true);
            page.mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), true, bundle);
        } else {
            page.verifyAction = 2;
            page.updateButtons();
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (page.isAdded()) {
            page.mActivity.dismissLoadingBar();
            Passport.basecore().toast(page.mActivity, R.string.psdk_tips_network_fail_and_try);
            page.verifyAction = 0;
            page.updateButtons();
        }
    }
}
