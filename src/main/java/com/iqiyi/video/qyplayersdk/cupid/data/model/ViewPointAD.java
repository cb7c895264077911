package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * Creative of a view-point (goods) ad shown at a point of the video, as ViewPointADParser reads
 * it: the goods' images, texts and prices, and the app or page it leads to.
 */
public class ViewPointAD {

    private String promotion;
    private String imgUrl;
    private String posterUrl;
    private String description;
    private String price;
    private String discountedPrice;
    private String volume;
    private String detailUrl;
    private String tunnel;
    private String goodsId;
    private String badge;
    private String brand;
    private int source;
    private String buttonTitle;
    private String needShoppingBadge;
    private boolean needAdBadge;
    private String appName;
    private String packageName;
    private String deeplink;
    private String deeplinkNewFlag;
    /** Whether the creative-loading and the start pingbacks of this ad were sent. */
    private boolean hasSendLoadingPingback;
    private boolean hasSentStartPingback;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getNeedShoppingBadge() {
        return needShoppingBadge;
    }

    public void setNeedShoppingBadge(String needShoppingBadge) {
        this.needShoppingBadge = needShoppingBadge;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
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

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }

    public boolean isHasSendLoadingPingback() {
        return hasSendLoadingPingback;
    }

    public void setHasSendLoadingPingback(boolean hasSendLoadingPingback) {
        this.hasSendLoadingPingback = hasSendLoadingPingback;
    }

    public boolean isHasSentStartPingback() {
        return hasSentStartPingback;
    }

    public void setHasSentStartPingback(boolean hasSentStartPingback) {
        this.hasSentStartPingback = hasSentStartPingback;
    }

    public String getBadge() {
        return badge;
    }
}
