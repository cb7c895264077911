package com.iqiyi.pushsdk.pingback;

import com.iqiyi.pushsdk.log.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of one push message pingback request; the report is fire-and-forget, so the outcome is
 * only logged.
 */
class PingBackRequestCallback implements Callback {

    private final PhoneMessagePingBack pingBack;

    PingBackRequestCallback(PhoneMessagePingBack pingBack) {
        this.pingBack = pingBack;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.e(PhoneMessagePingBack.LOG_TAG, "push message pingback failed: ", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        DebugLog.d(PhoneMessagePingBack.LOG_TAG, "push message pingback sent, code ", response.code());
        response.close();
    }
}
