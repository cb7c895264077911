/*
 * Interface for ad statistics hooks: click events and show events, most of them keyed by a
 * full-screen or landscape flag.
 */
package com.iqiyi.video.qyplayersdk.cupid.statistics;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;

public interface IPlayerStatisticsTool {
    void onStatisticAdVolumeButtonClick(boolean fullScreenAd, boolean isMute, int mVolumeBeforeMute);
    void onStatisticsClickAdContent(boolean fullScreenAd, int currentPlayerWindow);
    void onStatisticAdDetailButtonClick(boolean fullScreenAd);
    void onStatisticAdScreenButtonClick(boolean fullScreenAd);
    void onStatisticsClickSkip(boolean fullScreenAd);
    void onStatisticsClickSkipWhenCouponsShow(CouponsData data, boolean isLand);
    void onStatisticViewPointAdBuyClick();
    /**
     * The implementation's parameter names can differ from these, since arguments bind by
     * position; GPhoneStatisticsTool names this flag fullScreenAd.
     */
    void onStatisticPlayPauseClick(boolean isLand);
    void onStatisticShowLandAd();

    void onStatisticShowPortraitAd(String channelId, String qpid, String aid);

    void onStatisticsShowAdCoupons(CouponsData data, boolean isLand);
}
