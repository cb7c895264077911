/*
 * Lists ad commands, each with a fixed integer code that getValue returns.
 */
package org.velreren.android.corejar.common.model;

public enum ADCommand {
    AdCommandGetCountdown(0),
    AdCommandSkipAd(1),
    AdCommandAdClickUrl(2),
    AdCommandGetClickUrl(3),
    AdCommandKnowMore(4),
    AdCommandLike(5),
    AdCommandUnlike(6),
    AdCommandPayShow(7),        ///<vip支付引导
    AdCommandPayClose(8),       ///<关闭vip支付引导
    AdCommandPayClick(9),

    AdCommandClosePauseAd(10),
    AdCommandRequestCornerAdInfo(11),

    AdCommandCornerAdPingback(12),
    AdCommandMobilePauseAdPingback(13),

    /**
     * report to baidu
     */
    AdCommandReportToBaidu(14),

    /**
     * App Render Ad
     */
    AdCommandAppRenderAdPingback(15),

    /**
     * mraid url
     */
    AdCommandMraidAdPingback(16),

    /**
     * user interaction
     */
    AdCommandUserInteraction(17),

    /**
     * overlay ad interaction
     */
    AdCommandRequestOverlayAdInfo(18),
    AdCommandOverlayAdPingback(19),

    /**
     * report img ad load status
     */
    AdCommandImgAdLoadStatus(21);

    /**
     * The code is explicit, not the ordinal. For AdCommandImgAdLoadStatus the ordinal is 20 but
     * the value is 21, so reordering or inserting constants never changes what getValue returns.
     */
    private final int value;

    ADCommand(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
