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
}
