package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a view-point (goods) ad shown at a point of the video, as ViewPointADParser
 * fills it: the goods, its prices and pictures, and the app it may open. The ad badge shows
 * unless the ad says otherwise; hasSendLoadingPingback marks that its loading pingback went out.
 */
public class ViewPointAD {

    private String mPromotion;
    private String mImgUrl;
    private String mPosterUrl;
    private String mDescription;
    private String mPrice;
    private String mDiscountedPrice;
    private String mVolume;
    private String mDetailUrl;
    private String mTunnel;
    private String mGoodsId;
    private String mBadge;
    private String mBrand;
    private int mSource;
    private String mButtonTitle;
    private String mNeedShoppingBadge;
    private boolean mNeedAdBadge = true;
    private String mAppName;
    private String mPackageName;
    private String mDeeplink;
    private String mDeeplinkNewFlag;
    private boolean mHasSendLoadingPingback;

    public String getPromotion() {
        return mPromotion;
    }

    public void setPromotion(String promotion) {
        this.mPromotion = promotion;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }

    public String getPosterUrl() {
        return mPosterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.mPosterUrl = posterUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getDiscountedPrice() {
        return mDiscountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.mDiscountedPrice = discountedPrice;
    }

    public String getVolume() {
        return mVolume;
    }

    public void setVolume(String volume) {
        this.mVolume = volume;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.mDetailUrl = detailUrl;
    }

    public String getTunnel() {
        return mTunnel;
    }

    public void setTunnel(String tunnel) {
        this.mTunnel = tunnel;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public void setGoodsId(String goodsId) {
        this.mGoodsId = goodsId;
    }

    public String getBadge() {
        return mBadge;
    }

    public void setBadge(String badge) {
        this.mBadge = badge;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.mButtonTitle = buttonTitle;
    }

    public String getNeedShoppingBadge() {
        return mNeedShoppingBadge;
    }

    public void setNeedShoppingBadge(String needShoppingBadge) {
        this.mNeedShoppingBadge = needShoppingBadge;
    }

    public boolean isNeedAdBadge() {
        return mNeedAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.mNeedAdBadge = needAdBadge;
    }

    public String getAppName() {
        return mAppName;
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

    public String getDeeplinkNewFlag() {
        return mDeeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.mDeeplinkNewFlag = deeplinkNewFlag;
    }

    public boolean isHasSendLoadingPingback() {
        return mHasSendLoadingPingback;
    }

    public void setHasSendLoadingPingback(boolean hasSendLoadingPingback) {
        this.mHasSendLoadingPingback = hasSendLoadingPingback;
    }
}
