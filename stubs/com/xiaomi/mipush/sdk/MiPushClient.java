// Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk, a phone maker's push
// service that is not served here): registering does nothing, so no registration result and no
// push ever arrive.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
