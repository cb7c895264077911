/*
 * Relays slot JSON from the Cupid engine to the listener given at construction. Slot failures are
 * only logged, and release does nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.norvabex.cupid.IAdJsonDelegate;

import logging.DebugLog;

public class CupidJsonDelegate implements IAdJsonDelegate {

    private static final String TAG = "CupidJsonDelegate";

    private final ICupidDelegateListener mICupidDelegateListener;

    public CupidJsonDelegate(ICupidDelegateListener iCupidDelegateListener) {
        mICupidDelegateListener = iCupidDelegateListener;
    }

    @Override
    public void OnSlotFailed(int type, long slotFailedTime) {
        DebugLog.log("PLAY_SDK_AD", TAG, "; OnSlotFailed: failure type" + type + "start time:" + slotFailedTime);
    }

    @Override
    public void OnSlotReady(String slotJson) {
        DebugLog.log("PLAY_SDK_AD", TAG, "; OnSlotReady: " + slotJson);
        // The listener must be non-null here, because this call is not guarded by a null check.
        mICupidDelegateListener.onSlotReady(slotJson);
    }

    public void release() {

    }
}
