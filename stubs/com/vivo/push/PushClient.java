// Stand-in for the phone maker's push SDK (vivo push client, not on this host): this device has no
// vivo push service, so it reports no support; push is never delivered through it.
package com.vivo.push;

import android.content.Context;

public final class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    /** Nothing to set up without the vivo push service. */
    public void initialize() {
    }

    /** Reports state 101 (the SDK's "not supported" code): no vivo push service here. */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    /** No registration id: push was never turned on. */
    public String getRegId() {
        return null;
    }
}
