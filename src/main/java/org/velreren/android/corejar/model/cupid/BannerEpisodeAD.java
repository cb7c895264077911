/*
 * Bean for a banner tied to an episode. It holds image and click URLs, a badge flag, a play source
 * and a half or full show status. Every string field starts empty except the status, which starts
 * as "full".
 */
package org.velreren.android.corejar.model.cupid;

import android.text.TextUtils;

public class BannerEpisodeAD {
    private String url = "";
    private boolean needAdBadge = true;
    private String playSource = "";
    private String showStatus = "full"; // ["half", "full"]
    private String clickUrl = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public boolean isShowHalf() {
        String status = getShowStatus();
        // A null or empty status counts as not half and is caught before equals, so
        // setShowStatus(null) leaves this returning false.
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        // Case-sensitive, so only the exact text "half" returns true.
        return status.equals("half");
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
