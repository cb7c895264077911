/*
 * Callbacks for a slot being ready, an ad ready by creative id, and an ad type that may be
 * blocked.
 */
package com.iqiyi.video.qyplayersdk.cupid.listener;

public interface ICupidDelegateListener {
    void onSlotReady(String slotId);
    void onAdReady(int creativeId);
    void onAdMayBeBlocked(int adType);
}
