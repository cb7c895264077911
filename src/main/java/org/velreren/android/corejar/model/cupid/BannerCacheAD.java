/*
 * Bean for a cached banner, with a URL, a badge flag and a play source; it starts with an empty
 * URL, the badge on and an empty source.
 */
package org.velreren.android.corejar.model.cupid;

public class BannerCacheAD {
    private String url = "";
    private boolean needAdBadge = true;
    private String playSource = "";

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
}
