/*
 * Immutable value object for a ping-back. It holds the ad id, a CreativeEvent and an AdEvent, a
 * request index and the ad URL, all set once in the constructor and read back through getters.
 */
package com.iqiyi.video.qyplayersdk.cupid.deliver;

import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

public class CupidPingBack {
    private final int adId;
    private final CreativeEvent creativeEvent;
    private final int reqIndex;
    private final String adUrl;
    private final AdEvent adEvent;

    /**
     * No argument is checked, so null events or a null URL are stored and returned as given.
     */
    public CupidPingBack(int adId, CreativeEvent creativeEvent, int reqIndex, String adUrl,
                         AdEvent adEvent) {
        this.adId = adId;
        this.creativeEvent = creativeEvent;
        this.reqIndex = reqIndex;
        this.adUrl = adUrl;
        this.adEvent = adEvent;
    }

    public int getAdId() {
        return adId;
    }

    public CreativeEvent getCreativeEvent() {
        return creativeEvent;
    }

    public int getReqIndex() {
        return reqIndex;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public AdEvent getAdEvent() {
        return adEvent;
    }

}
