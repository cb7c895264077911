/*
 * Sends Fun cashier pingbacks, each tagged with rpage acgfun_casher and the caller's fun, v_fc and
 * v_fv values. One method reports the page being shown, and three report clicks on a product, the
 * buy button and a profit item. Each call builds a fresh pingback with
 * PayPingbackHelper.initPingback and sends it immediately.
 */
package com.iqiyi.pay.fun.pingback;

import com.iqiyi.basepay.pingback.PayPingback;
import com.iqiyi.basepay.pingback.PayPingbackHelper;

/**
 *
 * Fun端打点
 *
 *
 */

public class FunPingbackHelper {
    public static final String RPAGE_VALUE = "acgfun_casher";

    /**
     * The page show uses t 22, while every click method below uses t 20. Every method takes vFv
     * before vFc.
     */
    public static void onViewShow(String vFv, String vFc, String fun) {
        PayPingbackHelper.initPingback()
                .add("t", "22")
                .add("rpage", RPAGE_VALUE)
                .add("block", "100102")
                .add("fun", fun)
                .add("v_fc", vFc)
                .add("v_fv", vFv)
                .send();
    }

    /**
     * rseat is funpid_0 followed by the raw position, so position 2 gives funpid_02 and position
     * 12 gives funpid_012.
     */
    public static void onProductClicked(String vFv, String vFc, String fun, int clickPosition) {
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", RPAGE_VALUE)
                .add("fun", fun)
                .add("v_fc", vFc)
                .add("v_fv", vFv)
                .add("block", "100102")
                .add("rseat", "funpid_0" + clickPosition)
                .send();
    }

    public static void onPayClicked(String vFv, String vFc, String fun) {
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", RPAGE_VALUE)
                .add("fun", fun)
                .add("v_fc", vFc)
                .add("v_fv", vFv)
                .add("block", "100102")
                .add("rseat", "buy_fun")
                .send();
    }


    /**
     * Profit clicks use block 100103 rather than 100102, and rseat is fun_pic0 followed by the
     * position, so position 1 gives fun_pic01.
     */
    public static void onProfitClicked(String vFv, String vFc, String fun, int clickPosition) {
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", RPAGE_VALUE)
                .add("fun", fun)
                .add("v_fc", vFc)
                .add("v_fv", vFv)
                .add("block","100103")
                .add("rseat","fun_pic0"+clickPosition)
                .send();
    }

}
