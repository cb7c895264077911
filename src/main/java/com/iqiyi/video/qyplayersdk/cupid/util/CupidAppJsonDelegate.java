/*
 * Receives callbacks from the Cupid app-ad engine and passes only ad-ready and possible-blocking
 * events to the listener given at construction. Slot ready does nothing, and slot failure is only
 * logged. The blocking report depends on a shared preference switch and on Cupid's domain-mapping
 * state.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdObjectAppDelegate;

import org.teldetix.video.mode.PlayerGlobals;
import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CupidAppJsonDelegate implements IAdObjectAppDelegate {

    private static final String TAG = "CupidAppJsonDelegate";

    /**
     * Preference key read in OnAdMayBeBlocked; only a stored value of 1 enables the blocking
     * report.
     */
    public static final String APP_AD_ENABLE = "app_ad_enable";

    private static final int AD_BLOCKED_ENABLE = 1;

    private static final int VIP_AD = 3;

    private final ICupidDelegateListener mICupidDelegateListener;

    public CupidAppJsonDelegate(ICupidDelegateListener iCupidDelegateListener) {
        mICupidDelegateListener = iCupidDelegateListener;
    }

    @Override
    public void OnSlotReady(long time) {
    }

    @Override
    public void OnAdReady(int adId) {
        DebugLog.log("PLAY_SDK_AD", TAG, "; CupidAppJsonDelegate OnAdReady() ###  adId = " + adId);
        // A null listener is tolerated here, as in OnAdMayBeBlocked.
        if(mICupidDelegateListener != null) {
            mICupidDelegateListener.onAdReady(adId);
        }
    }

    @Override
    public void OnSlotFailed(int type, long num) {
        DebugLog.log("PLAY_SDK_AD", TAG, "; CupidAppJsonDelegate OnSlotFailed() ###  SlotFailureType = " + type);
    }

    @Override
    public void OnAdMayBeBlocked() {
        DebugLog.log("PLAY_SDK_AD", TAG, "; CupidAppJsonDelegate OnAdMayBeBlocked ");
        //  监测app广告是否被劫持, 并检测域名映射是否成功
        int adBlockedEnable = SharedPreferencesFactory.get(PlayerGlobals.appContext, APP_AD_ENABLE, 0);
        DebugLog.log("PLAY_SDK_AD", TAG, "; OnAdMayBeBlocked()  ###  adBlockedEnable = " + adBlockedEnable + ";  isAdDomainMapped = "
                + Cupid.isAdDomainMapped());
        // Sends the fixed code 4142 only when the listener exists, the switch equals
        // AD_BLOCKED_ENABLE and the domain is mapped. Cupid.isAdDomainMapped is queried again here
        // rather than reusing the value just logged.
        if (mICupidDelegateListener != null && adBlockedEnable == AD_BLOCKED_ENABLE && Cupid.isAdDomainMapped()) {
            mICupidDelegateListener.onAdMayBeBlocked(4142);
        }
    }
}
