package org.velreren.android.video.pay.report;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.models.PayResultData;

/**
 * Reports an online retailer's paid order back to the retailer. The tree names no address for the
 * report, so it is only logged.
 */
public class PayReporter {

    private static final PayReporter INSTANCE = new PayReporter();

    private PayReporter() {
    }

    public static PayReporter getInstance() {
        return INSTANCE;
    }

    public void report(PayResultData data) {
        if (data != null) {
            PayLogger.log("PayReporter", "paid order " + data.getOrderId() + " of " + data.getServiceCode() + " not reported: no address");
        }
    }
}
