// Stand-in for the phone maker's push SDK (Honor push, not on this host): this device has no Honor
// push service, so support is reported as absent and a token request fails; push is never
// delivered through it.
package com.hihonor.push.sdk;

import android.content.Context;

public final class HonorPushClient {

    /** The SDK's code for a device without the Honor push service. */
    private static final int ERROR_NOT_SUPPORTED = 8001004;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInitEnabled) {
        // Nothing to initialise without the push service.
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "Honor push service is not available");
        }
    }
}
