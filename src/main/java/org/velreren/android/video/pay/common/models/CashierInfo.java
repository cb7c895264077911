package org.velreren.android.video.pay.common.models;

import java.util.ArrayList;

/**
 * The older common cashier's order as its common pay page shows it: the product and its price
 * (fen), the pay types, the seconds left before the order expires and how the countdown shows
 * ("0" ticking, "1" hidden), the message of the leave dialog, the tip beside the pay types' title,
 * and whether all pay types are shown unfolded.
 */
public class CashierInfo {
    public String productName;
    public long price;
    public ArrayList<PayType> payTypes;
    public Long expireSeconds = 0L;
    public String countdownMode;
    public String dialogMessage;
    public String payTypeTip;
    public boolean showAllPayTypes;
}
