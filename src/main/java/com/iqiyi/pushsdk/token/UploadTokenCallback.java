package com.iqiyi.pushsdk.token;

import android.content.Context;

import com.iqiyi.pushsdk.PushPrefHelper;
import com.iqiyi.pushsdk.log.DebugLog;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of a device token upload. Code "A00000" is success and records the upload time (seconds)
 * under lastUploadTokenDate; a failure or any other code schedules one delayed retry of the same
 * url, unless this already is the retry.
 */
class UploadTokenCallback implements Callback {

    private final Context context;
    private final String url;
    private final boolean retryOnFailure;

    UploadTokenCallback(Context context, String url) {
        this(context, url, true);
    }

    UploadTokenCallback(Context context, String url, boolean retryOnFailure) {
        this.context = context;
        this.url = url;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.e(PushMsgRegisterDeviceToken.TAG, "onErrorResponse when register device token: ", e);
        retry();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int statusCode = response.code();
        String resJson = response.body() != null ? response.body().string() : "";
        DebugLog.d(PushMsgRegisterDeviceToken.TAG, "onResponse code = ", statusCode, " body = ", resJson);
        String code = null;
        try {
            code = new JSONObject(resJson).optString("code");
        } catch (Exception ignored) {
        }
        if ("A00000".equals(code)) {
            DebugLog.d(PushMsgRegisterDeviceToken.TAG, "register device token success!");
            synchronized (PushMsgRegisterDeviceToken.lock) {
                if (PushMsgRegisterDeviceToken.tokenUploading) {
                    PushPrefHelper.putLong(context, "lastUploadTokenDate", System.currentTimeMillis() / 1000);
                } else if (!PushMsgRegisterDeviceToken.forceUpload) {
                    PushMsgRegisterDeviceToken.tokenUploading = true;
                }
            }
        } else {
            DebugLog.e(PushMsgRegisterDeviceToken.TAG, "register device token return ", statusCode, " ", code);
            retry();
        }
    }

    private void retry() {
        if (retryOnFailure) {
            PushMsgRegisterDeviceToken.scheduleRetry(context, url);
        }
    }
}
