package org.velreren.android.video.pay.order.modles;

import java.util.ArrayList;

/**
 * One VIP product (an order choice) of the VIP order page's product list, with the texts its row
 * shows and the pay types it can be paid with.
 */
public class VipOrderInfo {

    public int id;
    public int productId;
    public int typeId;

    /** Product name (card type) text. */
    public String cartypeText = "";
    public String priceText = "";
    /** "1": large price text. */
    public String priceType = "";
    /** Validity period text. */
    public String contentTimeText = "";
    public String costText = "";
    /** "2": small cost text. */
    public String costType = "";

    public ArrayList<PayTypeInfo> payTypes;

    /** Whether the row is the selected product. */
    public boolean selected;

    /** "1": the server's default product. */
    public String selectedFlag = "";
    /** Months bought. */
    public int amount;
    /** Price and original price, in fen. */
    public int price;
    public int originalPrice;
    /** Unit of the amount (the unit text's key). */
    public String unit = "";
    public int unitCode;
    public int typeCode;
    /** Auto-renew type sent with the pay request ("2": always auto-renew). */
    public String payAutoRenew = "";
    /** "1": the auto-renew box starts ticked. */
    public String autoRenewDefault = "";
    /** "1": paying this product signs the auto-renew contract (the page asks first). */
    public String signFlag = "";
    public String agreementName = "";
    public String signTips = "";
    public String payParam = "";
    /** Whether the folded pay types are shown. */
    public boolean expanded;
    /** The coupon row of this product. */
    public CouponRow couponInfo;

    /** The coupon row: its coupon key, text, colours ("g", "b", "o") and arrow ("n": hidden). */
    public static class CouponRow {
        public String key = "";
        public String text = "";
        public String colorType = "";
        public String arrowFlag = "";
    }
}
