package com.iqiyi.pushsdk.token;

import android.content.Context;

/**
 * The delayed second try of a device token upload: sends the same upload url again, without a
 * further retry.
 */
class UploadRetryTask implements Runnable {

    private final Context context;
    private final String url;

    UploadRetryTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        PushMsgRegisterDeviceToken.httpClient.sendRequest(context, url,
                new UploadTokenCallback(context, url, false));
    }
}
