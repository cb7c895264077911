/*
 * Stand-in for the Tencent (GDT) ad SDK's entry point (the ad network's SDK is not served here):
 * there is no SDK to start, so init only records the app id, and the ad manager it hands out has
 * no buyer id or bidding info to give.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static volatile String appId;
    private static final GDTAdManager manager = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static GDTAdManager getGDTAdManger() {
        return manager;
    }
}
