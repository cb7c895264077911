package org.velreren.android.video.pay.models;

/**
 * A ticket order's detail: the order and its partner, the product texts, the fees in fen, the
 * remaining pay time, the coupon and discount rows and the notices.
 */
public class OrderDetail {
    public String orderId = "";
    public String platform = "";
    public String partner = "";
    public String status = "";
    public String name = "";
    public String subtitle = "";
    public String imageUrl = "";
    public String price = "";
    public String validity = "";
    public String info = "";
    public long totalFee;
    public long payFee;
    public boolean needPay;
    public long remainSeconds;
    public String expireNotice = "";
    public String payNotice = "";
    public boolean showCoupon;
    public boolean showAction;
    public String couponName = "";
    public int couponCount;
    public String couponText = "";
    public String couponCode = "";
    public int discountCount;
    public String discountText = "";
}
