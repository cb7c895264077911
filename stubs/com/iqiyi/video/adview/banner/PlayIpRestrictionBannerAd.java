package com.iqiyi.video.adview.banner;

import android.widget.RelativeLayout;

/**
 * Stand-in for the banner ad shown on the play-error layer when playback is region restricted
 * (served by the ad network SDK, not in the sources): no ad is loaded, so there is no view and
 * no show to report.
 */
public class PlayIpRestrictionBannerAd {

    /** The banner view for the screen mode; null while no ad is loaded. */
    public RelativeLayout getAdView(boolean isLandscape) {
        return null;
    }

    /** Reports the banner's show; nothing was shown without an ad. */
    public void sendShowPingback() {
    }
}
