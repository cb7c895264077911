package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a speed-up ad (one the user triggers to switch to a faster stream), as SpeedADParser
 * fills it; the player reads its tips while switching and once switched.
 */
public class SpeedAD {

    private String mUrl;
    private String mIcon;
    private String mTitle;
    private String mPromotion;
    private boolean mNeedAdBadge = true;
    private String mSwitchingTip;
    private String mSwitchedTip;
    private String mPlaySource;
    private String mAppName;
    private String mPackageName;
    private String mDeeplink;
    private String mBorderWidth;
    private String mBorderColor;
    private String mPictureRatio;
    private String mDetailPage;
    private String mDeeplinkNewFlag;

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setPromotion(String promotion) {
        this.mPromotion = promotion;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.mNeedAdBadge = needAdBadge;
    }

    public String getSwitchingTip() {
        return mSwitchingTip;
    }

    public void setSwitchingTip(String switchingTip) {
        this.mSwitchingTip = switchingTip;
    }

    public String getSwitchedTip() {
        return mSwitchedTip;
    }

    public void setSwitchedTip(String switchedTip) {
        this.mSwitchedTip = switchedTip;
    }

    public void setPlaySource(String playSource) {
        this.mPlaySource = playSource;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setDeeplink(String deeplink) {
        this.mDeeplink = deeplink;
    }

    public void setBorderWidth(String borderWidth) {
        this.mBorderWidth = borderWidth;
    }

    public void setBorderColor(String borderColor) {
        this.mBorderColor = borderColor;
    }

    public void setPictureRatio(String pictureRatio) {
        this.mPictureRatio = pictureRatio;
    }

    public void setDetailPage(String detailPage) {
        this.mDetailPage = detailPage;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.mDeeplinkNewFlag = deeplinkNewFlag;
    }
}
