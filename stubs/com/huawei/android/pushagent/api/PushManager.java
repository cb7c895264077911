package com.huawei.android.pushagent.api;

import android.content.Context;

/**
 * Stand-in for the legacy Huawei push agent SDK (not in this build): no push agent is reachable,
 * so no token is ever requested or delivered and deregistering has nothing to drop.
 */
public class PushManager {

    public static void requestToken(Context context) {
    }

    public static void deregisterToken(Context context, String reason) {
    }
}
