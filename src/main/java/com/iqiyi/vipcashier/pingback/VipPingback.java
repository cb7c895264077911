package com.iqiyi.vipcashier.pingback;

import com.iqiyi.basepay.pingback.PayPingbackHelper;

/** Click pingbacks (t 20) of the vip cashier views, sent with the page and block they sit in. */
public final class VipPingback {
    private VipPingback() {
    }

    /** The link right of a product title was clicked. */
    public static void sendTitleLinkClick(String rpage, String block) {
        sendClick(rpage, block, "title_link");
    }

    /** The "more" link of the privilege strip was clicked. */
    public static void clickPrivilegeMore(String rpage, String block) {
        sendClick(rpage, block, "privilege_more");
    }

    private static void sendClick(String rpage, String block, String rseat) {
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", rpage)
                .add("block", block)
                .add("rseat", rseat)
                .send();
    }
}
