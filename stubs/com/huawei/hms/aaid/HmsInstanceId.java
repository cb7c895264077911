// Stand-in for the phone maker's push SDK (HMS instance id, not on this host): without HMS Core
// no push token can be had, so getToken fails; push is never delivered through it.
package com.huawei.hms.aaid;

import android.content.Context;

public final class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        throw new IllegalStateException("HMS Core is not available");
    }
}
