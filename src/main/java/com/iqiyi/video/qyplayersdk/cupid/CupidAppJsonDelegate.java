/*
 * Receives ad callbacks from the Cupid SDK and passes two of them on to an optional listener.
 * OnAdReady forwards the ad id unchanged, OnAdMayBeBlocked forwards only when a stored preference
 * and the SDK's domain mapping both allow it, and the slot callbacks only log or do nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdObjectAppDelegate;

import org.teldetix.video.mode.PlayerGlobals;

import app.utils.SharedPrefs;

public class CupidAppJsonDelegate implements IAdObjectAppDelegate {
    private static final String TAG = "{CupidAppJsonDelegate}";
    private final ICupidDelegateListener mICupidDelegateListener;
    public static final String APP_AD_ENABLE = "app_ad_enable";
    private static final int AD_BLOCKED_ENABLE = 1;

    public CupidAppJsonDelegate(ICupidDelegateListener listener) {
        this.mICupidDelegateListener = listener;
    }

    @Override
    public void OnAdReady(final int adId) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORE", TAG, "; OnAdReady() adId:" + adId);
        if (mICupidDelegateListener != null) {
            mICupidDelegateListener.onAdReady(adId);
        }
    }

    @Override
    public void OnAdMayBeBlocked() {
        // Read from the default shared preferences on every call, falling back to 0 when the key
        // is absent.
        int adEnable = SharedPrefs.getDefaultInt(PlayerGlobals.appContext, APP_AD_ENABLE, 0);
        PlayerSdkLog.d("PLAY_SDK_AD_CORE", TAG, "; OnAdMayBeBlocked() adBlockedEnable:" + adEnable + " isAdDomainMapped:" + Cupid.isAdDomainMapped());
        // Needs a listener, the stored value equal to 1 and isAdDomainMapped true; if any of these
        // fails the event is dropped.
        if (mICupidDelegateListener != null && adEnable == AD_BLOCKED_ENABLE && Cupid.isAdDomainMapped()) {
            mICupidDelegateListener.onAdMayBeBlocked(4142);
        }
    }

    @Override
    public void OnSlotFailed(final int SlotFailureType, long startTime) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORE", TAG, "; OnSlotFailed() SlotFailureType:" + SlotFailureType);

    }

    @Override
    public void OnSlotReady(long startTime) {

    }
}
