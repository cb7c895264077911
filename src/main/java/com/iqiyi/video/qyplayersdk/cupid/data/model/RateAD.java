package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a bit-rate ad (shown by the rate choices: a faster or better stream the ad offers),
 * as RateADParser fills it; the rate panel draws it and the player reads its switching tips.
 */
public class RateAD {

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

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getPromotion() {
        return mPromotion;
    }

    public void setPromotion(String promotion) {
        this.mPromotion = promotion;
    }

    public boolean isNeedAdBadge() {
        return mNeedAdBadge;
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

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public void setDeeplink(String deeplink) {
        this.mDeeplink = deeplink;
    }

    public String getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(String borderWidth) {
        this.mBorderWidth = borderWidth;
    }

    public String getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(String borderColor) {
        this.mBorderColor = borderColor;
    }

    public String getPictureRatio() {
        return mPictureRatio;
    }

    public void setPictureRatio(String pictureRatio) {
        this.mPictureRatio = pictureRatio;
    }

    public String getDetailPage() {
        return mDetailPage;
    }

    public void setDetailPage(String detailPage) {
        this.mDetailPage = detailPage;
    }

    public String getDeeplinkNewFlag() {
        return mDeeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.mDeeplinkNewFlag = deeplinkNewFlag;
    }
}
