// Stand-in for the OPPO push SDK's manager (the OPPO push SDK and its system service are not
// available here): no device supports OPPO push, so registering never happens and nothing calls
// back.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Always false: the OPPO push service is not on this device. */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    /** Does nothing (push is not supported, so callers do not get here). */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }

    /** Does nothing: nothing was registered. */
    public void unRegister() {
    }
}
