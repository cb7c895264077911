/*
 * Receives ad slot JSON from the Cupid SDK, logs it and hands it to an optional listener; slot
 * failures are only logged.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.IAdJsonDelegate;

public class CupidJsonDelegate implements IAdJsonDelegate {
    private static final String TAG = "{CupidJsonDelegate}";
    private final ICupidDelegateListener mICupidDelegateListener;

    public CupidJsonDelegate(ICupidDelegateListener listener) {
        this.mICupidDelegateListener = listener;
    }

    @Override
    public void OnSlotReady(String adSlotJson) {
        PlayerSdkLog.i("PLAY_SDK_AD_CORE", TAG, " OnSlotReady. " + adSlotJson);
        // With a null listener the slot JSON is logged but goes nowhere.
        if (mICupidDelegateListener != null) {
            mICupidDelegateListener.onSlotReady(adSlotJson);
        }
    }

    @Override
    public void OnSlotFailed(final int slotFailureType, long startTime) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORE", TAG, " OnSlotFailed. " + "slotFailureType:" + slotFailureType + ", startTime:" + startTime);

    }

    /**
     * Holds nothing to free; the listener stays referenced after this call.
     */
    public void release() {
    }
}
