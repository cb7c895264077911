package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a banner ad as its parser reads it (link, icons, picture ratio, title and
 * promotion text, badge flag, app and deeplink details, border); values are kept as given.
 */
public class BannerCommonAD {
    private String url;
    private String icon;
    private String pictureRatio;
    private String title;
    private String promotion;
    private boolean needAdBadge;
    private String detailPage;
    private String appIcon;
    private String playSource;
    private String showStatus;
    private String appName;
    private String packageName;
    private String deeplink;
    private String borderWidth;
    private String borderColor;
    private String deeplinkNewFlag;

    public void setUrl(String url) { this.url = url; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setPictureRatio(String pictureRatio) { this.pictureRatio = pictureRatio; }
    public void setTitle(String title) { this.title = title; }
    public void setPromotion(String promotion) { this.promotion = promotion; }
    public void setNeedAdBadge(boolean needAdBadge) { this.needAdBadge = needAdBadge; }
    public void setDetailPage(String detailPage) { this.detailPage = detailPage; }
    public void setAppIcon(String appIcon) { this.appIcon = appIcon; }
    public void setPlaySource(String playSource) { this.playSource = playSource; }
    public void setShowStatus(String showStatus) { this.showStatus = showStatus; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getPackageName() { return packageName; }
    public void setDeeplink(String deeplink) { this.deeplink = deeplink; }
    public void setBorderWidth(String borderWidth) { this.borderWidth = borderWidth; }
    public void setBorderColor(String borderColor) { this.borderColor = borderColor; }
    public void setDeeplinkNewFlag(String deeplinkNewFlag) { this.deeplinkNewFlag = deeplinkNewFlag; }
    public String getDeeplinkNewFlag() { return deeplinkNewFlag; }
}
