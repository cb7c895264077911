// Stand-in for the phone maker's push SDK (HeyTap/Oppo push service, com.heytap.mcssdk, not on
// this host): there is no push service here, so the client is not supported, registration reports
// an error to the callback and gives no register id; push is never delivered through it.
package com.heytap.mcssdk;

import android.content.Context;

import org.json.JSONObject;

public final class PushService {

    /** Error code reported when the push service is missing on the device (as v5.aux reports). */
    private static final int ERROR_SERVICE_UNAVAILABLE = -2;

    private static final PushService INSTANCE = new PushService();

    private PushService() {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    public boolean isSupportPushByClient(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, JSONObject options, w5.aux callback) {
        if (callback != null) {
            callback.a(ERROR_SERVICE_UNAVAILABLE, "push service is not available", null, null);
        }
    }

    /** Nothing is registered. */
    public void unRegister(JSONObject options) {
    }

    /** No notifications are shown by this service. */
    public void cancelNotification(JSONObject options) {
    }
}
