/*
 * Stand-in for the union SDK's Pangle native-ad adapter (the Pangle ad SDK is not served here):
 * no ad can be loaded, so every request is answered with an error.
 */
package com.norvabex.unionsdk.PangleAdapter;

import android.content.Context;

import ads.union.AdResultCallback;
import ads.union.AdSlotRequest;

public class PangleNativeAdapter implements AdResultCallback {

    public PangleNativeAdapter(Context context) {
    }

    @Override
    public void onResult(AdSlotRequest slotRequest, ErrorAwareCallback callback) {
        callback.onError(-999, "pangle sdk not available");
    }
}
