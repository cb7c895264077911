package com.iqiyi.video.qyplayersdk.cupid.util;

/**
 * 广告点击后带到落地页（独立 WebView 页或半屏 WebView）的数据：落地页地址、广告 id 与透传信息、
 * 下载类广告的应用信息、云游戏信息等。deliverType 未设置时为 Integer.MIN_VALUE。
 */
public class CupidTransmitData {
    /** 是否为商业广告的落地页 */
    public boolean isAd;
    private String url;
    private String title;
    private int adId;
    private int deliverType = Integer.MIN_VALUE;
    private String playSource;
    private String adTunnel;
    private String apkDownloadUrl;
    private String appName;
    private String appIconUrl;
    private String packageName;
    private int orderItemType;
    private int orderChargeType;
    private int clickThroughType;
    private String adExtrasInfo;
    private String negativeFeedbackConfigs;
    private boolean forbidScheme;
    private boolean loadFilter;
    private boolean showDownloadButton = true;
    private int cloudGaming;
    private String cloudGameRegis;
    private String cloudGameBtnTitle;
    private boolean showCloudGameBtn;
    private boolean showDownloadGameButton;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getAdTunnel() {
        return adTunnel;
    }

    public void setAdTunnel(String adTunnel) {
        this.adTunnel = adTunnel;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOrderItemType(int orderItemType) {
        this.orderItemType = orderItemType;
    }

    public int getOrderChargeType() {
        return orderChargeType;
    }

    public void setOrderChargeType(int orderChargeType) {
        this.orderChargeType = orderChargeType;
    }

    public int getClickThroughType() {
        return clickThroughType;
    }

    public void setClickThroughType(int clickThroughType) {
        this.clickThroughType = clickThroughType;
    }

    public String getAdExtrasInfo() {
        return adExtrasInfo;
    }

    public void setAdExtrasInfo(String adExtrasInfo) {
        this.adExtrasInfo = adExtrasInfo;
    }

    public void setNegativeFeedbackConfigs(String negativeFeedbackConfigs) {
        this.negativeFeedbackConfigs = negativeFeedbackConfigs;
    }

    public boolean isForbidScheme() {
        return forbidScheme;
    }

    public void setForbidScheme(boolean forbidScheme) {
        this.forbidScheme = forbidScheme;
    }

    public boolean isLoadFilter() {
        return loadFilter;
    }

    public void setShowDownloadButton(boolean showDownloadButton) {
        this.showDownloadButton = showDownloadButton;
    }

    public void setCloudGaming(int cloudGaming) {
        this.cloudGaming = cloudGaming;
    }

    public void setCloudGameRegis(String cloudGameRegis) {
        this.cloudGameRegis = cloudGameRegis;
    }

    public void setCloudGameBtnTitle(String cloudGameBtnTitle) {
        this.cloudGameBtnTitle = cloudGameBtnTitle;
    }

    public void setShowCloudGameBtn(boolean showCloudGameBtn) {
        this.showCloudGameBtn = showCloudGameBtn;
    }

    public void setShowDownloadGameButton(boolean showDownloadGameButton) {
        this.showDownloadGameButton = showDownloadGameButton;
    }
}
