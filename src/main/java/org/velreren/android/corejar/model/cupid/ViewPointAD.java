/*
 * Carries the display data for a product-style ad as a mutable bean: image and detail URLs,
 * prices, text and a few boolean flags, each behind a plain getter and setter. Prices and volume
 * are kept as strings, so any parsing, formatting or comparison happens wherever they are read.
 * The boolean flags start false except needAdBadge, which starts true, and the int source starts
 * at 0, so an object built without any setter calls still returns defined values.
 */
package org.velreren.android.corejar.model.cupid;

public class ViewPointAD {
    private String posterUrl;
    private String promotion;
    private String badge;
    private String description;
    private String detailUrl;
    /**
     * Kept as text beside price; nothing here checks that it is numeric or lower than price, so
     * callers comparing the two must parse both themselves.
     */
    private String discountedPrice;
    private String goodsId;
    private String imgUrl;
    private String price;
    /**
     * The only numeric field; it reads 0 until setSource is called, so 0 cannot be told apart from
     * an unset value.
     */
    private int source;
    private String tunnel;
    private String volume;
    private String brand;
    private boolean hasFavor;
    /**
     * This flag and the next start false and change only through their setters; the class never
     * sets them itself, so whichever code reads one must also be the code that sets it.
     */
    private boolean hasSengPingback;
    private boolean hasSendLoadingPingback;
    private String buttonTitle;
    /**
     * A string rather than a boolean, unlike needAdBadge, so callers must interpret its text; null
     * means it was never set.
     */
    private String needShoppingBadge;
    /**
     * Starts true, so the ad badge stays on unless a caller explicitly passes false to
     * setNeedAdBadge.
     */
    private boolean needAdBadge = true;

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBrand(){
        return brand;
    }

    public void setBrand(String brand){
        this.brand = brand;
    }

    public boolean isHasFavor() {
        return hasFavor;
    }

    public void setHasFavor(boolean hasFavor) {
        this.hasFavor = hasFavor;
    }

    public boolean isHasSengPingback() {
        return hasSengPingback;
    }

    public void setHasSengPingback(boolean hasSengPingback) {
        this.hasSengPingback = hasSengPingback;
    }

   public boolean isHasSendLoadingPingback() {
        return hasSendLoadingPingback;
    }

    public void setHasSendLoadingPingback(boolean hasSendLoadingPingback) {
        this.hasSendLoadingPingback = hasSendLoadingPingback;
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
}
