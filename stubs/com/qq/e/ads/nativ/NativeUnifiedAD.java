/*
 * Stand-in for the Tencent (GDT) ad SDK's native ad loader (the ad network's SDK is not served
 * here): loadData finds no ad, so the listener is never called.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;
    private final String token;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadData(int count) {
    }
}
