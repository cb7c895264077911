package com.iqiyi.pui.verify;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import app.util6.ToastUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * The new-device web check's result, as the in-build NewDeviceVerifyFragment handles it: on success
 * an "actionid" of -2 moves on to the logged-in page, anything else returns result 1000 and
 * finishes; on failure a toast.
 */
class DeviceH5BindResultListener implements BindPhoneWebView.BindResultListener {
    private final PhoneVerifyDeviceH5UI page;

    DeviceH5BindResultListener(PhoneVerifyDeviceH5UI page) {
        this.page = page;
    }

    @Override
    public void onBindResult(boolean success) {
        PUIPageActivity activity = page.mActivity;
        if (activity == null) {
            return;
        }
        if (success) {
            if (activity.getIntent().getIntExtra("actionid", 1) == -2) {
                activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                activity.setResult(1000);
                activity.finish();
            }
        } else {
            ToastUtils.showToastMessage(activity, page.getString(R.string.psdk_phone_my_account_new_device_fail));
        }
    }
}
