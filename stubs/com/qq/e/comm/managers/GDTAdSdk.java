/*
 * Stand-in for the Tencent (GDT) ad SDK's entry point (the ad network's SDK is not served here):
 * there is no SDK to start, so init only records the app id.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static volatile String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }
}
