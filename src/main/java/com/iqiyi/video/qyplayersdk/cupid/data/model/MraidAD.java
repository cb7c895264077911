/*
 * Mutable holder for an ad's int id and its URL; the id defaults to 0 and the URL to null.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

public class MraidAD {
    private int mAdId;
    private String mUrl;

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int adId) {
        mAdId = adId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
