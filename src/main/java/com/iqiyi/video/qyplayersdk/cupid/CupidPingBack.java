/*
 * Carries the details of one ad tracking event, namely the ad id, creative event, request index,
 * URL and ad event, fixed at construction and read back through getters.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

@Deprecated
public class CupidPingBack {
    private final int adId;
    private final CreativeEvent creativeEvent;
    private final int reqIndex;
    private final String adUrl;
    private final AdEvent adEvent;

    /**
     * No argument is checked, so null events or a null URL reach the getters as given; url is kept
     * under the name adUrl.
     */
    public CupidPingBack(int adId, CreativeEvent creativeEvent, int reqIndex, String url, AdEvent adEvent) {
        this.adId = adId;
        this.creativeEvent = creativeEvent;
        this.reqIndex = reqIndex;
        this.adUrl = url;
        this.adEvent = adEvent;
    }

    public AdEvent getAdEvent() {
        return adEvent;
    }

    public int getAdId() {
        return adId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public CreativeEvent getCreativeEvent() {
        return creativeEvent;
    }

    public int getReqIndex() {
        return reqIndex;
    }
}
