package com.iqiyi.passportsdk.mdevice;

import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import http3.Callback2;

/**
 * The device calls as the older account pages make them (answers through ICallback), sent to the
 * device endpoints that MdeviceApiNew requests.
 */
public class MdeviceApi {
    private MdeviceApi() {
    }

    /**
     * This device's main-device state and the account's protection state, from the master part of
     * the account device answer (device_state, account_state). Whether the user has a phone and its
     * area code come from the logged-in user; no account change in process is reported. A refused
     * answer fails with the server's message.
     */
    public static void getMdeviceInfo(final ICallback<MdeviceInfo> callback) {
        MdeviceApiNew.getMdeviceInfo(new Callback2<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew answer) {
                if (answer == null || !"A00000".equals(answer.deviceId)) {
                    // MdeviceInfoParser keeps the answer's code in deviceId and its msg in deviceName.
                    callback.onFailed(answer == null ? null : answer.deviceName);
                    return;
                }
                MdeviceInfo info = new MdeviceInfo();
                if (answer.masterInfo != null) {
                    // The parser reads account_state into bindState and device_state into accountType.
                    info.account_state = answer.masterInfo.bindState;
                    info.device_state = answer.masterInfo.accountType;
                }
                info.has_phone = !TextUtils.isEmpty(PassportUtil.getUserPhone());
                info.area_code = PassportUtil.getUserPhoneAreaCode();
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }
}
