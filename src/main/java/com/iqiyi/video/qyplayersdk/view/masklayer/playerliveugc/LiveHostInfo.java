/*
 * Mutable holder for a live host's id, avatar image URL and subscribe status. All three are set
 * through the constructor, then read or replaced through getters and setters.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

public class LiveHostInfo {
    private String mHostId;
    private int mSubscribeStatus;
    private String mHostImgUrl;

    /**
     * The arguments come in the order image URL, id, status, which is not the order of the fields.
     */
    public LiveHostInfo(String hostImgUrl,
                        String hostId,
                        int subscribeStatus) {
        this.mHostImgUrl = hostImgUrl;
        this.mHostId = hostId;
        this.mSubscribeStatus = subscribeStatus;
    }

    public String getHostId() {
        return mHostId;
    }

    public void setHostId(String hostId) {
        this.mHostId = hostId;
    }

    public int getSubscribeStatus() {
        return mSubscribeStatus;
    }

    public void setSubscribeStatus(int subscribeStatus) {
        this.mSubscribeStatus = subscribeStatus;
    }

    public String getHostImgUrl() {
        return mHostImgUrl;
    }

    public void setHostImgUrl(String hostImgUrl) {
        this.mHostImgUrl = hostImgUrl;
    }
}
