package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * Creative of a bit-rate (definition switch) ad, as RateADParser reads it: the creative and its
 * texts, the app it promotes and its landing page.
 */
public class RateAD {

    private String url;
    private String icon;
    private String title;
    private String promotion;
    private boolean needAdBadge;
    private String switchingTip;
    private String switchedTip;
    private String playSource;
    private String appName;
    private String packageName;
    private String deeplink;
    private String borderWidth;
    private String borderColor;
    private String pictureRatio;
    private String detailPage;
    private String deeplinkNewFlag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getSwitchingTip() {
        return switchingTip;
    }

    public void setSwitchingTip(String switchingTip) {
        this.switchingTip = switchingTip;
    }

    public String getSwitchedTip() {
        return switchedTip;
    }

    public void setSwitchedTip(String switchedTip) {
        this.switchedTip = switchedTip;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(String borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getPictureRatio() {
        return pictureRatio;
    }

    public void setPictureRatio(String pictureRatio) {
        this.pictureRatio = pictureRatio;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }
}
