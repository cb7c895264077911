/*
 * Mutable holder for one ad's display settings: text and link strings, scale and size numbers, and
 * flags, each read and written through plain getters and setters with no checks. Nothing is
 * computed except isShowHalf, which compares the show status with "half", and toString, which
 * joins a subset of the fields into one line. Values set by a caller are returned unchanged, so
 * any range or null rule must be kept by whoever fills the object.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 内容层贴片
 */
public class ContentAD {
    private String creativeUrl;
    private String packageName;
    private String appIcon;
    private String detailPage;
    private String appName;
    private String buttonTitle;
    /**
     * The four scale values start at 0.0 and are stored as given; nothing here limits them to any
     * range.
     */
    private double xScale;
    private double yScale;
    private double maxWidthScale;
    private double maxHeightScale;
    /**
     * Width, height, render type and show-area values start at 0 until set.
     */
    private int width;
    private int height;
    private int renderType;
    private int lpShowArea;
    private double transparency;
    /**
     * Starts true, so an object that is never told otherwise reports that a badge is needed.
     */
    private boolean needAdBadge = true;
    /**
     * The default makes isShowHalf return false for a freshly built object.
     */
    private String showStatus = "full"; //full | half
    private String deeplinkNewFlag = null;
    private String title;
    /**
     * Deeplink and play source start as empty strings rather than null, so their getters return ""
     * until set; the setters below still accept null.
     */
    private String deeplink = "";
    private String playSource = "";

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public String getAppName() {
        return appName;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public double getxScale() {
        return xScale;
    }

    public double getyScale() {
        return yScale;
    }

    public double getMaxWidthScale() {
        return maxWidthScale;
    }

    public double getMaxHeightScale() {
        return maxHeightScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getLpShowArea() {
        return lpShowArea;
    }

    public double getTransparency() {
        return transparency;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setxScale(double xScale) {
        this.xScale = xScale;
    }

    public void setyScale(double yScale) {
        this.yScale = yScale;
    }

    public void setMaxWidthScale(double maxWidthScale) {
        this.maxWidthScale = maxWidthScale;
    }

    public void setMaxHeightScale(double maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setLpShowArea(int lpShowArea) {
        this.lpShowArea = lpShowArea;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getTitle() {
        return title;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getShowStatus() {
        return showStatus;
    }

    /**
     * Exact, case-sensitive match: "half" gives true, while "Half" or "full" give false; because
     * equals is called on the stored value, a null show status throws NullPointerException here.
     */
    public boolean isShowHalf() {
        return getShowStatus().equals("half");
    }

    /**
     * Stores the value without checking it against "full" or "half"; passing null makes later
     * isShowHalf calls throw.
     */
    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String newFlag) {
        this.deeplinkNewFlag = newFlag;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    @Override
    public String toString() {
        // Joins only some fields; title, deeplink, play source, show status, app icon, button
        // title and the badge flag are left out, and null strings appear as "null".
        return "appName: " + appName +
                ", creativeUrl: " + creativeUrl +
                ", xScale: " + xScale +
                ", yScale: " + yScale +
                ", maxWidthScale: " + maxWidthScale +
                ", maxHeightScale: " + maxHeightScale +
                ", width: " + width +
                ", height: " + height +
                ", renderType: " + renderType +
                ", lpShowArea: " + lpShowArea +
                ", packageName: " + packageName +
                ", transparency: " + transparency +
                ", detailPage: " + detailPage +
                ", deeplinkNewFlag: " + deeplinkNewFlag;
    }
}
