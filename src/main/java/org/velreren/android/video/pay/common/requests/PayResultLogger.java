package org.velreren.android.video.pay.common.requests;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.common.models.CashierPayResult;

/** Logs the older common cashier's result as it closes: the cashier address, the result code and the order. */
public class PayResultLogger {

    public static void logResult(String uri, int resultCode, CashierPayResult result) {
        PayLogger.log("PayResultLogger", "cashier " + uri + " closed with " + resultCode
                + (result == null ? "" : " for order " + result.getOrder_code()));
    }
}
