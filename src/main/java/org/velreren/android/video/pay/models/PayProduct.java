package org.velreren.android.video.pay.models;

import java.util.ArrayList;

/**
 * One VIP product of the old VIP order list: its row texts, its price (amount, and originalPrice in
 * fen), the unit type of the amount, and the pay types it can be paid with (a product without pay
 * types cannot be selected).
 */
public class PayProduct {

    public String title = "";
    /** "2": a product shown with a fixed price text instead of amount + unit. */
    public String type = "";
    public int amount;
    /** Original price in fen. */
    public int originalPrice;
    /** Unit of the amount, as the pay price formatter's unit codes ("1" day ... "7" year). */
    public String unitType = "";
    public int productId;
    public int subType;
    public ArrayList<OrderItem> payTypes;
    /** Price to pay in fen (0: a free plan). */
    public int price;
    public String skuCode = "";
    public String couponKey = "";
    /** "2": an auto-renewed plan. */
    public String autoRenew = "";
    /** "1": the plan is recommended (selected first). */
    public String recommended = "";
    /** "1": the plan shows the auto-renew tip. */
    public String showTip = "";
    /** Whether the folded pay types are shown. */
    public boolean expanded;
    /** Whether the row is the selected product. */
    public boolean selected;
}
