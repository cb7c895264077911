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
    public ArrayList<?> payTypes;
    /** Whether the row is the selected product. */
    public boolean selected;
}
