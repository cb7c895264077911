/*
 * Holds the display fields of a templated ad as a mutable bean, each read and written through a
 * plain getter and setter; the only derived value is the half-display check. Every field starts
 * null except showStatus, which starts as "full", and playSource, which starts as an empty string,
 * so reading those two before any setter still gives a non-null value.
 */
package org.velreren.android.corejar.model.cupid;

import android.text.TextUtils;

public class TemplateRenderAD {
    private String category;
    private String promotion;
    private String addition;
    private String qipuid;
    private String streamline;
    private String title;
    private String icon;
    private String appName;
    private String appIcon;
    private String detailPage;
    private String checkFrom;
    /**
     * Starts as "full", so isShowHalf returns false until a setter stores exactly "half".
     */
    private String showStatus = "full";
    /**
     * Starts as an empty string rather than null, unlike the other optional fields here, so string
     * calls on it cannot hit a null before setPlaySource is used.
     */
    private String playSource = "";
    private String buttonTitle;
    private String buttonStyle;
    private String tvid;
    private String appleId;

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCheckFrom() {
        return checkFrom;
    }

    public void setCheckFrom(String checkFrom) {
        this.checkFrom = checkFrom;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getQipuid() {
        return qipuid;
    }

    public void setQipuid(String qipuid) {
        this.qipuid = qipuid;
    }

    public String getStreamline() {
        return streamline;
    }

    public void setStreamline(String streamline) {
        this.streamline = streamline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public String getShowStatus() {
        return showStatus;
    }

    /**
     * TextUtils.equals is null-safe, so a null stored through setShowStatus gives false instead of
     * throwing. The match is exact and case-sensitive: "half" gives true, while "Half" or " half"
     * gives false.
     */
    public boolean isShowHalf() {
        return TextUtils.equals(getShowStatus(), "half");
    }

    /**
     * Accepts any string, including null; nothing limits it to "full" or "half", and any value
     * other than "half" reads as not half.
     */
    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getAppleId() {
        return appleId;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }
}
