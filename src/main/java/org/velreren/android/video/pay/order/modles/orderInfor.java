package org.velreren.android.video.pay.order.modles;

import java.util.ArrayList;

/**
 * The VIP order page's order answer: the service and product ids, the products with their pay
 * types, the page's texts and its promotion row.
 */
public class orderInfor {

    public String code = "";
    public String message = "";
    public String serviceCode = "";
    public String pid = "";
    public String orderCode = "";
    public String regionCode = "";
    public String title = "";
    /** "1": the auto-renew row is hidden. */
    public String autoRenewFlag = "";
    /** "1": the order is suspended (the auto-renew box can be changed, no sign is asked). */
    public String suspendFlag = "";
    public String extraParam = "";
    public ArrayList<VipOrderInfo> products;
    public Promotion promotion;

    /** The promotion row: its text, icon and page. */
    public static class Promotion {
        public String text = "";
        public String iconUrl = "";
        public String url = "";
    }
}
