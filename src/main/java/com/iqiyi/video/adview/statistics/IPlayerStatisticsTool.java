package com.iqiyi.video.adview.statistics;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.deliver.AdPingbackModel;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

/**
 * Pingbacks of the ad views: the player SDK's ad statistics
 * ({@link com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool}) plus the show and
 * click pingbacks that the newer ad views send with a prepared model.
 */
public interface IPlayerStatisticsTool extends com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool {

    /** Sends a show or click pingback of an ad, built by AdPlayDataUtils. */
    void onAdShowOrClick(AdPingbackModel model, boolean fullScreenAd);

    /** As above; the invoker supplies the current player state for the pingback. */
    void onAdShowOrClick(AdPingbackModel model, boolean fullScreenAd, IAdInvoker adInvoker);

    /** Sends the rpage pingback of a template-rendered ad. */
    void onRpageShowOrClick(AdPingbackModel model);

    void onStatisticAdScreenButtonClick(boolean fullScreenAd);

    void onStatisticsContentShowAdCoupons(CouponsData data, boolean isSpecial);

    /** The coupon shown on the newer roll ad views (isSpecial: the special coupon layout). */
    void onStatisticsShowAdCouponsV2(CouponsData data, boolean isSpecial);

    /** A skip click while the coupon shows, from the newer roll ad views. */
    void onStatisticsClickSkipWhenCouponsShowV2(CouponsData data, boolean isLand);
}
