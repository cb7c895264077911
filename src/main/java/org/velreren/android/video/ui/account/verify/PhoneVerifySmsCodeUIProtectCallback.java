/*
 * Handles the result of a request made from PhoneVerifySmsCodeUI, and acts only while that ui
 * reports isAdded(). On success it resets the cached verify-phone value and replaces the current
 * page, passing isNeedRefreshData=true. On failure it stops the countdown through the ui's
 * ReceiveSmsHandler and shows an error.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUIProtectCallback implements ICallback<Void> {

    final PhoneVerifySmsCodeUI ui;
    /**
     * Chooses where success leads: true replaces the page with TRUST_DEVICE, false with
     * ACCOUNT_PROTECT.
     */
    final boolean isLoginProtect;

    PhoneVerifySmsCodeUIProtectCallback(PhoneVerifySmsCodeUI phoneVerifySmsCodeUI, boolean isLoginProtect) {
        ui = phoneVerifySmsCodeUI;
        this.isLoginProtect = isLoginProtect;
    }

    @Override
    public void onSuccess(Void command) {
        // A result that arrives after the ui is no longer added is dropped without touching
        // mActivity.
        if (ui.isAdded()) {
            ui.mActivity.dismissLoadingBar();
            PassportHelper.hideSoftkeyboard(ui.mActivity);
            // The cached verify-phone value is cleared to 0 before the page is replaced.
            MdeviceCache.get().setVerifyPhone(0);
            Bundle b = new Bundle();
            b.putBoolean("isNeedRefreshData", true);
            if (isLoginProtect) {
                // 跳到信任设备页
                ui.mActivity.replaceUIPage(UiId.TRUST_DEVICE.ordinal(), true, b);
            } else {
                // 跳到账号保护页
                ui.mActivity.replaceUIPage(UiId.ACCOUNT_PROTECT.ordinal(), true, b);
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (ui.isAdded()) {
            ui.mActivity.dismissLoadingBar();
            // MSG_SMS_FINISH makes ReceiveSmsHandler drop pending ticks, reset its count to 60 and
            // call reCount on the ui.
            ui.handler.sendEmptyMessage(ReceiveSmsHandler.MSG_SMS_FINISH);
            // A String is shown as the error text through onVcodeErrorToast. Any other object,
            // including null, is treated as a timeout: a psprt_timeout pingback is sent and the
            // generic network-fail message is shown.
            if (obj instanceof String) {
                ui.onVcodeErrorToast((String) obj, null);
            } else {
                PassportPingback.click("psprt_timeout", ui.getRpage());
                ui.onVcodeError(ui.getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        }
    }

}
