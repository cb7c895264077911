package org.velreren.android.video.pay.models;

/**
 * The price of a direct-buy order: the product, its amount, price and price after discount (in
 * fen), its coupon state and the discount row's values.
 */
public class PriceDiscount {
    public String pid = "";
    public String partner = "";
    public String name = "";
    public String subTitle = "";
    public String dateText = "";
    public String imageUrl = "";
    public String tip = "";
    public int amount;
    public long price;
    public long realPrice;
    public String couponKey = "";
    public String couponStatus = "";
    public long discountPrice;
    public int couponCount;
    public String couponTip = "";
}
