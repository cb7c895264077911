/*
 * A plain holder for the IP collection values that PlayerDataManager.dispatchCards copies from the
 * play detail card: the theme, the time limit, today's collected flag, the theme completion flag
 * and the background image.
 */
package app.child.growth;

/**
 * Description:视频IP收藏信息
 */

public class IpCollectInfo {

    /**
     * The string fields hold "" rather than null when the card lacks the field, because
     * dispatchCards passes an empty default.
     */
    private String ipCollectTheme;
    private String ipCollectTimeLimit;           //ipcollect限时
    private boolean collectedToday;
    private boolean themeComplete;
    private String ipBgImg;


    public String getIpBgImg() {
        return ipBgImg;
    }

    public String getIpCollectTheme() {
        return ipCollectTheme;
    }

    public String getIpCollectTimeLimit() {
        return ipCollectTimeLimit;
    }

    public boolean isCollectedToday() {
        return collectedToday;
    }

    public void setIpBgImg(String ipBgImg) {
        this.ipBgImg = ipBgImg;
    }

    public void setCollectedToday(boolean collectedToday) {
        this.collectedToday = collectedToday;
    }

    public void setIpCollectTheme(String ipCollectTheme) {
        this.ipCollectTheme = ipCollectTheme;
    }

    public void setThemeComplete(boolean themeComplete) {
        this.themeComplete = themeComplete;
    }

    public void setIpCollectTimeLimit(String ipCollectTimeLimit) {
        this.ipCollectTimeLimit = ipCollectTimeLimit;
    }

    @Override
    public String toString() {
        // Each key in the output is the card field name its value was read from, so a logged
        // instance can be matched against the raw card data.
        return "VideoIPCollectInfo{" +
                "ip_collect_theme='" + ipCollectTheme + '\'' +
                ", ip_collect_time_limit='" + ipCollectTimeLimit + '\'' +
                ", ip_collect_collected_today=" + collectedToday +
                ", ip_collect_theme_complete=" + themeComplete +
                ", ip_bg_img=" + ipBgImg +
                '}';
    }
}
