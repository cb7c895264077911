/*
 * Runnable whose run method does nothing when executed.
 */
package com.iqiyi.pay.iab;

public class BuyPurchaseFlowRunnable implements Runnable {

    @Override
    public void run() {

    }
}
